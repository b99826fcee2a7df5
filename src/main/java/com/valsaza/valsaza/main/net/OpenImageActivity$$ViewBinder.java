/*
 * Binds each of the thirteen annotated view fields of an OpenImageActivity to its view in the
 * layout, and clears them again on unbind. ButterKnife.bind(this) in the activity reaches bind,
 * which finds each view by id in source and casts it to the field's declared type. The quoted
 * field name only labels the error raised when an id is missing or the view has the wrong type.
 */
package com.valsaza.valsaza.main.net;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

/**
 * The type bound T lets the binder assign the activity's package-private fields directly, which
 * needs the binder to sit in the same package.
 */
public class OpenImageActivity$$ViewBinder<T extends OpenImageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so binding stops with an exception at the first id absent from the
   * layout. Fields assigned before that point keep their views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_title, "field 'imgTitle'");
    target.imgTitle = finder.castView(view, R.id.img_title, "field 'imgTitle'");
    view = finder.findRequiredView(source, R.id.img_num_all, "field 'imgNumAll'");
    target.imgNumAll = finder.castView(view, R.id.img_num_all, "field 'imgNumAll'");
    view = finder.findRequiredView(source, R.id.img_num, "field 'imgNum'");
    target.imgNum = finder.castView(view, R.id.img_num, "field 'imgNum'");
    view = finder.findRequiredView(source, R.id.img_vp, "field 'imgVp'");
    target.imgVp = finder.castView(view, R.id.img_vp, "field 'imgVp'");
    view = finder.findRequiredView(source, R.id.activity_open_image, "field 'activityOpenImage'");
    target.activityOpenImage = finder.castView(view, R.id.activity_open_image, "field 'activityOpenImage'");
    view = finder.findRequiredView(source, R.id.img_more, "field 'imgMore'");
    target.imgMore = finder.castView(view, R.id.img_more, "field 'imgMore'");
    view = finder.findRequiredView(source, R.id.img_down, "field 'imgDown'");
    target.imgDown = finder.castView(view, R.id.img_down, "field 'imgDown'");
    view = finder.findRequiredView(source, R.id.img_rename, "field 'imgRename'");
    target.imgRename = finder.castView(view, R.id.img_rename, "field 'imgRename'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete'");
    target.imgDelete = finder.castView(view, R.id.img_delete, "field 'imgDelete'");
    view = finder.findRequiredView(source, R.id.img_dismiss, "field 'imgDismiss'");
    target.imgDismiss = finder.castView(view, R.id.img_dismiss, "field 'imgDismiss'");
    view = finder.findRequiredView(source, R.id.img_more_lin, "field 'imgMoreLin'");
    target.imgMoreLin = finder.castView(view, R.id.img_more_lin, "field 'imgMoreLin'");
    view = finder.findRequiredView(source, R.id.img_top, "field 'imgTop'");
    target.imgTop = finder.castView(view, R.id.img_top, "field 'imgTop'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  /**
   * Nulls the same thirteen fields so the target holds no view references after unbinding. A field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.imgTitle = null;
    target.imgNumAll = null;
    target.imgNum = null;
    target.imgVp = null;
    target.activityOpenImage = null;
    target.imgMore = null;
    target.imgDown = null;
    target.imgRename = null;
    target.imgDelete = null;
    target.imgDismiss = null;
    target.imgMoreLin = null;
    target.imgTop = null;
    target.back = null;
  }
}
