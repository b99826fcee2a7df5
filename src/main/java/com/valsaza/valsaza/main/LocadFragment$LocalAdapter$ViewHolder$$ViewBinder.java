/*
 * Fills one grid cell's ViewHolder with its icon, checkbox and label, found by id in the inflated
 * item view, and empties those fields on unbind; the ViewHolder constructor starts the binding.
 */
package com.valsaza.valsaza.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

/**
 * 自动生成的ButterKnife
 * Generated code from Butter Knife. Do not modify!
 */
public class LocadFragment$LocalAdapter$ViewHolder$$ViewBinder<T extends com.valsaza.valsaza.main.LocadFragment.LocalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so an item layout that lacks one of these three ids fails here
   * instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.local_item_img, "field 'localItemImg'");
    target.localItemImg = finder.castView(view, R.id.local_item_img, "field 'localItemImg'");
    view = finder.findRequiredView(source, R.id.local_item_cb, "field 'localItemCb'");
    target.localItemCb = finder.castView(view, R.id.local_item_cb, "field 'localItemCb'");
    view = finder.findRequiredView(source, R.id.local_item_tv, "field 'localItemTv'");
    target.localItemTv = finder.castView(view, R.id.local_item_tv, "field 'localItemTv'");
  }

  /**
   * Sets the three fields back to null, mirroring bind.
   */
  @Override public void unbind(T target) {
    target.localItemImg = null;
    target.localItemCb = null;
    target.localItemTv = null;
  }
}
