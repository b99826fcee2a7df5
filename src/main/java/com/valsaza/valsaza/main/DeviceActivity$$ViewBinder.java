/*
 * Connects the 21 view fields of a DeviceActivity to the views in its layout and later releases
 * them. bind looks up each id in source and casts the result to the field's type, and unbind sets
 * every one of those fields back to null. The fields are assigned directly, so they must be
 * reachable from this package. bind must run after the layout exists.
 */
package com.valsaza.valsaza.main;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class DeviceActivity$$ViewBinder<T extends DeviceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches, here the activity handed to ButterKnife.bind; the finder
   * decides how the lookup is done for that kind of source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each view is stored in its field right after it is
    // found.
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // fails the same way when the view does not fit the field's declared type, so a layout change
    // shows up here rather than as a later null.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.main_down, "field 'mainDown'");
    target.mainDown = finder.castView(view, R.id.main_down, "field 'mainDown'");
    view = finder.findRequiredView(source, R.id.main_move, "field 'mainMove'");
    target.mainMove = finder.castView(view, R.id.main_move, "field 'mainMove'");
    view = finder.findRequiredView(source, R.id.main_delete, "field 'mainDelete'");
    target.mainDelete = finder.castView(view, R.id.main_delete, "field 'mainDelete'");
    view = finder.findRequiredView(source, R.id.main_rename, "field 'mainRename'");
    target.mainRename = finder.castView(view, R.id.main_rename, "field 'mainRename'");
    view = finder.findRequiredView(source, R.id.main_more, "field 'mainMore'");
    target.mainMore = finder.castView(view, R.id.main_more, "field 'mainMore'");
    view = finder.findRequiredView(source, R.id.main_bottom_more, "field 'mainBottomMore'");
    target.mainBottomMore = finder.castView(view, R.id.main_bottom_more, "field 'mainBottomMore'");
    view = finder.findRequiredView(source, R.id.main_delete_btn, "field 'mainDeleteBtn'");
    target.mainDeleteBtn = finder.castView(view, R.id.main_delete_btn, "field 'mainDeleteBtn'");
    view = finder.findRequiredView(source, R.id.main_rename_btn, "field 'mainRenameBtn'");
    target.mainRenameBtn = finder.castView(view, R.id.main_rename_btn, "field 'mainRenameBtn'");
    view = finder.findRequiredView(source, R.id.main_bottom_local, "field 'mainBottomLocal'");
    target.mainBottomLocal = finder.castView(view, R.id.main_bottom_local, "field 'mainBottomLocal'");
    view = finder.findRequiredView(source, R.id.main_paste, "field 'mainPaste'");
    target.mainPaste = finder.castView(view, R.id.main_paste, "field 'mainPaste'");
    view = finder.findRequiredView(source, R.id.main_paste_dismiss, "field 'mainPasteDismiss'");
    target.mainPasteDismiss = finder.castView(view, R.id.main_paste_dismiss, "field 'mainPasteDismiss'");
    view = finder.findRequiredView(source, R.id.main_paste_lin, "field 'mainPasteLin'");
    target.mainPasteLin = finder.castView(view, R.id.main_paste_lin, "field 'mainPasteLin'");
    // The four radio buttons are bound one by one; their positions inside mainRg, which
    // DeviceActivity relies on, are not set here.
    view = finder.findRequiredView(source, R.id.main_rb1, "field 'mainRb1'");
    target.mainRb1 = finder.castView(view, R.id.main_rb1, "field 'mainRb1'");
    view = finder.findRequiredView(source, R.id.main_rb2, "field 'mainRb2'");
    target.mainRb2 = finder.castView(view, R.id.main_rb2, "field 'mainRb2'");
    view = finder.findRequiredView(source, R.id.main_rb3, "field 'mainRb3'");
    target.mainRb3 = finder.castView(view, R.id.main_rb3, "field 'mainRb3'");
    view = finder.findRequiredView(source, R.id.main_rb4, "field 'mainRb4'");
    target.mainRb4 = finder.castView(view, R.id.main_rb4, "field 'mainRb4'");
    view = finder.findRequiredView(source, R.id.main_rg, "field 'mainRg'");
    target.mainRg = finder.castView(view, R.id.main_rg, "field 'mainRg'");
    view = finder.findRequiredView(source, R.id.main_bottom_re, "field 'mainBottomRe'");
    target.mainBottomRe = finder.castView(view, R.id.main_bottom_re, "field 'mainBottomRe'");
    view = finder.findRequiredView(source, R.id.activity_device, "field 'activityDevice'");
    target.activityDevice = finder.castView(view, R.id.activity_device, "field 'activityDevice'");
    // point is the last lookup; a failure at any earlier id stops bind and leaves the later fields
    // unassigned.
    view = finder.findRequiredView(source, R.id.point, "field 'point'");
    target.point = finder.castView(view, R.id.point, "field 'point'");
  }

  /**
   * Drops every reference that bind filled; any use of these fields after unbind throws
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.mainDown = null;
    target.mainMove = null;
    target.mainDelete = null;
    target.mainRename = null;
    target.mainMore = null;
    target.mainBottomMore = null;
    target.mainDeleteBtn = null;
    target.mainRenameBtn = null;
    target.mainBottomLocal = null;
    target.mainPaste = null;
    target.mainPasteDismiss = null;
    target.mainPasteLin = null;
    target.mainRb1 = null;
    target.mainRb2 = null;
    target.mainRb3 = null;
    target.mainRb4 = null;
    target.mainRg = null;
    target.mainBottomRe = null;
    target.activityDevice = null;
    target.point = null;
  }
}
