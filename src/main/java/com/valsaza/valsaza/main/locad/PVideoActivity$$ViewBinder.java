/*
 * Connects PVideoActivity's view fields to its layout for ButterKnife. bind looks up each required
 * view by id in source, casts it to the field's type and stores it on target; unbind sets the same
 * twelve fields back to null. The ids and field names here must stay in step with the activity's
 * @Bind annotations and the layout it inflates.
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
 * The type parameter T lets this binder serve PVideoActivity and its subclasses, since every field
 * is assigned through target.
 */
public class PVideoActivity$$ViewBinder<T extends PVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source, so
   * every listed view must exist; castView converts the found view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.all_check, "field 'allCheck'");
    target.allCheck = finder.castView(view, R.id.all_check, "field 'allCheck'");
    view = finder.findRequiredView(source, R.id.p_video_lv, "field 'pVideoLv'");
    target.pVideoLv = finder.castView(view, R.id.p_video_lv, "field 'pVideoLv'");
    view = finder.findRequiredView(source, R.id.video_xrv, "field 'videoXrv'");
    target.videoXrv = finder.castView(view, R.id.video_xrv, "field 'videoXrv'");
    view = finder.findRequiredView(source, R.id.video_play_btn, "field 'videoPlayBtn'");
    target.videoPlayBtn = finder.castView(view, R.id.video_play_btn, "field 'videoPlayBtn'");
    view = finder.findRequiredView(source, R.id.video_up_btn, "field 'videoUpBtn'");
    target.videoUpBtn = finder.castView(view, R.id.video_up_btn, "field 'videoUpBtn'");
    view = finder.findRequiredView(source, R.id.video_delete_btn, "field 'videoDeleteBtn'");
    target.videoDeleteBtn = finder.castView(view, R.id.video_delete_btn, "field 'videoDeleteBtn'");
    view = finder.findRequiredView(source, R.id.video_dismiss_btn, "field 'videoDismissBtn'");
    target.videoDismissBtn = finder.castView(view, R.id.video_dismiss_btn, "field 'videoDismissBtn'");
    view = finder.findRequiredView(source, R.id.video_more, "field 'videoMore'");
    target.videoMore = finder.castView(view, R.id.video_more, "field 'videoMore'");
    view = finder.findRequiredView(source, R.id.activity_pvideo, "field 'activityPvideo'");
    target.activityPvideo = finder.castView(view, R.id.activity_pvideo, "field 'activityPvideo'");
    view = finder.findRequiredView(source, R.id.all_check_tv, "field 'allCheckTv'");
    target.allCheckTv = finder.castView(view, R.id.all_check_tv, "field 'allCheckTv'");
  }

  /**
   * Drops the view references so the activity no longer holds them; the fields stay null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.allCheck = null;
    target.pVideoLv = null;
    target.videoXrv = null;
    target.videoPlayBtn = null;
    target.videoUpBtn = null;
    target.videoDeleteBtn = null;
    target.videoDismissBtn = null;
    target.videoMore = null;
    target.activityPvideo = null;
    target.allCheckTv = null;
  }
}
