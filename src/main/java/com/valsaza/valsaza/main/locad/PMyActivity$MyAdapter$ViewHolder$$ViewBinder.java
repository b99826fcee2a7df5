/*
 * Wires the six widget fields of one list row's ViewHolder to views found by ID inside that row,
 * and nulls them on unbind. The holder's constructor calls bind once per newly inflated row, so a
 * recycled row keeps the references it got then.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class PMyActivity$MyAdapter$ViewHolder$$ViewBinder<T extends PMyActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the inflated row view, so IDs resolve only within that row. Every lookup is
   * required, so the row layout must contain all six IDs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_cb, "field 'itemCb'");
    target.itemCb = finder.castView(view, R.id.item_cb, "field 'itemCb'");
    view = finder.findRequiredView(source, R.id.item_cb_re, "field 'itemCbRe'");
    target.itemCbRe = finder.castView(view, R.id.item_cb_re, "field 'itemCbRe'");
    view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
    view = finder.findRequiredView(source, R.id.item_tv, "field 'itemTv'");
    target.itemTv = finder.castView(view, R.id.item_tv, "field 'itemTv'");
    view = finder.findRequiredView(source, R.id.item_file_size, "field 'itemFileSize'");
    target.itemFileSize = finder.castView(view, R.id.item_file_size, "field 'itemFileSize'");
    view = finder.findRequiredView(source, R.id.item_data, "field 'itemData'");
    target.itemData = finder.castView(view, R.id.item_data, "field 'itemData'");
  }

  /**
   * After this the holder's fields are null and must not be read.
   */
  @Override public void unbind(T target) {
    target.itemCb = null;
    target.itemCbRe = null;
    target.itemImg = null;
    target.itemTv = null;
    target.itemFileSize = null;
    target.itemData = null;
  }
}
