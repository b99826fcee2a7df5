/*
 * Binds the image and checkbox of a single grid cell to the matching fields of a
 * GvAdapter.ViewHolder, and unbind clears both fields again.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;
import com.valsaza.valsaza.utils.view.SquareImageView;

public class PImgChildActivity$GvAdapter$ViewHolder$$ViewBinder<T extends com.valsaza.valsaza.main.locad.PImgChildActivity.GvAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Both views are required, so a cell layout lacking either id fails during binding instead of
   * leaving a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_img, "field 'gvImg'");
    target.gvImg = finder.castView(view, R.id.gv_img, "field 'gvImg'");
    view = finder.findRequiredView(source, R.id.gv_cb, "field 'gvCb'");
    target.gvCb = finder.castView(view, R.id.gv_cb, "field 'gvCb'");
  }

  @Override public void unbind(T target) {
    target.gvImg = null;
    target.gvCb = null;
  }
}
