/*
 * Binds AboutActivity's views for ButterKnife. bind looks up each id in the source, requires it to
 * be present, casts the view and assigns it to the matching target field. unbind nulls the same
 * three fields, so the activity no longer holds the views.
 */
package com.valsaza.valsaza.main.user.other;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class AboutActivity$$ViewBinder<T extends com.valsaza.valsaza.main.user.other.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.about_version, "field 'aboutVersion'");
    target.aboutVersion = finder.castView(view, R.id.about_version, "field 'aboutVersion'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.aboutVersion = null;
  }
}
