/*
 * Binds the four annotated view fields of an OpenTxtActivity to the layout ids back, txt_title,
 * text and activity_open_txt, and sets them back to null on unbind. Each lookup is required, so a
 * missing id or a view of the wrong type ends binding with an error that names the field.
 */
package com.valsaza.valsaza.main.net;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class OpenTxtActivity$$ViewBinder<T extends OpenTxtActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.activity_open_txt, "field 'activityOpenTxt'");
    target.activityOpenTxt = finder.castView(view, R.id.activity_open_txt, "field 'activityOpenTxt'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.txtTitle = null;
    target.text = null;
    target.activityOpenTxt = null;
  }
}
