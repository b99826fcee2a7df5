/*
 * Fills a list row's icon and text fields from the row view and clears them again;
 * NetListActivity's ViewHolder constructor reaches it through ButterKnife.bind, and a missing or
 * mistyped view raises an error that names the field.
 */
package com.valsaza.valsaza.main.net;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class NetListActivity$ListAdapter$ViewHolder$$ViewBinder<T extends NetListActivity.ListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
