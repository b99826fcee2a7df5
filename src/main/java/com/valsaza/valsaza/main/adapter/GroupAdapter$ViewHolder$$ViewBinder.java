/*
 * Binds the four views of a folder row in GroupAdapter's ViewHolder by resource id and clears them
 * again. bind looks up each view under source and casts it to the field's declared type. unbind
 * nulls the same four fields so the holder stops referencing the row's views.
 */
package com.valsaza.valsaza.main.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class GroupAdapter$ViewHolder$$ViewBinder<T extends GroupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A missing id, or a view of the wrong type, makes ButterKnife throw
   * with the quoted field name in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.l_photo_img, "field 'lPhotoImg'");
    target.lPhotoImg = finder.castView(view, R.id.l_photo_img, "field 'lPhotoImg'");
    view = finder.findRequiredView(source, R.id.l_photo_cb, "field 'lPhotoCb'");
    target.lPhotoCb = finder.castView(view, R.id.l_photo_cb, "field 'lPhotoCb'");
    view = finder.findRequiredView(source, R.id.l_photo_name, "field 'lPhotoName'");
    target.lPhotoName = finder.castView(view, R.id.l_photo_name, "field 'lPhotoName'");
    view = finder.findRequiredView(source, R.id.l_photo_num, "field 'lPhotoNum'");
    target.lPhotoNum = finder.castView(view, R.id.l_photo_num, "field 'lPhotoNum'");
  }

  @Override public void unbind(T target) {
    target.lPhotoImg = null;
    target.lPhotoCb = null;
    target.lPhotoName = null;
    target.lPhotoNum = null;
  }
}
