/*
 * Fills the eight view fields of a NetListActivity from its layout and clears them again: bind
 * looks each field's view up by resource id in the source and casts it to the field's type, and
 * unbind sets the same eight fields back to null.
 */
package com.valsaza.valsaza.main.net;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.valsaza.valsaza.R;

public class NetListActivity$$ViewBinder<T extends NetListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws when the id is not found in source, and each cast fails on a view of
   * another type; the quoted text names the field in that error. The fields are assigned directly,
   * so they cannot be private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
    target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
    view = finder.findRequiredView(source, R.id.net_list_back, "field 'netListBack'");
    target.netListBack = finder.castView(view, R.id.net_list_back, "field 'netListBack'");
    view = finder.findRequiredView(source, R.id.net_list_lv, "field 'netListLv'");
    target.netListLv = finder.castView(view, R.id.net_list_lv, "field 'netListLv'");
    view = finder.findRequiredView(source, R.id.activity_net_list, "field 'activityNetList'");
    target.activityNetList = finder.castView(view, R.id.activity_net_list, "field 'activityNetList'");
    view = finder.findRequiredView(source, R.id.net_list_create, "field 'netListCreate'");
    target.netListCreate = finder.castView(view, R.id.net_list_create, "field 'netListCreate'");
    view = finder.findRequiredView(source, R.id.net_list_up, "field 'netListUp'");
    target.netListUp = finder.castView(view, R.id.net_list_up, "field 'netListUp'");
    view = finder.findRequiredView(source, R.id.net_list_top, "field 'netListTop'");
    target.netListTop = finder.castView(view, R.id.net_list_top, "field 'netListTop'");
    view = finder.findRequiredView(source, R.id.net_xrv, "field 'netXrv'");
    target.netXrv = finder.castView(view, R.id.net_xrv, "field 'netXrv'");
  }

  /**
   * Drops the target's references to its views; the fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.netTitle = null;
    target.netListBack = null;
    target.netListLv = null;
    target.activityNetList = null;
    target.netListCreate = null;
    target.netListUp = null;
    target.netListTop = null;
    target.netXrv = null;
  }
}
