/*
 * Shows the about screen. onCreate sets the layout, binds the three views with ButterKnife and
 * registers the activity with MyApplication so that exit() can close it. It then runs init, which
 * wires the back control and fills in the title and the version text.
 */
package com.valsaza.valsaza.main.user.other;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;

/**
 * 关于
 */

public class AboutActivity extends BeasActivity {

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.about_version)
    TextView aboutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout. init runs after it because init uses the bound fields.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    public void init() {
        back(R.id.back);
        title.setText("关于");
        aboutVersion.setText("版本号：" + getVersion());
    }

    /**
     * The versionName of this package, or an empty string when it cannot be read.
     */
    private String getVersion() {
        try {
            PackageManager manager = getPackageManager();
            // Flags 0 request only the basic package info, which already includes versionName.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
