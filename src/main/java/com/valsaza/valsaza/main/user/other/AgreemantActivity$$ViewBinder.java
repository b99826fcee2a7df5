/*
 * ButterKnife binder for AgreemantActivity: bind looks up four views by resource id in the given
 * source and stores them in the activity's package-visible fields, and unbind clears the same four
 * fields.
 */
package com.valsaza.valsaza.main.user.other;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class AgreemantActivity$$ViewBinder<T extends com.valsaza.valsaza.main.user.other.AgreemantActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in the source, and the quoted field name goes
    // into that error message; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.activity_agreemant, "field 'activityAgreemant'");
    target.activityAgreemant = finder.castView(view, R.id.activity_agreemant, "field 'activityAgreemant'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.text = null;
    target.activityAgreemant = null;
  }
}
