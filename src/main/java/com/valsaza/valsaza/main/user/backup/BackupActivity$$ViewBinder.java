/*
 * Fills and clears the ten view fields that BackupActivity declares with @Bind. bind finds each ID
 * in source through the ButterKnife Finder, casts the view to the field's type and assigns it, and
 * unbind nulls the same ten fields. Every lookup is required, so a layout that lacks any one of
 * these IDs makes ButterKnife.bind in BackupActivity's onCreate fail before init runs.
 */
package com.valsaza.valsaza.main.user.backup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class BackupActivity$$ViewBinder<T extends com.valsaza.valsaza.main.user.backup.BackupActivity> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
        target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
        // The Switch is bound here, but its listener is attached only at the end of
        // BackupActivity.init, after initData has set its starting checked state.
        view = finder.findRequiredView(source, R.id.backup_switch, "field 'backupSwitch'");
        target.backupSwitch = finder.castView(view, R.id.backup_switch, "field 'backupSwitch'");
        view = finder.findRequiredView(source, R.id.backup_path_tv, "field 'backupPathTv'");
        target.backupPathTv = finder.castView(view, R.id.backup_path_tv, "field 'backupPathTv'");
        view = finder.findRequiredView(source, R.id.backup_file_tv, "field 'backupFileTv'");
        target.backupFileTv = finder.castView(view, R.id.backup_file_tv, "field 'backupFileTv'");
        view = finder.findRequiredView(source, R.id.backup_save_btn, "field 'backupSaveBtn'");
        target.backupSaveBtn = finder.castView(view, R.id.backup_save_btn, "field 'backupSaveBtn'");
        view = finder.findRequiredView(source, R.id.activity_backup, "field 'activityBackup'");
        target.activityBackup = finder.castView(view, R.id.activity_backup, "field 'activityBackup'");
        view = finder.findRequiredView(source, R.id.backup_path_re, "field 'backupPathRe'");
        target.backupPathRe = finder.castView(view, R.id.backup_path_re, "field 'backupPathRe'");
        view = finder.findRequiredView(source, R.id.backup_file_re, "field 'backupFileRe'");
        target.backupFileRe = finder.castView(view, R.id.backup_file_re, "field 'backupFileRe'");
        view = finder.findRequiredView(source, R.id.back_check_btn, "field 'backCheckBtn'");
        target.backCheckBtn = finder.castView(view, R.id.back_check_btn, "field 'backCheckBtn'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the activity's hold on its views; the order follows bind but
        // has no meaning of its own.
        target.back = null;
        target.netTitle = null;
        target.backupSwitch = null;
        target.backupPathTv = null;
        target.backupFileTv = null;
        target.backupSaveBtn = null;
        target.activityBackup = null;
        target.backupPathRe = null;
        target.backupFileRe = null;
        target.backCheckBtn = null;
    }
}
