/*
 * Copies the five annotated views of BackupInformationActivity out of a view source into the
 * activity's fields, and clears them again. bind looks each view up by id and casts it to the
 * field's type. unbind nulls the same five fields so the views can be released.
 */
package com.valsaza.valsaza.main.user.backup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class BackupInformationActivity$$ViewBinder<T extends BackupInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, and
    // castView fails the same way when the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
    target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
    view = finder.findRequiredView(source, R.id.info_path, "field 'infoPath'");
    target.infoPath = finder.castView(view, R.id.info_path, "field 'infoPath'");
    view = finder.findRequiredView(source, R.id.info_file, "field 'infoFile'");
    target.infoFile = finder.castView(view, R.id.info_file, "field 'infoFile'");
    view = finder.findRequiredView(source, R.id.activity_backup_information, "field 'activityBackupInformation'");
    target.activityBackupInformation = finder.castView(view, R.id.activity_backup_information, "field 'activityBackupInformation'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.netTitle = null;
    target.infoPath = null;
    target.infoFile = null;
    target.activityBackupInformation = null;
  }
}
