/*
 * Binds the six views of one list row to a TextAdapter.ViewHolder by resource id, casting each to
 * its field's type, and clears them again in unbind. The holder's constructor triggers bind, so
 * each holder has all six views set before getView fills them.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class PTextActivity$TextAdapter$ViewHolder$$ViewBinder<T extends com.valsaza.valsaza.main.locad.PTextActivity.TextAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated row view; a row layout lacking any of these ids makes findRequiredView
   * fail instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_cb, "field 'itemCb'");
    target.itemCb = finder.<CheckBox>castView(view, R.id.item_cb, "field 'itemCb'");
    view = finder.findRequiredView(source, R.id.item_cb_re, "field 'itemCbRe'");
    target.itemCbRe = finder.<RelativeLayout>castView(view, R.id.item_cb_re, "field 'itemCbRe'");
    view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = finder.<ImageView>castView(view, R.id.item_img, "field 'itemImg'");
    view = finder.findRequiredView(source, R.id.item_tv, "field 'itemTv'");
    target.itemTv = finder.<TextView>castView(view, R.id.item_tv, "field 'itemTv'");
    view = finder.findRequiredView(source, R.id.item_file_size, "field 'itemFileSize'");
    target.itemFileSize = finder.<TextView>castView(view, R.id.item_file_size, "field 'itemFileSize'");
    view = finder.findRequiredView(source, R.id.item_data, "field 'itemData'");
    target.itemData = finder.<TextView>castView(view, R.id.item_data, "field 'itemData'");
  }

  @Override public void unbind(T target) {
    target.itemCb = null;
    target.itemCbRe = null;
    target.itemImg = null;
    target.itemTv = null;
    target.itemFileSize = null;
    target.itemData = null;
  }
}
