/*
 * ButterKnife binder for HelpActivity: bind finds back, title, lv and the root layout by id in the
 * source, failing on any id that is absent, and casts each view to its field's type; unbind nulls
 * the same four fields so the activity no longer holds those views.
 */
package com.valsaza.valsaza.main.user.other;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class HelpActivity$$ViewBinder<T extends com.valsaza.valsaza.main.user.other.HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.activity_help, "field 'activityHelp'");
    target.activityHelp = finder.castView(view, R.id.activity_help, "field 'activityHelp'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.lv = null;
    target.activityHelp = null;
  }
}
