/*
 * Shows the user settings screen and a count of items reported by the backup service. lazyLoad
 * registers a broadcast receiver on the host activity once. On BACKUP_FINISHED, the receiver shows
 * the activity's point badge and the count text, and stores the last id under its type in shared
 * preferences. On BACKUP_FINISHED_ALL, it hides both. Each of the four rows starts its own
 * activity. The receiver stays registered from the first view creation until onDestroy.
 */
package com.valsaza.valsaza.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasFragment;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.main.user.backup.AutoBackupActivity;
import com.valsaza.valsaza.main.user.other.AboutActivity;
import com.valsaza.valsaza.main.user.other.AgreemantActivity;
import com.valsaza.valsaza.main.user.other.HelpActivity;
import com.valsaza.valsaza.service.BackupService;
import com.valsaza.valsaza.utils.SharedPreferenceUtil;
import com.valsaza.valsaza.utils.view.LogUtil;

public class UserFragment extends BeasFragment implements View.OnClickListener {
    private View layoutView;

    /**
     * activity is used by lazyLoad, getVersion, the receiver and onClick, so it has to be set
     * before onCreateView runs.
     */
    public void setContext(DeviceActivity context) {
        this.activity = context;
    }

    @Bind(R.id.net_title)
    TextView netTitle;
    private DeviceActivity activity;
    @Bind(R.id.user_auto_backup)
    RelativeLayout userAutoBackup;
    @Bind(R.id.user_backup_tv)
    public TextView userBackupTv;
    @Bind(R.id.user_agreement)
    RelativeLayout userAgreement;
    @Bind(R.id.help)
    RelativeLayout help;
    @Bind(R.id.about)
    RelativeLayout about;
    /**
     * Keeps a view created again from registering the receiver a second time; the single
     * unregister in onDestroy pairs with this one registration.
     */
    private boolean isLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, layoutView);
        lazyLoad();
        initData();
        init();
        return layoutView;
    }

    @Override
    public void init() {
        userAutoBackup.setOnClickListener(this);
        help.setOnClickListener(this);
        about.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Returns this package's versionName, or an empty string if the lookup throws.
     */
    public String getVersion() {
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void lazyLoad() {
        if (!isLoad) {
            isLoad = true;
            activity.registerReceiver(receiver, activity.filter);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BackupService.BACKUP_FINISHED)) {
                activity.point.setVisibility(View.VISIBLE);
                userBackupTv.setVisibility(View.VISIBLE);
                // The count and the saved id change only when the broadcast carries an "id" extra;
                // otherwise only visibility is updated.
                if (intent.hasExtra("id")) {
                    int id = intent.getIntExtra("id", 0);
                    String type = intent.getStringExtra("type");
                    int all = intent.getIntExtra("all", 0);
                    // The type string is the preference key, so one last id is kept per type.
                    SharedPreferenceUtil.putLong(type, id);
                    LogUtil.e("last id :" + type + "  " + id + " all:" + all);
                    // For example, all=42 shows "42", while 100 or more shows "100+".
                    if (all < 100) {
                        userBackupTv.setText(all + "");
                    } else {
                        userBackupTv.setText("100+");
                    }
                }
            } else if (intent.getAction().equals(BackupService.BACKUP_FINISHED_ALL)) {
                activity.point.setVisibility(View.GONE);
                userBackupTv.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_auto_backup:
                Intent intent = new Intent(activity, AutoBackupActivity.class);
                // Passes the host list held by the activity's netListFragment to the backup
                // screen.
                intent.putParcelableArrayListExtra("host", activity.netListFragment.host);
                startActivity(intent);
                break;
            case R.id.user_agreement:
                Intent agreementIntent = new Intent(activity, AgreemantActivity.class);
                startActivity(agreementIntent);
                break;
            case R.id.help:
                Intent helpIntent = new Intent(activity, HelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.about:
                Intent aboutIntent = new Intent(activity, AboutActivity.class);
                startActivity(aboutIntent);

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in lazyLoad.
        activity.unregisterReceiver(receiver);

    }
}
