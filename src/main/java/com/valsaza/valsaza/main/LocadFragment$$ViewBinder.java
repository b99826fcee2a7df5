/*
 * Connects LocadFragment to its layout. bind finds seven views by resource id in the inflated
 * fragment view and stores each in the matching field, and unbind sets those fields back to null.
 * The fragment reaches these methods through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so the fields are usable only between those two calls.
 */
package com.valsaza.valsaza.main;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

/**
 * 自动生成的ButterKnife
 * Generated code from Butter Knife. Do not modify!
 */
public class LocadFragment$$ViewBinder<T extends com.valsaza.valsaza.main.LocadFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails when source has no view with that id, and the
   * quoted text names the field in that failure. castView then casts the found view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.local_create, "field 'localCreate'");
    target.localCreate = finder.castView(view, R.id.local_create, "field 'localCreate'");
    view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
    target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
    view = finder.findRequiredView(source, R.id.local_all, "field 'localAll'");
    target.localAll = finder.castView(view, R.id.local_all, "field 'localAll'");
    view = finder.findRequiredView(source, R.id.local_gv, "field 'localGv'");
    target.localGv = finder.castView(view, R.id.local_gv, "field 'localGv'");
    view = finder.findRequiredView(source, R.id.fragment_local, "field 'fragmentLocal'");
    target.fragmentLocal = finder.castView(view, R.id.fragment_local, "field 'fragmentLocal'");
    view = finder.findRequiredView(source, R.id.local_create_tv, "field 'localCreateTv'");
    target.localCreateTv = finder.castView(view, R.id.local_create_tv, "field 'localCreateTv'");
    view = finder.findRequiredView(source, R.id.local_all_tv, "field 'localAllTv'");
    target.localAllTv = finder.castView(view, R.id.local_all_tv, "field 'localAllTv'");
  }

  /**
   * Clears the same seven fields that bind filled, so the fragment keeps no views once its view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.localCreate = null;
    target.netTitle = null;
    target.localAll = null;
    target.localGv = null;
    target.fragmentLocal = null;
    target.localCreateTv = null;
    target.localAllTv = null;
  }
}
