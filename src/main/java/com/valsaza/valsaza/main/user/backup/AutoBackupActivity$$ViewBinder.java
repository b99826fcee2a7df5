/*
 * Fills the view fields of an AutoBackupActivity from its layout and clears them again. bind looks
 * up each of thirteen IDs in source through the ButterKnife Finder, casts each view to the field's
 * declared type and assigns it. unbind sets the same thirteen fields back to null. The IDs and
 * field names match the @Bind annotations on AutoBackupActivity, whose call to
 * ButterKnife.bind(this) in onCreate is what drives bind.
 */
package com.valsaza.valsaza.main.user.backup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

public class AutoBackupActivity$$ViewBinder<T extends com.valsaza.valsaza.main.user.backup.AutoBackupActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup here is required: if the ID is absent from source, the Finder throws and
        // the quoted text names the field in that error. Because of this, init in the activity can
        // use these fields without null checks.
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        // castView's return type is inferred from the field being assigned, so RelativeLayout here
        // and TextView below need no explicit cast; a view of the wrong class fails at this point
        // rather than later.
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
        target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
        view = finder.findRequiredView(source, R.id.photo_state, "field 'photoState'");
        target.photoState = finder.castView(view, R.id.photo_state, "field 'photoState'");
        view = finder.findRequiredView(source, R.id.auto_photo_re, "field 'autoPhotoRe'");
        target.autoPhotoRe = finder.castView(view, R.id.auto_photo_re, "field 'autoPhotoRe'");
        view = finder.findRequiredView(source, R.id.video_state, "field 'videoState'");
        target.videoState = finder.castView(view, R.id.video_state, "field 'videoState'");
        view = finder.findRequiredView(source, R.id.auto_video_re, "field 'autoVideoRe'");
        target.autoVideoRe = finder.castView(view, R.id.auto_video_re, "field 'autoVideoRe'");
        view = finder.findRequiredView(source, R.id.contact_state, "field 'contactState'");
        target.contactState = finder.castView(view, R.id.contact_state, "field 'contactState'");
        view = finder.findRequiredView(source, R.id.auto_contact_re, "field 'autoContactRe'");
        target.autoContactRe = finder.castView(view, R.id.auto_contact_re, "field 'autoContactRe'");
        view = finder.findRequiredView(source, R.id.message_state, "field 'messageState'");
        target.messageState = finder.castView(view, R.id.message_state, "field 'messageState'");
        view = finder.findRequiredView(source, R.id.auto_message_re, "field 'autoMessageRe'");
        target.autoMessageRe = finder.castView(view, R.id.auto_message_re, "field 'autoMessageRe'");
        view = finder.findRequiredView(source, R.id.file_state, "field 'fileState'");
        target.fileState = finder.castView(view, R.id.file_state, "field 'fileState'");
        view = finder.findRequiredView(source, R.id.auto_file_re, "field 'autoFileRe'");
        target.autoFileRe = finder.castView(view, R.id.auto_file_re, "field 'autoFileRe'");
        view = finder.findRequiredView(source, R.id.activity_auto_backup, "field 'activityAutoBackup'");
        target.activityAutoBackup = finder.castView(view, R.id.activity_auto_backup, "field 'activityAutoBackup'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the activity drop its references to the views; any code that
        // touches these fields after this would get a NullPointerException.
        target.back = null;
        target.netTitle = null;
        target.photoState = null;
        target.autoPhotoRe = null;
        target.videoState = null;
        target.autoVideoRe = null;
        target.contactState = null;
        target.autoContactRe = null;
        target.messageState = null;
        target.autoMessageRe = null;
        target.fileState = null;
        target.autoFileRe = null;
        target.activityAutoBackup = null;
    }
}
