/*
 * Binds the six views of a file-list row in SmbListAdapter's ViewHolder. This includes the
 * RelativeLayout that wraps the checkbox. bind finds each required view by id under source and
 * casts it to the declared field type. unbind nulls the same six fields so the holder no longer
 * keeps the views.
 */
package com.valsaza.valsaza.main.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class SmbListAdapter$ViewHolder$$ViewBinder<T extends SmbListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a mismatched view type makes ButterKnife throw, with the quoted field name in
   * its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
    view = finder.findRequiredView(source, R.id.item_cb, "field 'itemCb'");
    target.itemCb = finder.castView(view, R.id.item_cb, "field 'itemCb'");
    view = finder.findRequiredView(source, R.id.item_cb_re, "field 'itemCbRe'");
    target.itemCbRe = finder.castView(view, R.id.item_cb_re, "field 'itemCbRe'");
    view = finder.findRequiredView(source, R.id.item_tv, "field 'itemTv'");
    target.itemTv = finder.castView(view, R.id.item_tv, "field 'itemTv'");
    view = finder.findRequiredView(source, R.id.item_file_size, "field 'itemFileSize'");
    target.itemFileSize = finder.castView(view, R.id.item_file_size, "field 'itemFileSize'");
    view = finder.findRequiredView(source, R.id.item_data, "field 'itemData'");
    target.itemData = finder.castView(view, R.id.item_data, "field 'itemData'");
  }

  @Override public void unbind(T target) {
    target.itemImg = null;
    target.itemCb = null;
    target.itemCbRe = null;
    target.itemTv = null;
    target.itemFileSize = null;
    target.itemData = null;
  }
}
