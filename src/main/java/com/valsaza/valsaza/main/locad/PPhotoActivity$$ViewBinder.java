/*
 * Copies the activity's views into its annotated fields and clears them again. bind looks up each
 * of the ten views by resource ID in the source, casts it to the field's type and stores it on the
 * target, and unbind sets the same ten fields back to null. bind must run before any of those
 * fields is read, and after unbind all ten are null.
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

public class PPhotoActivity$$ViewBinder<T extends com.valsaza.valsaza.main.locad.PPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the ID is not found, so
    // every listed ID must exist in the inflated layout. castView then converts the view to the
    // field's declared type, such as RelativeLayout for back.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.local_gv, "field 'localGv'");
    target.localGv = finder.castView(view, R.id.local_gv, "field 'localGv'");
    view = finder.findRequiredView(source, R.id.photo_up_btn, "field 'photoUpBtn'");
    target.photoUpBtn = finder.castView(view, R.id.photo_up_btn, "field 'photoUpBtn'");
    view = finder.findRequiredView(source, R.id.main_delete_btn, "field 'mainDeleteBtn'");
    target.mainDeleteBtn = finder.castView(view, R.id.main_delete_btn, "field 'mainDeleteBtn'");
    view = finder.findRequiredView(source, R.id.photo_dismiss_btn, "field 'photoDismissBtn'");
    target.photoDismissBtn = finder.castView(view, R.id.photo_dismiss_btn, "field 'photoDismissBtn'");
    view = finder.findRequiredView(source, R.id.photo_more, "field 'photoMore'");
    target.photoMore = finder.castView(view, R.id.photo_more, "field 'photoMore'");
    view = finder.findRequiredView(source, R.id.activity_pphoto, "field 'activityPphoto'");
    target.activityPphoto = finder.castView(view, R.id.activity_pphoto, "field 'activityPphoto'");
    view = finder.findRequiredView(source, R.id.photo_file_btn, "field 'photoFileBtn'");
    target.photoFileBtn = finder.castView(view, R.id.photo_file_btn, "field 'photoFileBtn'");
    view = finder.findRequiredView(source, R.id.photo_file, "field 'photoFile'");
    target.photoFile = finder.castView(view, R.id.photo_file, "field 'photoFile'");
  }

  /**
   * Sets to null exactly the fields that bind assigned, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.localGv = null;
    target.photoUpBtn = null;
    target.mainDeleteBtn = null;
    target.photoDismissBtn = null;
    target.photoMore = null;
    target.activityPphoto = null;
    target.photoFileBtn = null;
    target.photoFile = null;
  }
}
