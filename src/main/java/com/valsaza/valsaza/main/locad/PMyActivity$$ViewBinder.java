/*
 * Wires PMyActivity's five view fields to views found by ID in the bound source, and clears them
 * again on unbind. Bind must run before the activity touches those fields, which its onCreate does
 * right after setContentView.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.valsaza.valsaza.R;

public class PMyActivity$$ViewBinder<T extends PMyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up and then cast to its declared type. The quoted field name is the
   * description the finder reports if a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.my_lv, "field 'myLv'");
    target.myLv = finder.castView(view, R.id.my_lv, "field 'myLv'");
    view = finder.findRequiredView(source, R.id.my_xrv, "field 'myXrv'");
    target.myXrv = finder.castView(view, R.id.my_xrv, "field 'myXrv'");
    view = finder.findRequiredView(source, R.id.activity_pmy, "field 'activityPmy'");
    target.activityPmy = finder.castView(view, R.id.activity_pmy, "field 'activityPmy'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.myLv = null;
    target.myXrv = null;
    target.activityPmy = null;
  }
}
