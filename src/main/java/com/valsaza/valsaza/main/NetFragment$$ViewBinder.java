/*
 * Copies six views from the net fragment's layout into NetFragment's fields, and clears them again
 * on unbind. bind finds each id with findRequiredView, which gets a field description for its
 * error text, and castView turns the view into the field's declared type. unbind nulls the same
 * six fields. NetFragment starts this with ButterKnife.bind in onCreateView and ends it with
 * ButterKnife.unbind in onDestroyView.
 */
package com.valsaza.valsaza.main;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

// Generated code from Butter Knife. Do not modify!
public class NetFragment$$ViewBinder<T extends com.valsaza.valsaza.main.NetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
    target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
    view = finder.findRequiredView(source, R.id.net_lv, "field 'netLv'");
    target.netLv = finder.castView(view, R.id.net_lv, "field 'netLv'");
    view = finder.findRequiredView(source, R.id.net_xrv, "field 'netXrv'");
    target.netXrv = finder.castView(view, R.id.net_xrv, "field 'netXrv'");
    view = finder.findRequiredView(source, R.id.net_empty_but, "field 'netEmptyBut'");
    target.netEmptyBut = finder.castView(view, R.id.net_empty_but, "field 'netEmptyBut'");
    view = finder.findRequiredView(source, R.id.net_empty_tv, "field 'netEmptyTv'");
    target.netEmptyTv = finder.castView(view, R.id.net_empty_tv, "field 'netEmptyTv'");
    view = finder.findRequiredView(source, R.id.net_empty, "field 'netEmpty'");
    target.netEmpty = finder.castView(view, R.id.net_empty, "field 'netEmpty'");
  }

  /**
   * After this runs, netEmptyBut is null, so the fragment's Handler skips its UI work for a scan
   * that finishes late.
   */
  @Override public void unbind(T target) {
    target.netTitle = null;
    target.netLv = null;
    target.netXrv = null;
    target.netEmptyBut = null;
    target.netEmptyTv = null;
    target.netEmpty = null;
  }
}
