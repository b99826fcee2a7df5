/*
 * Fills a list row holder's image and text fields from one inflated row view, and nulls them on
 * unbind; HostAdapter.ViewHolder's constructor calls bind, so each recycled row keeps its own
 * bound pair of views.
 */
package com.valsaza.valsaza.main;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

// Generated code from Butter Knife. Do not modify!
public class NetFragment$HostAdapter$ViewHolder$$ViewBinder<T extends com.valsaza.valsaza.main.NetFragment.HostAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
    view = finder.findRequiredView(source, R.id.item_tv, "field 'itemTv'");
    target.itemTv = finder.castView(view, R.id.item_tv, "field 'itemTv'");
  }

  @Override public void unbind(T target) {
    target.itemImg = null;
    target.itemTv = null;
  }
}
