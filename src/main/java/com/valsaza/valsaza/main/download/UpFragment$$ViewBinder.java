/*
 * Looks up the fragment's empty-state text view and list view by id and stores them in its fields;
 * a missing id fails through the finder with the field name. unbind clears both fields so the
 * views can be released.
 */
package com.valsaza.valsaza.main.download;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class UpFragment$$ViewBinder<T extends UpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.up_empty, "field 'upEmpty'");
    target.upEmpty = finder.castView(view, R.id.up_empty, "field 'upEmpty'");
    view = finder.findRequiredView(source, R.id.up_lv, "field 'upLv'");
    target.upLv = finder.castView(view, R.id.up_lv, "field 'upLv'");
  }

  @Override public void unbind(T target) {
    target.upEmpty = null;
    target.upLv = null;
  }
}
