/*
 * Binds the adapter's row holder: bind looks up the folder image and text views by ID in the
 * inflated row and assigns them, and unbind sets both fields back to null.
 */
package com.valsaza.valsaza.main.locad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class StorageActivity$SAdapter$ViewHolder$$ViewBinder<T extends StorageActivity.SAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both views are required, so a row layout lacking either ID makes binding fail.
    view = finder.findRequiredView(source, R.id.folder_img, "field 'folderImg'");
    target.folderImg = finder.castView(view, R.id.folder_img, "field 'folderImg'");

    view = finder.findRequiredView(source, R.id.folder_tv, "field 'folderTv'");
    target.folderTv = finder.castView(view, R.id.folder_tv, "field 'folderTv'");
  }

  @Override
  public void unbind(T target) {
    target.folderImg = null;
    target.folderTv = null;
  }
}
