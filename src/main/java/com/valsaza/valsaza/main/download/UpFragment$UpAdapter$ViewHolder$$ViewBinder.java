/*
 * Fills one upload-list row holder with its image, checkbox, label and progress bar. bind finds
 * each id in the row view through the finder, which reports a missing view with the given field
 * name, and casts it to the field's type. unbind sets all four fields back to null. The holder's
 * constructor runs this once for each newly inflated row, and the adapter then reuses the holder
 * through the row's tag.
 */
package com.valsaza.valsaza.main.download;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class UpFragment$UpAdapter$ViewHolder$$ViewBinder<T extends UpFragment.UpAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
