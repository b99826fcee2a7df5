/*
 * Binds the help-detail screen's five view fields to views from the given source by resource id,
 * and sets all five back to null on unbind so the screen holds no view references afterwards.
 */
package com.valsaza.valsaza.main.user.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class HelpDetailActivity$$ViewBinder<T extends com.valsaza.valsaza.main.user.other.HelpDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with a required lookup and then cast to the field's declared type; the
   * quoted field name is passed so a missing or mismatched view fails with an error naming that
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.contact_lin, "field 'contactLin'");
    target.contactLin = finder.castView(view, R.id.contact_lin, "field 'contactLin'");
    view = finder.findRequiredView(source, R.id.activity_help_detail, "field 'activityHelpDetail'");
    target.activityHelpDetail = finder.castView(view, R.id.activity_help_detail, "field 'activityHelpDetail'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.text = null;
    target.contactLin = null;
    target.activityHelpDetail = null;
  }
}
