/*
 * Fills a download row's holder with the row's image, checkbox, text and progress bar, found by id
 * in the row view, and unbind nulls the same four fields.
 */
package com.valsaza.valsaza.main.download;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class DownFragment$DownAdapter$ViewHolder$$ViewBinder<T extends DownFragment.DownAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: an id absent from the row layout, or a view of the wrong type, fails
   * here with a message built from the quoted field name.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_down_img, "field 'itemDownImg'");
    target.itemDownImg = finder.castView(view, R.id.item_down_img, "field 'itemDownImg'");
    view = finder.findRequiredView(source, R.id.item_down_cb, "field 'itemDownCb'");
    target.itemDownCb = finder.castView(view, R.id.item_down_cb, "field 'itemDownCb'");
    view = finder.findRequiredView(source, R.id.item_down_tv, "field 'itemDownTv'");
    target.itemDownTv = finder.castView(view, R.id.item_down_tv, "field 'itemDownTv'");
    view = finder.findRequiredView(source, R.id.item_down_pb, "field 'itemDownPb'");
    target.itemDownPb = finder.castView(view, R.id.item_down_pb, "field 'itemDownPb'");
  }

  @Override public void unbind(T target) {
    target.itemDownImg = null;
    target.itemDownCb = null;
    target.itemDownTv = null;
    target.itemDownPb = null;
  }
}
