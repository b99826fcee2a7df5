/*
 * Binds the single item_text view of a list row to ViewHolder.itemText when the holder's
 * constructor calls ButterKnife.bind, failing if the row has no such id; unbind nulls that field.
 */
package com.valsaza.valsaza.main.user.other;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class HelpActivity$HelpAdpater$ViewHolder$$ViewBinder<T extends com.valsaza.valsaza.main.user.other.HelpActivity.HelpAdpater.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_text, "field 'itemText'");
    target.itemText = finder.castView(view, R.id.item_text, "field 'itemText'");
  }

  @Override public void unbind(T target) {
    target.itemText = null;
  }
}
