/*
 * Binds the views of the activity_ptext layout to PTextActivity's fields and releases them again.
 * bind looks up each of twelve views by its resource id, casts it to the field's declared type and
 * assigns it to the target; unbind sets the same twelve fields back to null. bind must run before
 * any code touches these fields, which PTextActivity ensures by calling ButterKnife.bind in
 * onCreate before init.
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

public class PTextActivity$$ViewBinder<T extends com.valsaza.valsaza.main.locad.PTextActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, here the activity itself; findRequiredView fails with
   * the quoted field description when an id is absent, so a layout lacking any of these ids stops
   * binding at that view rather than leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.<RelativeLayout>castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.all_check, "field 'allCheck'");
    target.allCheck = finder.<RelativeLayout>castView(view, R.id.all_check, "field 'allCheck'");
    view = finder.findRequiredView(source, R.id.p_text_lv, "field 'pTextLv'");
    target.pTextLv = finder.<ListView>castView(view, R.id.p_text_lv, "field 'pTextLv'");
    view = finder.findRequiredView(source, R.id.text_xrv, "field 'textXrv'");
    target.textXrv = finder.<XRefreshView>castView(view, R.id.text_xrv, "field 'textXrv'");
    view = finder.findRequiredView(source, R.id.text_play_btn, "field 'textPlayBtn'");
    target.textPlayBtn = finder.<Button>castView(view, R.id.text_play_btn, "field 'textPlayBtn'");
    view = finder.findRequiredView(source, R.id.text_up_btn, "field 'textUpBtn'");
    target.textUpBtn = finder.<Button>castView(view, R.id.text_up_btn, "field 'textUpBtn'");
    view = finder.findRequiredView(source, R.id.text_delete_btn, "field 'textDeleteBtn'");
    target.textDeleteBtn = finder.<Button>castView(view, R.id.text_delete_btn, "field 'textDeleteBtn'");
    view = finder.findRequiredView(source, R.id.text_dismiss_btn, "field 'textDismissBtn'");
    target.textDismissBtn = finder.<Button>castView(view, R.id.text_dismiss_btn, "field 'textDismissBtn'");
    view = finder.findRequiredView(source, R.id.text_more, "field 'textMore'");
    target.textMore = finder.<LinearLayout>castView(view, R.id.text_more, "field 'textMore'");
    view = finder.findRequiredView(source, R.id.activity_ptext, "field 'activityPtext'");
    target.activityPtext = finder.<LinearLayout>castView(view, R.id.activity_ptext, "field 'activityPtext'");
    view = finder.findRequiredView(source, R.id.all_check_tv, "field 'allCheckTv'");
    target.allCheckTv = finder.<TextView>castView(view, R.id.all_check_tv, "field 'allCheckTv'");
  }

  /**
   * Clears exactly the twelve fields that bind set, so the target stops holding references to the
   * views once unbound.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.allCheck = null;
    target.pTextLv = null;
    target.textXrv = null;
    target.textPlayBtn = null;
    target.textUpBtn = null;
    target.textDeleteBtn = null;
    target.textDismissBtn = null;
    target.textMore = null;
    target.activityPtext = null;
    target.allCheckTv = null;
  }
}
