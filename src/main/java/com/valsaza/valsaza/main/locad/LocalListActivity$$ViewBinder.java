/*
 * Binds the activity's five view fields to views found by id in the given source. Each id is
 * fetched as a required view and cast to its field's type, with the field name passed for the
 * error if the view is missing. unbind sets the same five fields back to null, so the activity
 * stops holding its views.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class LocalListActivity$$ViewBinder<T extends com.valsaza.valsaza.main.locad.LocalListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.local_lv, "field 'localLv'");
    target.localLv = finder.castView(view, R.id.local_lv, "field 'localLv'");
    view = finder.findRequiredView(source, R.id.activity_local_list, "field 'activityLocalList'");
    target.activityLocalList = finder.castView(view, R.id.activity_local_list, "field 'activityLocalList'");
    view = finder.findRequiredView(source, R.id.local_xrv, "field 'localXrv'");
    target.localXrv = finder.castView(view, R.id.local_xrv, "field 'localXrv'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.localLv = null;
    target.activityLocalList = null;
    target.localXrv = null;
  }
}
