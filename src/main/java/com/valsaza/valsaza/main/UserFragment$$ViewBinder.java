/*
 * Looks up six views in the user fragment's layout, assigns them to UserFragment's fields, and
 * nulls those fields on unbind. Each lookup uses findRequiredView, with a field description for
 * its error text, and castView to reach the field's type, so the layout has to contain every
 * listed id. UserFragment calls bind in onCreateView, before it registers its click listeners, and
 * calls unbind in onDestroyView.
 */
package com.valsaza.valsaza.main;

import android.view.View;

import butterknife.ButterKnife;

import com.valsaza.valsaza.R;

// Generated code from Butter Knife. Do not modify!
public class UserFragment$$ViewBinder<T extends com.valsaza.valsaza.main.UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.net_title, "field 'netTitle'");
    target.netTitle = finder.castView(view, R.id.net_title, "field 'netTitle'");
    view = finder.findRequiredView(source, R.id.user_auto_backup, "field 'userAutoBackup'");
    target.userAutoBackup = finder.castView(view, R.id.user_auto_backup, "field 'userAutoBackup'");
    view = finder.findRequiredView(source, R.id.user_backup_tv, "field 'userBackupTv'");
    target.userBackupTv = finder.castView(view, R.id.user_backup_tv, "field 'userBackupTv'");
    view = finder.findRequiredView(source, R.id.user_agreement, "field 'userAgreement'");
    target.userAgreement = finder.castView(view, R.id.user_agreement, "field 'userAgreement'");
    view = finder.findRequiredView(source, R.id.help, "field 'help'");
    target.help = finder.castView(view, R.id.help, "field 'help'");
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
  }

  @Override public void unbind(T target) {
    target.netTitle = null;
    target.userAutoBackup = null;
    target.userBackupTv = null;
    target.userAgreement = null;
    target.help = null;
    target.about = null;
  }
}
