/*
 * Fills the view fields of a PImgChildActivity by looking up each required view in the source by
 * resource id and casting it to the field's declared type. bind sets eleven fields and unbind
 * clears the same eleven, so the two methods must be kept in step whenever a bound field is added
 * to or removed from the activity.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class PImgChildActivity$$ViewBinder<T extends com.valsaza.valsaza.main.locad.PImgChildActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails here, and the
   * quoted field name appears in the resulting error. castView converts the found View to the
   * target field's type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.all_check, "field 'allCheck'");
    target.allCheck = finder.castView(view, R.id.all_check, "field 'allCheck'");
    view = finder.findRequiredView(source, R.id.l_photo_chile_gv, "field 'lPhotoChileGv'");
    target.lPhotoChileGv = finder.castView(view, R.id.l_photo_chile_gv, "field 'lPhotoChileGv'");
    view = finder.findRequiredView(source, R.id.img_up_btn, "field 'imgUpBtn'");
    target.imgUpBtn = finder.castView(view, R.id.img_up_btn, "field 'imgUpBtn'");
    view = finder.findRequiredView(source, R.id.img_copy_btn, "field 'imgCopyBtn'");
    target.imgCopyBtn = finder.castView(view, R.id.img_copy_btn, "field 'imgCopyBtn'");
    view = finder.findRequiredView(source, R.id.img_move_btn, "field 'imgMoveBtn'");
    target.imgMoveBtn = finder.castView(view, R.id.img_move_btn, "field 'imgMoveBtn'");
    view = finder.findRequiredView(source, R.id.img_delete_btn, "field 'imgDeleteBtn'");
    target.imgDeleteBtn = finder.castView(view, R.id.img_delete_btn, "field 'imgDeleteBtn'");
    view = finder.findRequiredView(source, R.id.img_dismiss_btn, "field 'imgDismissBtn'");
    target.imgDismissBtn = finder.castView(view, R.id.img_dismiss_btn, "field 'imgDismissBtn'");
    view = finder.findRequiredView(source, R.id.img_more, "field 'imgMore'");
    target.imgMore = finder.castView(view, R.id.img_more, "field 'imgMore'");
    view = finder.findRequiredView(source, R.id.activity_pimg_child, "field 'activityPimgChild'");
    target.activityPimgChild = finder.castView(view, R.id.activity_pimg_child, "field 'activityPimgChild'");
  }

  /**
   * Drops every reference bind assigned, so the target no longer holds its views after unbinding;
   * a field added to bind but not cleared here would stay referenced.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.allCheck = null;
    target.lPhotoChileGv = null;
    target.imgUpBtn = null;
    target.imgCopyBtn = null;
    target.imgMoveBtn = null;
    target.imgDeleteBtn = null;
    target.imgDismissBtn = null;
    target.imgMore = null;
    target.activityPimgChild = null;
  }
}
