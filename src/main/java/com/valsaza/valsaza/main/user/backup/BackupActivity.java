/*
 * Edits and saves the automatic backup settings for one category, named by the "type" extra:
 * whether backup is on, a destination path and, for photo and file only, a set of files. Stored
 * values live in preferences under type, type+"path" and type+"file" and are copied into the old*
 * fields in init. Edits from the switch and the two pickers collect in newOpen, newPath and
 * newfile until the save button writes them. A path is chosen by picking a host from the forwarded
 * "host" list in a dialog, which posts the choice to handler, which opens PathActivity; files come
 * from PPhotoActivity or POtherActivity. Saving sets CHANGE_CODE as the result and starts
 * BackupService with a start or stop action, while leaving with unsaved edits asks for
 * confirmation first.
 */
package com.valsaza.valsaza.main.user.backup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.HostInfo;
import com.valsaza.valsaza.entity.SmbInfo;
import com.valsaza.valsaza.main.locad.POtherActivity;
import com.valsaza.valsaza.main.locad.PPhotoActivity;
import com.valsaza.valsaza.service.BackupService;
import com.valsaza.valsaza.utils.SharedPreferenceUtil;
import com.valsaza.valsaza.utils.dailog.Alldialog;
import com.valsaza.valsaza.utils.view.LogUtil;

import java.util.List;

public class BackupActivity extends BeasActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.net_title)
    TextView netTitle;
    @Bind(R.id.backup_switch)
    Switch backupSwitch;
    @Bind(R.id.backup_path_tv)
    TextView backupPathTv;
    @Bind(R.id.backup_file_tv)
    TextView backupFileTv;
    @Bind(R.id.backup_save_btn)
    Button backupSaveBtn;
    @Bind(R.id.activity_backup)
    LinearLayout activityBackup;
    @Bind(R.id.backup_path_re)
    RelativeLayout backupPathRe;
    @Bind(R.id.backup_file_re)
    RelativeLayout backupFileRe;
    @Bind(R.id.back_check_btn)
    Button backCheckBtn;
    /**
     * Each code serves both as the request code for startActivityForResult and as the result code
     * that onActivityResult expects back from the picker screens.
     */
    public static int FILE_CODE = 129;
    public static int PATH_CODE = 32;
    /**
     * These hold unsaved edits. newOpen mirrors the switch, while an empty newPath or newfile
     * means no new choice, in which case save keeps the stored value.
     */
    private boolean newOpen;
    private String newPath = "";
    private String newfile = "";
    private String type = "";
    /**
     * These are read from preferences in init and stay null if the activity starts without a
     * "type" extra.
     */
    private boolean oldOpen;
    private String oldPath;
    private String oldFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    public void init() {
        // Without a "type" extra, type stays "", no title is set and initData is skipped, but the
        // listeners below are still attached.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            if (type.equals("photo")) {
                netTitle.setText("图片备份");
            }
            if (type.equals("contact")) {
                netTitle.setText("联系人备份");
                // Contact, message and video hide the file row, so for these types a path alone
                // passes the checks in onClick.
                backupFileRe.setVisibility(View.GONE);
            }
            if (type.equals("file")) {
                netTitle.setText("文件备份");
            }
            if (type.equals("message")) {
                netTitle.setText("短信备份");
                backupFileRe.setVisibility(View.GONE);
            }
            if (type.equals("video")) {
                netTitle.setText("视频备份");
                backupFileRe.setVisibility(View.GONE);
            }
            // Both values start equal, so backout and save see no change until the switch is
            // toggled. For type "photo", the keys read are "photo", "photopath" and "photofile".
            oldOpen = newOpen = SharedPreferenceUtil.getBoolean(type, false);
            oldPath = SharedPreferenceUtil.getString(type + "path", "");
            oldFile = SharedPreferenceUtil.getString(type + "file", "");
            initData();

        }
        back.setOnClickListener(this);
        backupSaveBtn.setOnClickListener(this);
        backupPathRe.setOnClickListener(this);
        backupFileRe.setOnClickListener(this);
        backCheckBtn.setOnClickListener(this);
        // Attached last so that setChecked in initData does not reach onCheckedChanged; newOpen
        // already holds that same value from the assignment above.
        backupSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Shows the check button when a stored path or a stored file exists, and labels each row 已选择
     * (selected) or 未选择 (not selected). The save checks in onClick later compare against these
     * label texts.
     */
    private void initData() {
        //设置备份检测的按钮
        if (oldFile.equals("") && oldPath.equals("")) {
            //当默认的备份路径和备份文件为空时
            backCheckBtn.setVisibility(View.GONE);
        } else {
            backCheckBtn.setVisibility(View.VISIBLE);
        }
        backupSwitch.setChecked(oldOpen);
        if (oldFile.equals("")) {
            backupFileTv.setText("未选择");
        } else {
            backupFileTv.setText("已选择");
        }
        if (oldPath.equals("")) {
            backupPathTv.setText("未选择");
        } else {
            backupPathTv.setText("已选择");
        }
    }

    @Override
    public void onBackPressed() {
        backout();
    }

    /**
     * Counts as having edits when the switch differs from its stored state or a new path or file
     * was picked; turning the switch off and on again counts as no edit.
     */
    public void backout() {

        if (newOpen == oldOpen && newfile.equals("") && newPath.equals("")) {
            //当存在的设置和新设定相同时，直接退出
            MyApplication.getInstance().exitOne(this);
        } else {
            final Alldialog alldialog = new Alldialog(this);
            alldialog.customDioloMsg(activityBackup,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming discards the edits: nothing is written and no result is
                            // set, so AutoBackupActivity keeps its current labels.
                            alldialog.getCustomDailog().dismiss();
                            MyApplication.getInstance().exitOne(BackupActivity.this);
                        }
                    }, "提示", "确定要放弃当前修改？");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                backout();
                break;
            case R.id.backup_path_re:
                // Without a "host" extra the tap is ignored; an empty list only shows a toast that
                // asks the user to search for devices first.
                if (getIntent().hasExtra("host")) {
                    final List<SmbInfo> smbInfos = getIntent().getParcelableArrayListExtra("host");
                    if (!smbInfos.isEmpty()) {
                        showDievceInfo(smbInfos);
                    } else {
                        Toast.makeText(this, "暂未获取到设备信息，请搜索后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.backup_file_re:
                // Only photo and file get a target class here, and the file row is hidden for the
                // other types. Both pickers get "tag" set to true, and the chosen files come back
                // through onActivityResult with FILE_CODE.
                Intent intent = new Intent();
                if (type.equals("photo")) {

                    intent.setClass(this, PPhotoActivity.class);
                    intent.putExtra("tag", true);
                }
                if (type.equals("file")) {
                    intent.setClass(this, POtherActivity.class);
                    intent.putExtra("tag", true);
                }
                startActivityForResult(intent, FILE_CODE);

                break;
            // The check screen receives the stored path and file, not any unsaved newPath or
            // newfile.
            case R.id.back_check_btn:
                Intent infoIntent = new Intent(this, BackupInformationActivity.class);
                infoIntent.putExtra("path", oldPath);
                infoIntent.putExtra("file", oldFile);
                startActivity(infoIntent);
                break;
            case R.id.backup_save_btn:
                // With no edits, saving only closes the screen when backup is on and both labels
                // show a selection (the path alone where the file row is hidden). When backup is
                // off, nothing happens.
                if (newOpen == oldOpen && newPath.equals("") && newfile.equals("")) {
                    //当存在的设置和新设定相同时，检测当前是否设备和文件都有保存信息，
                    if (backupSwitch.isChecked()) {
                        // Label texts are tested instead of fields, so a value that is either
                        // stored or just picked counts as chosen.
                        if (backupPathTv.getText().equals("已选择") && (backupFileRe.getVisibility() == View.GONE || backupFileTv.getText().equals("已选择"))) {
                            MyApplication.getInstance().exitOne(this);
                        } else {
                            Toast.makeText(this, "请选择备份文件和地址！否则无法自动备份", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    //当存在的设置和新设定不同时，开启服务
                    Intent intentService = new Intent(this, BackupService.class);
                    // Turning backup on needs a chosen path, and chosen files too unless the file
                    // row is hidden; turning it off saves without these checks.
                    if (backupSwitch.isChecked()) {
                        //开启自动备份时
                        if (backupPathTv.getText().equals("已选择") && (backupFileRe.getVisibility() == View.GONE || backupFileTv.getText().equals("已选择"))) {
                            // Only non-empty new choices overwrite stored ones, so saving after
                            // only toggling the switch keeps the old path and files.
                            SharedPreferenceUtil.putBoolean(type, newOpen);
                            if (!newPath.equals("")) {
                                SharedPreferenceUtil.putString(type + "path", newPath);
                            }
                            if (!newfile.equals("")) {
                                SharedPreferenceUtil.putString(type + "file", newfile);
                            }
                            Toast.makeText(this, "成功保存数据", Toast.LENGTH_LONG).show();
                            // Returning CHANGE_CODE is what makes AutoBackupActivity's
                            // onActivityResult reload its labels.
                            setResult(AutoBackupActivity.CHANGE_CODE);
                            // The service is told what to do by the action string; the off branch
                            // below sends BACKUP_STOP through the same kind of intent.
                            intentService.setAction(BackupService.BACKUP_START);
                            startService(intentService);
                            MyApplication.getInstance().exitOne(this);
                        } else {
                            Toast.makeText(this, "请选择备份文件和地址！否则无法自动备份", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        SharedPreferenceUtil.putBoolean(type, newOpen);
                        if (!newPath.equals("")) {
                            SharedPreferenceUtil.putString(type + "path", newPath);
                        }
                        if (!newfile.equals("")) {
                            SharedPreferenceUtil.putString(type + "file", newfile);
                        }
                        Toast.makeText(this, "成功保存数据", Toast.LENGTH_LONG).show();
                        setResult(AutoBackupActivity.CHANGE_CODE);
                        intentService.setAction(BackupService.BACKUP_STOP);
                        startService(intentService);
                        MyApplication.getInstance().exitOne(this);
                    }
                }

                break;


        }
    }

    /**
     * Receives the host picked in showDievceInfo as a message with what set to 0. It opens
     * PathActivity with a HostInfo built from that SmbInfo's path and name, and the picked path
     * comes back through onActivityResult with PATH_CODE.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Intent intentpath = new Intent(BackupActivity.this, PathActivity.class);
                    SmbInfo smbInfo = (SmbInfo) msg.obj;
                    HostInfo hostInfo = new HostInfo(smbInfo.getFilePath(), smbInfo.getFileName());
                    intentpath.putExtra("host", hostInfo);
                    startActivityForResult(intentpath, PATH_CODE);
                    break;
            }
        }
    };


    /**
     * Lists each host as its name and path on two lines. The tapped index maps straight back into
     * smbInfos because items is built in the same order. autoDismiss(false) keeps the dialog open
     * after a tap, so onSelection dismisses it itself after posting the choice.
     */
    private void showDievceInfo(final List<SmbInfo> smbInfos) {
        String[] items = new String[smbInfos.size()];
        for (int i = 0; i < smbInfos.size(); i++) {
            items[i] = smbInfos.get(i).getFileName() + "\n" + smbInfos.get(i).getFilePath();

        }
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("请选择")
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        Message msg = new Message();
                        msg.obj = smbInfos.get(which);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        dialog.dismiss();
                    }
                }).autoDismiss(false).build();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Joins the returned file list with commas, so ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg".
        // An empty list leaves newfile as "", which counts as no new choice.
        if (resultCode == FILE_CODE) {
            if (data.hasExtra("file")) {
                String s = "";
                List<String> file = data.getStringArrayListExtra("file");
                for (int i = 0; i < file.size(); i++) {
                    if (i == 0) {
                        s = s + file.get(i);
                    } else {
                        s = s + "," + file.get(i);
                    }
                }
                newfile = s;
                LogUtil.e("备份文件：" + file.toString());
                backupFileTv.setText("已选择");
                backCheckBtn.setVisibility(View.VISIBLE);
            }
        }
        // A returned path replaces newPath and marks the row as selected; it is written to
        // preferences only on save.
        if (resultCode == PATH_CODE) {
            if (data.hasExtra("path")) {
                //备份地址
                newPath = data.getStringExtra("path");
                backupPathTv.setText("已选择");
                backCheckBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only records the toggle. Nothing is stored until save, and backout compares this value
        // with oldOpen.
        newOpen = isChecked;
    }
}
