/*
 * Wires StorageActivity's views for Butter Knife: bind finds each view by its ID in source, casts
 * it to the field's type and stores it on the target, and unbind clears the same three fields.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class StorageActivity$$ViewBinder<T extends StorageActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the ID is absent, so the
    // layout must contain all three IDs.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");

    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");

    view = finder.findRequiredView(source, R.id.activity_storage, "field 'activityStorage'");
    target.activityStorage = finder.castView(view, R.id.activity_storage, "field 'activityStorage'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.lv = null;
    target.activityStorage = null;
  }
}
