/*
 * Looks up each required view of a DownloadFragment by id in source, casts it to the field's type
 * and assigns it, then clears those same fields on unbind. If an id is missing, findRequiredView
 * fails and names the field in the description string.
 */
package com.valsaza.valsaza.main;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class DownloadFragment$$ViewBinder<T extends DownloadFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The five lookups run in field order. Each description string is only used in the error for
   * that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
    target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
    view = finder.findRequiredView(source, R.id.load_tl, "field 'loadTl'");
    target.loadTl = finder.castView(view, R.id.load_tl, "field 'loadTl'");
    view = finder.findRequiredView(source, R.id.load_vp, "field 'loadVp'");
    target.loadVp = finder.castView(view, R.id.load_vp, "field 'loadVp'");
    view = finder.findRequiredView(source, R.id.net_delete_tv, "field 'netDeleteTv'");
    target.netDeleteTv = finder.castView(view, R.id.net_delete_tv, "field 'netDeleteTv'");
    view = finder.findRequiredView(source, R.id.net_delete_re, "field 'netDeleteRe'");
    target.netDeleteRe = finder.castView(view, R.id.net_delete_re, "field 'netDeleteRe'");
  }

  /**
   * Nulls exactly the five fields set in bind, so the fragment keeps no view references after its
   * view is gone.
   */
  @Override public void unbind(T target) {
    target.netTitle = null;
    target.loadTl = null;
    target.loadVp = null;
    target.netDeleteTv = null;
    target.netDeleteRe = null;
  }
}
