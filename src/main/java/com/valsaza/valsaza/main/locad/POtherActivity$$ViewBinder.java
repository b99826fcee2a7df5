/*
 * Connects POtherActivity's view fields to the views with matching ids in its layout, and releases
 * them again. bind looks up each id under source with findRequiredView and casts it to the field's
 * declared type with castView. A missing id or a view of the wrong type stops binding with an
 * exception that names the field. unbind clears the same fields so the activity no longer holds
 * its views.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.valsaza.valsaza.R;

/**
 * The type parameter lets one binder serve POtherActivity or any subclass, because it only writes
 * fields declared on POtherActivity.
 */
public class POtherActivity$$ViewBinder<T extends POtherActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field goes through the same two steps: find the view by id, then cast it to the field's
   * type. The description string, such as field 'allCheck', only labels the error when a step
   * fails. The target fields must stay accessible from this package because they are assigned
   * directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.all_check, "field 'allCheck'");
    target.allCheck = finder.castView(view, R.id.all_check, "field 'allCheck'");
    view = finder.findRequiredView(source, R.id.other_lv, "field 'otherLv'");
    target.otherLv = finder.castView(view, R.id.other_lv, "field 'otherLv'");
    view = finder.findRequiredView(source, R.id.other_xrv, "field 'otherXrv'");
    target.otherXrv = finder.castView(view, R.id.other_xrv, "field 'otherXrv'");
    view = finder.findRequiredView(source, R.id.other_up_btn, "field 'otherUpBtn'");
    target.otherUpBtn = finder.castView(view, R.id.other_up_btn, "field 'otherUpBtn'");
    view = finder.findRequiredView(source, R.id.other_delete_btn, "field 'otherDeleteBtn'");
    target.otherDeleteBtn = finder.castView(view, R.id.other_delete_btn, "field 'otherDeleteBtn'");
    view = finder.findRequiredView(source, R.id.other_copy_btn, "field 'otherCopyBtn'");
    target.otherCopyBtn = finder.castView(view, R.id.other_copy_btn, "field 'otherCopyBtn'");
    view = finder.findRequiredView(source, R.id.other_move_btn, "field 'otherMoveBtn'");
    target.otherMoveBtn = finder.castView(view, R.id.other_move_btn, "field 'otherMoveBtn'");
    view = finder.findRequiredView(source, R.id.other_dismiss_btn, "field 'otherDismissBtn'");
    target.otherDismissBtn = finder.castView(view, R.id.other_dismiss_btn, "field 'otherDismissBtn'");
    view = finder.findRequiredView(source, R.id.other_more, "field 'otherMore'");
    target.otherMore = finder.castView(view, R.id.other_more, "field 'otherMore'");
    view = finder.findRequiredView(source, R.id.pares_btn, "field 'paresBtn'");
    target.paresBtn = finder.castView(view, R.id.pares_btn, "field 'paresBtn'");
    view = finder.findRequiredView(source, R.id.pares_dismiss, "field 'paresDismiss'");
    target.paresDismiss = finder.castView(view, R.id.pares_dismiss, "field 'paresDismiss'");
    view = finder.findRequiredView(source, R.id.other_pares, "field 'otherPares'");
    target.otherPares = finder.castView(view, R.id.other_pares, "field 'otherPares'");
    // activityPother is the layout's root container; the activity later hands it to the rename
    // dialog setup.
    view = finder.findRequiredView(source, R.id.activity_pother, "field 'activityPother'");
    target.activityPother = finder.castView(view, R.id.activity_pother, "field 'activityPother'");
    view = finder.findRequiredView(source, R.id.other_rename_btn, "field 'otherRenameBtn'");
    target.otherRenameBtn = finder.castView(view, R.id.other_rename_btn, "field 'otherRenameBtn'");
    view = finder.findRequiredView(source, R.id.all_check_tv, "field 'allCheckTv'");
    target.allCheckTv = finder.castView(view, R.id.all_check_tv, "field 'allCheckTv'");
    view = finder.findRequiredView(source, R.id.other_btn, "field 'otherBtn'");
    target.otherBtn = finder.castView(view, R.id.other_btn, "field 'otherBtn'");
    view = finder.findRequiredView(source, R.id.other_btn_re, "field 'otherBtnRe'");
    target.otherBtnRe = finder.castView(view, R.id.other_btn_re, "field 'otherBtnRe'");
  }

  /**
   * Sets each of the 19 fields filled by bind back to null, in the same order, so a field added to
   * bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.allCheck = null;
    target.otherLv = null;
    target.otherXrv = null;
    target.otherUpBtn = null;
    target.otherDeleteBtn = null;
    target.otherCopyBtn = null;
    target.otherMoveBtn = null;
    target.otherDismissBtn = null;
    target.otherMore = null;
    target.paresBtn = null;
    target.paresDismiss = null;
    target.otherPares = null;
    target.activityPother = null;
    target.otherRenameBtn = null;
    target.allCheckTv = null;
    target.otherBtn = null;
    target.otherBtnRe = null;
  }
}
