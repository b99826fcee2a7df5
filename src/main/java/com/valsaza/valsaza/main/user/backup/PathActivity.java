/*
 * Lets the user browse a Samba share folder by folder and pick exactly one folder as the backup
 * path. A pool task lists a folder with jcifs and posts the result to a main-thread Handler. The
 * Handler replaces the shown rows and records each level in allFile, keyed by depth; the back
 * control walks those levels back and finishes the screen at the top. A long press or the select
 * toggle turns on check boxes, and the confirm button returns the single checked path to the
 * caller as the "path" extra.
 */
package com.valsaza.valsaza.main.user.backup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.HostInfo;
import com.valsaza.valsaza.entity.SmbInfo;
import com.valsaza.valsaza.main.adapter.SmbListAdapter;
import com.valsaza.valsaza.utils.dailog.MyProgressDialog;
import com.valsaza.valsaza.utils.net.MyThreadPool;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

/**
 * 路径选择Activity
 */

public class PathActivity extends BeasActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.net_title)
    TextView netTitle;
    @Bind(R.id.user_path_lv)
    ListView userPathLv;

    @Bind(R.id.user_path_btn)
    Button userPathBtn;


    MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because activityPath is only set by binding.
        myProgressDialog = new MyProgressDialog(this, activityPath);
        // Without a host extra nothing is loaded and the list stays empty. The host's path is
        // wrapped as a folder entry so that getSmb lists it instead of rejecting it as a file.
        if (getIntent().hasExtra("host")) {
            HostInfo hostInfo = getIntent().getParcelableExtra("host");

            SmbInfo smbInfo = new SmbInfo();
            smbInfo.setSmbFile(false);
            smbInfo.setIsempty(false);
            smbInfo.setFilePath(hostInfo.getHostPath());
            checkFile = smbInfo;

            // getSmb runs on a pool thread and reports through the handler. The handler's messages
            // are only handled after onCreate returns, so the adapter built in init below exists
            // by the time case 0 uses it.
            getSmb(checkFile);
        }
        init();

    }

    @Override
    public void init() {
        adapter = new SmbListAdapter(smbFiles, this);
        userPathLv.setAdapter(adapter);
        back.setOnClickListener(this);
        allCheck.setOnClickListener(this);
        userPathBtn.setOnClickListener(this);
        userPathLv.setOnItemClickListener(this);
        userPathLv.setOnItemLongClickListener(this);
    }

    /**
     * Depth of the folder shown: 0 is the host's root, and each opened folder adds one.
     */
    private int currPage = -1;//-1代表在起始位置
    private SmbListAdapter adapter;

    /**
     * Listing of each depth, keyed by currPage; opening a new folder at a depth overwrites the
     * listing stored for that depth.
     */
    private SparseArray<List<SmbInfo>> allFile=new SparseArray<>();

    private SmbInfo checkFile;

    @Bind(R.id.activity_path)
    LinearLayout activityPath;
    @Bind(R.id.all_check_tv)
    TextView allCheckTv;
    @Bind(R.id.all_check)
    RelativeLayout allCheck;

    /**
     * Rows shown by the adapter. They are refilled by copying, so clearing this list never touches
     * the lists stored in allFile.
     */
    private List<SmbInfo> smbFiles=new ArrayList<>();


    /*
     * 这地方的path放的是samba地址，即smb://登陆ip/path
     */
    public static List<SmbInfo> getFileNamesFromSmb(String smbMachine) {

        // Stays null when the URL is malformed or the listing fails, which yields an empty list
        // instead of an exception.
        SmbFile[] files = null;

        try {
            SmbFile f = new SmbFile(smbMachine);
            files = f.listFiles();
        } catch (MalformedURLException | SmbException e) {
            e.printStackTrace();
        }

        List<SmbInfo> fileInfos = new ArrayList<>();

        if (files != null) {

            for (SmbFile f : files) {
                try {

                    // Hidden entries are left out, and an SmbException while reading one entry's
                    // attributes drops only that entry.
                    if (f.isHidden()) {

                    } else {
                        SmbInfo fileinfo = new SmbInfo();
                        fileinfo.setFilePath(f.getPath());
                        // replace strips every slash, so a folder name such as "docs/" becomes
                        // "docs".
                        fileinfo.setFileName(f.getName().replace("/", ""));//name会带上一个/
                        fileinfo.setFileLastTime(f.getLastModified());
                        fileinfo.setFileCreateTime(f.createTime());

                        try {
                            // If the type check throws, the entry is still listed but flagged
                            // unknown, so opening it later only shows the folder toast. An entry
                            // that is neither directory nor file keeps SmbInfo's default flags.
                            if (f.isDirectory()) {

                                fileinfo.setSmbFile(false);
                            } else {
                                if (f.isFile()) {
                                    fileinfo.setSmbFile(true);
                                    fileinfo.setFileSize(f.getContentLength());
                                }
                            }
                        } catch (SmbException e) {
                            fileinfo.setUnKnow(true);
                            e.printStackTrace();
                        }

                        fileInfos.add(fileinfo);
                    }

                } catch (SmbException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileInfos;
    }

    public void getSmb(final SmbInfo info) {

        MyThreadPool.putRunToPool(new Runnable() {
            @Override
            public void run() {
                // Dispatches by entry kind: an unknown entry sends -1 and a file sends 1, and both
                // only show a toast. A folder is listed over the network and its listing is sent
                // as 0.
                if (info.isUnKnow()) {
                    handler.sendEmptyMessage(-1);
                } else {

                    if (info.isSmbFile()) {
                        Message msg = new Message();
                        msg.obj = info;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        List<SmbInfo> listfile = getFileNamesFromSmb(info.getFilePath());

                        //将结果放进msg中
                        Message msg = new Message();
                        msg.obj = listfile;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
                // Sent after every branch, so the progress dialog is dismissed even when it was
                // never shown, as on the initial load.
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 处理UI
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case -1:
                    Toast.makeText(PathActivity.this, "请选择文件夹作为路径！", Toast.LENGTH_SHORT).show();
                    break;
                // Example: the first load moves currPage from -1 to 0, and opening a subfolder
                // makes it 1 and stores that listing at key 1.
                case 0:
                    smbFiles.clear();
                    smbFiles.addAll((List<SmbInfo>) (msg.obj));
                    if (currPage == -1) {
                        currPage = 0;
                    } else {
                        currPage++;
                    }

                    allFile.put(currPage, ((List<SmbInfo>) msg.obj));
                    adapter.setCheck();
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    Toast.makeText(PathActivity.this, "请选择文件夹作为路径！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    myProgressDialog.dismis();
                    break;
            }
        }
    };

    /**
     * 返回上一级
     */
    private void backlast() {

        // From depth 1, back returns to 0 and restores the root listing from allFile. From depth 0
        // it drops to -1 and closes the screen.
        currPage--;

        if (currPage < 0) {
            finish();
        } else {
            smbFiles.clear();
            smbFiles.addAll(allFile.get(currPage));
            adapter.setCheck();
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                backlast();
                break;

            case R.id.all_check:
                // The label text doubles as the mode flag, and "选择" means selection is off.
                if (allCheckTv.getText().equals("选择")) {

                    allCheckTv.setText("取消");
                    adapter.showCheck(true);
                    userPathBtn.setVisibility(View.VISIBLE);
                } else {
                    allCheckTv.setText("选择");
                    // Leaving selection mode unchecks every row before it hides the boxes and the
                    // confirm button.
                    adapter.checkAll(false);
                    adapter.showCheck(false);
                    userPathBtn.setVisibility(View.GONE);
                }
                break;

            case R.id.user_path_btn:
                List<String> infos = getCheckFiles(adapter.getCheck());
                if (infos.isEmpty()) {
                    Toast.makeText(this, "未选择任何路径！", Toast.LENGTH_SHORT).show();
                } else {
                    // Only a single checked folder is accepted. It goes back to the caller with
                    // BackupActivity.PATH_CODE before the screen is closed through MyApplication.
                    if (infos.size() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("path", infos.get(0));
                        setResult(BackupActivity.PATH_CODE, intent);
                        MyApplication.getInstance().exitOne(this);
                    } else {
                        Toast.makeText(this, "只能选择一个作为备份路径", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(!smbFiles.get(position).isSmbFile()){
            //只有是文件夹的时候需要显示加载圈
            myProgressDialog.show();
        }

        // Files and unknown entries reach getSmb too, and end in a toast instead of a new listing.
        getSmb(smbFiles.get(position));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // A long press enters selection mode if it is off and checks the pressed row.
            if (allCheckTv.getText().equals("选择")) {
                allCheckTv.setText("取消");

            }
            adapter.showCheck(true);
            adapter.checkOne(position);
            userPathBtn.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();

        // Returning true consumes the long press, so onItemClick does not also open the row.
        return true;
    }

    public List<String> getCheckFiles(SparseBooleanArray sba) {
        List<String> list = new ArrayList<>();
        // Positions 0 to size()-1 are looked up as keys, and each checked one adds the path of the
        // row at that position in smbFiles.
        for (int i = 0; i < sba.size(); i++) {
            if (sba.get(i)) {
                list.add(smbFiles.get(i).getFilePath());
            }
        }
        return list;
    }

}
