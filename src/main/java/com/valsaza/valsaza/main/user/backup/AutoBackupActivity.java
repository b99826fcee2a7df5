/*
 * Shows whether automatic backup is on for five categories (photo, video, contact, message and
 * file) and opens the settings screen for each one. initData reads one boolean preference per
 * category and labels each row as enabled or not enabled. Each preference key is the same string
 * that BackupActivity receives as its "type" extra and writes back on save. A row tap first checks
 * storage write permission. If it is granted, the tap starts BackupActivity for result with
 * CHANGE_CODE and forwards any "host" list this activity was given; if not, it asks for read and
 * write permission instead. onActivityResult then reruns initData so the labels show what
 * BackupActivity saved.
 */
package com.valsaza.valsaza.main.user.backup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.utils.SharedPreferenceUtil;

public class AutoBackupActivity extends BeasActivity implements
        View.OnClickListener {

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.net_title)
    TextView netTitle;
    @Bind(R.id.photo_state)
    TextView photoState;
    @Bind(R.id.auto_photo_re)
    RelativeLayout autoPhotoRe;
    @Bind(R.id.video_state)
    TextView videoState;
    @Bind(R.id.auto_video_re)
    RelativeLayout autoVideoRe;
    @Bind(R.id.contact_state)
    TextView contactState;
    @Bind(R.id.auto_contact_re)
    RelativeLayout autoContactRe;
    @Bind(R.id.message_state)
    TextView messageState;
    @Bind(R.id.auto_message_re)
    RelativeLayout autoMessageRe;
    @Bind(R.id.file_state)
    TextView fileState;
    @Bind(R.id.auto_file_re)
    RelativeLayout autoFileRe;
    @Bind(R.id.activity_auto_backup)
    LinearLayout activityAutoBackup;
    /**
     * Request code for the storage permission prompt in onClick; onRequestPermissionsResult
     * switches on the literal 1, which matches this value.
     */
    private int MY_CALL_CODE = 1;//读写权限
    /**
     * Public because BackupActivity passes it to setResult after a save. It is also the request
     * code used here, so a save returns 2 for a request of 2 and passes the resultCode ==
     * requestCode test in onActivityResult.
     */
    public static int CHANGE_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_backup);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        back(R.id.back);
        init();
    }

    @Override
    public void init() {
        initData();
        // Only these five rows get this listener, so every click that reaches onClick carries one
        // of the five IDs and always sets a "type" extra.
        autoContactRe.setOnClickListener(this);
        autoFileRe.setOnClickListener(this);
        autoMessageRe.setOnClickListener(this);
        autoPhotoRe.setOnClickListener(this);
        autoVideoRe.setOnClickListener(this);
    }

    private void initData() {
        //调取保存在本地的数据
        if (SharedPreferenceUtil.getBoolean("photo", false)) {
            photoState.setText("已开启");
        } else {
            photoState.setText("未开启");
        }
        if (SharedPreferenceUtil.getBoolean("contact", false)) {
            contactState.setText("已开启");
        } else {
            contactState.setText("未开启");
        }
        if (SharedPreferenceUtil.getBoolean("file", false)) {
            fileState.setText("已开启");
        } else {
            fileState.setText("未开启");
        }
        if (SharedPreferenceUtil.getBoolean("message", false)) {
            messageState.setText("已开启");
        } else {
            messageState.setText("未开启");
        }
        if (SharedPreferenceUtil.getBoolean("video", false)) {
            videoState.setText("已开启");
        } else {
            videoState.setText("未开启");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return whose result code equals its request code triggers a refresh, such as
        // CHANGE_CODE from a save. Leaving BackupActivity without saving never calls setResult
        // there, so the labels stay as they are.
        if (resultCode == requestCode) {//状态改变后，刷新界面
            initData();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case 1:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Permission is checked on every tap rather than once at startup, so a grant given in the
        // system prompt takes effect on the next tap.
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            Intent intent = new Intent(this, BackupActivity.class);
            // BackupActivity reads this list of SmbInfo to offer backup destinations; without it,
            // tapping the path row there does nothing.
            if (getIntent().hasExtra("host")) {
                intent.putParcelableArrayListExtra("host", getIntent().getParcelableArrayListExtra("host"));
            }
            switch (v.getId()) {
                case R.id.auto_photo_re:
                    intent.putExtra("type", "photo");
                    break;
                case R.id.auto_video_re:
                    intent.putExtra("type", "video");
                    break;
                case R.id.auto_contact_re:
                    intent.putExtra("type", "contact");
                    break;
                case R.id.auto_message_re:
                    intent.putExtra("type", "message");
                    break;
                case R.id.auto_file_re:
                    intent.putExtra("type", "file");
                    break;
            }
            startActivityForResult(intent, CHANGE_CODE);

        } else {
            // Both read and write are requested. The tap that led here is not replayed after the
            // user answers, so the row must be tapped again.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    /*自己定义的code*/MY_CALL_CODE);
        }

    }
}
