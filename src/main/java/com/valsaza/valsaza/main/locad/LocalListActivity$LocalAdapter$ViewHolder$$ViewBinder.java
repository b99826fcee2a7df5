/*
 * Fills a list row holder's image and text fields from the row view by id, as required views cast
 * to each field's type. unbind sets both back to null. The holder's constructor reaches this
 * through ButterKnife.bind.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class LocalListActivity$LocalAdapter$ViewHolder$$ViewBinder<T extends com.valsaza.valsaza.main.locad.LocalListActivity.LocalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
