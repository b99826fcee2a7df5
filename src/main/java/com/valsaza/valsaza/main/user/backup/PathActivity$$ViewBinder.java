/*
 * Fills the seven bound views of PathActivity from a view source and nulls them again on unbind.
 * Every lookup is required, so the layout must contain all seven ids. unbind clears exactly the
 * fields that bind set.
 */
package com.valsaza.valsaza.main.user.backup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class PathActivity$$ViewBinder<T extends PathActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
    target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
    view = finder.findRequiredView(source, R.id.user_path_lv, "field 'userPathLv'");
    target.userPathLv = finder.castView(view, R.id.user_path_lv, "field 'userPathLv'");
    view = finder.findRequiredView(source, R.id.user_path_btn, "field 'userPathBtn'");
    target.userPathBtn = finder.castView(view, R.id.user_path_btn, "field 'userPathBtn'");
    // activityPath has to be assigned here, because PathActivity builds its progress dialog on
    // this view right after binding.
    view = finder.findRequiredView(source, R.id.activity_path, "field 'activityPath'");
    target.activityPath = finder.castView(view, R.id.activity_path, "field 'activityPath'");
    view = finder.findRequiredView(source, R.id.all_check_tv, "field 'allCheckTv'");
    target.allCheckTv = finder.castView(view, R.id.all_check_tv, "field 'allCheckTv'");
    // allCheck is the tappable selection toggle, while allCheckTv is the label whose text
    // PathActivity reads to decide which mode it is in.
    view = finder.findRequiredView(source, R.id.all_check, "field 'allCheck'");
    target.allCheck = finder.castView(view, R.id.all_check, "field 'allCheck'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.netTitle = null;
    target.userPathLv = null;
    target.userPathBtn = null;
    target.activityPath = null;
    target.allCheckTv = null;
    target.allCheck = null;
  }
}
