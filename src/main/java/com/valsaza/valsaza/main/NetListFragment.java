/*
 * Lets the user move through SMB hosts and shares one level at a time, and view, download, upload,
 * copy, move, rename, delete and create entries there. The folders visited are kept as a stack in
 * path, with the depth in currNum. checkFile is the folder being shown and lastCheckInfo the one
 * listed last. Each listing starts from the pull-to-refresh listener and ends in handler case 0,
 * which decides whether a new level was entered. Edit mode shows check boxes, and its actions
 * arrive through popListener from the activity's bottom bars and the more popup.
 */
package com.valsaza.valsaza.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.LogUtils;
import com.valsaza.valsaza.Beas.BeasFragment;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.entity.FolderInfo;
import com.valsaza.valsaza.entity.SmbInfo;
import com.valsaza.valsaza.main.adapter.LocalPopupAdapter;
import com.valsaza.valsaza.main.adapter.SmbListAdapter;
import com.valsaza.valsaza.main.locad.StorageActivity;
import com.valsaza.valsaza.main.net.OpenImageActivity;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.DB.localDB.FolderDBUtils;
import com.valsaza.valsaza.utils.dailog.Alldialog;
import com.valsaza.valsaza.utils.dailog.MorePopupWindow;
import com.valsaza.valsaza.utils.dailog.MyProgressDialog;
import com.valsaza.valsaza.utils.net.ACache;
import com.valsaza.valsaza.utils.net.MyThreadPool;
import com.valsaza.valsaza.utils.net.ScanDeviceTool;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.LogUtil;
import com.valsaza.valsaza.utils.view.SmbImageLoad;
import com.valsaza.valsaza.utils.view.StringUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jcifs.netbios.NbtAddress;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

/**
 * Screen that browses SMB shares: the root level lists hosts found on the network, deeper levels
 * list folders and files of one share. Network calls run on MyThreadPool, and results come back
 * through handler (listing, open, paste, delete, create) and createRenameHandler (create and rename
 * results), which touch views on the main thread.
 */
public class NetListFragment extends BeasFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Serves as the request code when the image viewer is started, and onActivityResult compares
     * it with the result code. So the list is only refreshed when the viewer sends back this same
     * number.
     */
    public static final int IMG_REQUEST_CODE = 359;
    /**
     * The fields below are filled in onCreateView and nulled in onDestroyView. Anything that runs
     * after the view is destroyed has to null-check them, as the handlers do with netListLv and
     * netXrv.
     */
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.net_list_sort)
    RelativeLayout netListSort;
    @Bind(R.id.net_list_back)
    RelativeLayout netListBack;
    @Bind(R.id.net_title)
    TextView netTitle;
    @Bind(R.id.net_list_create)
    RelativeLayout netListCreate;
    @Bind(R.id.net_list_up)
    RelativeLayout netListUp;
    @Bind(R.id.net_list_top)
    LinearLayout netListTop;
    @Bind(R.id.net_list_lv)
    ListView netListLv;
    @Bind(R.id.net_xrv)
    XRefreshView netXrv;
    @Bind(R.id.activity_net_list)
    LinearLayout activityNetList;
    @Bind(R.id.all_check_tv)
    TextView allCheckTv;
    @Bind(R.id.cancel_tv)
    TextView cancelTv;
    @Bind(R.id.net_title_img)
    ImageView netTitleImg;
    @Bind(R.id.sort_tv)
    TextView sortTv;
    private DeviceActivity context;
    SmbListAdapter adapter;
    /**
     * Backing list of the adapter. It is cleared and refilled in place so the adapter keeps
     * holding the same list object.
     */
    private List<SmbInfo> files = new ArrayList<>();
    private MyProgressDialog myProgressDialog;
    EditText createEt;
    View view;
    EditText renameEt;
    /**
     * Folder whose contents are shown. An empty path stands for the root level, where hosts are
     * listed instead of files.
     */
    private SmbInfo checkFile;
    /**
     * Folder of the previous listing, null before the first one. Case 0 compares its name with
     * checkFile's to tell a new level from a refresh.
     */
    private SmbInfo lastCheckInfo;
    /**
     * Stack of listed folders. Index currNum - 1 is the folder on screen, and backLastPage pops
     * from it.
     */
    private List<SmbInfo> path = new ArrayList<>();
    /**
     * Sources picked by move or copy. They are kept here until paste is tapped, possibly in
     * another folder.
     */
    private List<SmbInfo> pasteFiles = new ArrayList<>();
    private SmbImageLoad smbImageLoad;
    /**
     * Result of the last host scan, assigned whenever the root level is listed.
     */
    public ArrayList<SmbInfo> host = new ArrayList<>();
    private ScanDeviceTool scanTool;
    private PopupWindow sortPopup;
    private SmbInfo operationFile;
    private MorePopupWindow morePopup;
    private Alldialog renameDialog;
    /**
     * Either "move" or "copy". paste reads it on the pool thread to decide whether the sources are
     * deleted afterwards.
     */
    private String pasteType;
    private Alldialog createDialog;
    private Alldialog localDialog;
    /**
     * Kept in the fragment so restoreLastRefreshTime can show the old time again after the view is
     * recreated.
     */
    private long lastRefreshTime;
    /**
     * Depth of navigation. It is 1 at the host list and grows by one for each new level in case 0.
     */
    private int currNum = 0;

    /**
     * Must be called before the view is created, because init passes this activity to the dialogs,
     * adapter and edit texts.
     */
    public void setContext(DeviceActivity context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_net_list, container, false);
        // Binding must come before init, because init sets listeners and adapters on the bound
        // views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void init() {

        // An empty name and path make getSmb scan for hosts, and make case 0 show the logo instead
        // of a title.
        checkFile = new SmbInfo();
        checkFile.setFileName("");
        checkFile.setFilePath("");

        // The scan tool outlives view recreation, so it is only made once.
        if (scanTool == null) {
            scanTool = new ScanDeviceTool();
        }

        // The refresh listener set here is what loads every listing, including the first one.
        setXrv();
        myProgressDialog = new MyProgressDialog(context, activityNetList);
        smbImageLoad = new SmbImageLoad(context);
        adapter = new SmbListAdapter(files, context);
        // Both edit texts are made once and reused by their dialogs. Handler cases 6 and 7 read
        // their text, and createRenameHandler clears it after each result.
        createEt = new EditText(context);
        createEt.setBackgroundColor(getResources().getColor(R.color.gary));
        // The emoji filter limits what can be typed into new folder names and new names.
        createEt.setFilters(new InputFilter[]{StringUtil.emojiFilter});
        createEt.setTextColor(Color.BLACK);
        renameEt = new EditText(context);
        renameEt.setBackgroundColor(getResources().getColor(R.color.gary));
        renameEt.setFilters(new InputFilter[]{StringUtil.emojiFilter});
        renameEt.setTextColor(Color.BLACK);
        netListLv.setAdapter(adapter);


        cancelTv.setOnClickListener(this);
        netListCreate.setOnClickListener(this);
        netListUp.setOnClickListener(this);
        netListSort.setOnClickListener(this);
        netListBack.setOnClickListener(this);
        netListLv.setOnItemClickListener(this);
        netListLv.setOnItemLongClickListener(this);
    }

    /**
     * Pull down reloads checkFile. Pull up is allowed but stopped at once, because a listing
     * arrives whole and has no further pages.
     */
    public void setXrv() {
        netXrv.setPullLoadEnable(true);
        netXrv.setPullRefreshEnable(true);
        netXrv.setAutoLoadMore(false);
        netXrv.setAutoRefresh(true);
        // Shows the time of the last refresh recorded before the view was recreated.
        netXrv.restoreLastRefreshTime(lastRefreshTime);
        netXrv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getSmb(checkFile);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
                // The listener can fire after onDestroyView has nulled the view, hence the check.
                if (netXrv != null) {
                    netXrv.stopLoadMore();
                }
            }
        });
    }


    /**
     * Only the result code is checked, not requestCode, so any result equal to IMG_REQUEST_CODE
     * reloads the folder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == IMG_REQUEST_CODE) {
            if (netXrv != null) {
                netXrv.startRefresh();
            }
        }
    }

    /**
     * Runs on the pool and reports back through handler. An unknown entry posts -1. A file posts 1
     * so it is opened on the main thread. A folder, or the root, is listed and posted as 0 with
     * its listing. Every path ends with message 3, which stops the refresh spinner.
     */
    public void getSmb(final SmbInfo info) {

        MyThreadPool.putRunToPool(new Runnable() {
            @Override
            public void run() {

                List listfile;

                if (info.isUnKnow()) {
                    handler.sendEmptyMessage(-1);
                } else if (info.isSmbFile()) {
                    Message msg = new Message();
                    msg.obj = info;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    // An empty path means the root, so a network scan replaces the listing, and
                    // host keeps the result.
                    if (info.getFilePath().equals("")) {

                        listfile = host = getDeivceInfo();

                    } else {

                        if (lastCheckInfo.getFilePath().equals("") && info.isDevice()) {
                            info.setFilePath("smb://" + info.getFilePath() + "/");
                        }


                        // The label set from the sort popup picks the order: "时间" (time) sorts by
                        // last change, "文件名" (file name) sorts by name, and anything else keeps
                        // the server's order.
                        if (sortTv.getText().equals("时间")) {
                            listfile = timeSort(getFileNamesFromSmb(info.getFilePath()));
                        } else if (sortTv.getText().equals("文件名")) {
                            listfile = nameSort(getFileNamesFromSmb(info.getFilePath()));
                        } else {

                            listfile = getFileNamesFromSmb(info.getFilePath());

                        }
                    }

                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // The folder travels with its listing, so case 0 can push the right entry onto
                    // path and use its name for the title.
                    bundle.putParcelable("smbfile", info);
                    msg.setData(bundle);
                    msg.obj = listfile;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

                handler.sendEmptyMessage(3);

            }
        });

    }

    /**
     * Static, so it is shared by every instance. It holds the image paths of the last folder
     * listed and is handed to the image viewer.
     */
    private static ArrayList<String> img_file = new ArrayList<>();

    /**
     * A bad URL or a failed listing only logs and gives an empty list. Each call also refills
     * img_file with the image files found in this folder.
     */
    public static List<SmbInfo> getFileNamesFromSmb(String smbMachine) {
        SmbFile[] files = null;
        try {
            SmbFile file = new SmbFile(smbMachine);
            files = file.listFiles();
        } catch (MalformedURLException | SmbException e) {
            e.printStackTrace();
        }

        List<SmbInfo> fileNames = new ArrayList<>();
        img_file.clear();
        if (files != null) {
            for (SmbFile smbFile : files) {
                try {

                    // Hidden entries are skipped. An entry whose hidden check throws is dropped
                    // too, because the outer catch skips the add.
                    if (!smbFile.isHidden()) {
                        SmbInfo fileInfo = new SmbInfo();
                        fileInfo.setFilePath(smbFile.getPath());
                        // Folder names from jcifs end in a slash, so "photos/" becomes "photos"
                        // for display.
                        fileInfo.setFileName(smbFile.getName().replace("/", ""));
                        fileInfo.setFileLastTime(smbFile.getLastModified());
                        fileInfo.setFileCreateTime(smbFile.createTime());
                        fileInfo.setParentName(smbFile.getParent());
                        fileInfo.setDevice(false);
                        try {
                            // If the type check throws, the entry is still listed but marked
                            // unknown. getSmb then refuses to open it, and long click and download
                            // both stop at it.
                            if (smbFile.isDirectory()) {
                                fileInfo.setSmbFile(false);

                            } else if (smbFile.isFile()) {
                                fileInfo.setSmbFile(true);
                                // Only files get a size and count as images; folders keep the
                                // default size.
                                fileInfo.setFileSize(smbFile.getContentLength());
                                if (FileUtil.getTypeClass(fileInfo.getFilePath()).equals(FileUtil.IMAGE_NAME)) {
                                    img_file.add(fileInfo.getFilePath());
                                }
                            }
                        } catch (SmbException e) {
                            fileInfo.setUnKnow(true);
                            e.printStackTrace();
                        }


                        fileNames.add(fileInfo);
                    }
                } catch (SmbException e) {
                    e.printStackTrace();
                }
            }
        }


        return fileNames;
    }

    /**
     * Each scanned address is resolved through NetBIOS, and its second name becomes the label.
     * Hosts without one are left out. The path is the bare host address, which getSmb later turns
     * into an smb URL. An UnknownHostException ends the loop, returning the hosts found before it.
     */
    private ArrayList<SmbInfo> getDeivceInfo() {
        SmbInfo smbInfo = null;
        ArrayList<SmbInfo> smbInfos = new ArrayList<>();
        try {
            List<String> list = scanTool.scan();
            for (String key : list) {
                NbtAddress address = NbtAddress.getByName(key);
                String hostName = address.firstCalledName();
                String name = address.nextCalledName();
                LogUtil.e("address ------------->> " + key + "||" + hostName + "||" + name + "\n");
                if (name != null) {
                    smbInfo = new SmbInfo();
                    smbInfo.setDevice(true);
                    smbInfo.setFileName(name);
                    smbInfo.setFilePath(address.getHostAddress());
                    smbInfo.setSmbFile(false);
                    smbInfo.setIsempty(false);
                    smbInfo.setParentName("");

                    LogUtils.e("子文件地址" + address.getHostAddress());
                    LogUtils.e("子文件" + name);
                    smbInfos.add(smbInfo);
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return smbInfos;
    }

    /**
     * Runs on the thread that created the fragment. Each message first hides the progress dialog.
     * Once onDestroyView has unbound the views, only a move's sources are still deleted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is hidden for every message, including those that return early
            // below.
            myProgressDialog.dismis();
            if (netListLv == null && !(msg.what == 2 && msg.arg1 > 0)) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The listing is always stored. Title, path and depth change only when the
                    // folder differs by name from the last one listed.
                    SmbInfo smbInfo = msg.getData().getParcelable("smbfile");
                    files.clear();
                    files.addAll((List) msg.obj);
                    adapter.setCheck();
                    // A refresh of the same folder, or the refresh started by backLastPage, keeps
                    // the depth. Opening a subfolder pushes it and raises currNum by one.
                    if (lastCheckInfo == null || !lastCheckInfo.getFileName().equals(checkFile.getFileName())) {
                        // An empty name is the root host list, which shows the logo instead of a
                        // folder title.
                        if (checkFile.getFileName().equals("")) {
                            netTitleImg.setVisibility(View.VISIBLE);
                            netTitle.setVisibility(View.GONE);
                            path.add(smbInfo);
                        } else {
                            netTitleImg.setVisibility(View.GONE);
                            netTitle.setVisibility(View.VISIBLE);

                            // The edit bar appears only inside shares. Entries of the host level
                            // are marked as devices.
                            if (!checkFile.isDevice() && netListTop.getVisibility() == View.GONE) {
                                cancelTv.setVisibility(View.VISIBLE);
                                netListTop.setVisibility(View.VISIBLE);
                            }
                            path.add(smbInfo);
                            netTitle.setText(smbInfo.getFileName());
                        }
                        currNum++;
                    }

                    // At depth 1 the label is "退出" (exit), which onClick treats as leaving the
                    // screen. Deeper, it is "返回" (back), which pops one level.
                    if (currNum == 1) {
                        back.setText("退出");
                    } else {
                        back.setText("返回");
                    }

                    netListLv.requestLayout();
                    adapter.notifyDataSetChanged();
                    // Set after the comparison above, so the next listing is compared with this
                    // one.
                    lastCheckInfo = checkFile;
                    lastRefreshTime = netXrv.getLastRefreshTime();
                    break;
                case 1:
                    open((SmbInfo) msg.obj);
                    break;
                // Paste result. arg1 > 0 means a move, so the copied sources are deleted
                // afterwards. A copy (arg1 -1) or a failure (arg1 0) only leaves edit mode.
                case 2:

                    if (msg.arg1 > 0) {
                        final List<SmbInfo> movedFiles = (List<SmbInfo>) msg.obj;
                        // The sources are deleted on the pool. Each deleted entry posts case 5,
                        // which refreshes the list again.
                        MyThreadPool.putRunToPool(new Runnable() {
                            @Override
                            public void run() {
                                for (SmbInfo info : movedFiles) {
                                    delete(info.getFilePath());
                                }
                            }
                        });
                    } else {
                        // arg1 0: a copy failed and paste stopped there.
                        if (msg.arg1 == 0) {
                            Toast.makeText(context, "粘贴失败！", Toast.LENGTH_SHORT).show();
                        }
                        dismisscheck();
                        myProgressDialog.dismis();
                    }

                    // Both a move and a copy reload the folder that was pasted into.
                    if (netXrv != null) {
                        netXrv.startRefresh();
                    }
                    break;
                // Last message of every getSmb run: it records the refresh time and ends the
                // pull-to-refresh animation.
                case 3:
                    myProgressDialog.dismis();
                    if (netXrv != null) {
                        lastRefreshTime = netXrv.getLastRefreshTime();
                        netXrv.stopRefresh();
                    }

                    break;
                case 4:
                    // obj is the local path returned by ACache.put in openSmbFile. If no activity
                    // can take the intent, the exception is dropped and nothing else happens.
                    Intent it = FileUtil.openFile((String) msg.obj, context);
                    try {
                        startActivity(it);
                    } catch (Exception e) {

                    }

                    myProgressDialog.dismis();
                    break;
                // Sent once per deleted file or folder, including nested entries, so a bulk delete
                // refreshes the list several times. arg1 0 means that entry was not deleted.
                case 5:
                    // Hides the activity's bar of edit actions, shown again by the next long click
                    // or edit tap.
                    context.dismissMore();
                    myProgressDialog.dismis();
                    if (msg.arg1 > 0) {
                        dismisscheck();
                        netXrv.startRefresh();
                    } else {
                        Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    dismisscheck();
                    final String newFolder = checkFile.getFilePath() + createEt.getText().toString();
                    MyThreadPool.putRunToPool(new Runnable() {
                        @Override
                        public void run() {
                            create(newFolder);
                        }
                    });
                    break;
                case 7:
                    // Sent by the rename dialog's confirm button. The text is read on the main
                    // thread before the work moves to the pool, and operationFile was set by
                    // showRename.
                    final String newName = renameEt.getText().toString();
                    dismisscheck();
                    if (newName.equals("")) {
                        Toast.makeText(context, "文件名不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        MyThreadPool.putRunToPool(new Runnable() {
                            @Override
                            public void run() {

                                reName(operationFile, newName);
                            }
                        });
                    }
                    break;
                case -1:
                    Toast.makeText(context, "此文件破损或异常，是无法打开的格式", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pops one level and reloads the folder below it. Trace from depth 3: currNum becomes 2,
     * path[2] is removed, and checkFile becomes path[1]. The refresh lists path[1] again, and case
     * 0 does not push it, because lastCheckInfo is that same object.
     */
    private void backLastPage() {
        currNum--;

        // Going back from depth 0 or depth 1 closes the activity, through this branch or the one
        // at the end.
        if (currNum < 0) {
            context.finish();
        } else {
            path.remove(currNum);

            if (currNum > 0) {

                if (currNum == 1) {
                    back.setText("退出");
                } else {
                    back.setText("返回");
                }

                files.clear();
                adapter.setCheck();
                lastCheckInfo = checkFile = path.get(currNum - 1);
                // Back at the share level or the host list, the edit bar is hidden. At the host
                // list, the logo replaces the title.
                if (currNum <= 2) {
                    if (currNum == 1) {
                        netTitle.setVisibility(View.GONE);
                        netTitleImg.setVisibility(View.VISIBLE);
                    }
                    netListTop.setVisibility(View.GONE);
                    cancelTv.setVisibility(View.GONE);
                }


                // files was just cleared, so this empties img_file. The refresh started below
                // refills it through getFileNamesFromSmb.
                if (!img_file.isEmpty()) {
                    img_file.clear();
                    for (SmbInfo f : files) {
                        if (FileUtil.getTypeClass(f.getFilePath()).equals(FileUtil.IMAGE_NAME)) {
                            img_file.add(f.getFilePath());
                        }
                    }
                }

                netTitle.setText(checkFile.getFileName());
                netListLv.requestLayout();
                adapter.notifyDataSetChanged();
                netXrv.startRefresh();
            } else if (currNum == 0) {
                context.finish();
            }
        }
    }

    /**
     * Reports from create (what 1) and reName (what 2). arg1 0 means success and reloads the
     * folder; anything else shows a toast. The matching edit text is cleared either way, so the
     * next dialog starts empty.
     */
    Handler createRenameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 0) {
                        if (netXrv != null) {
                            netXrv.startRefresh();
                        }
                    } else {
                        Toast.makeText(context, "文件夹已存在，无需重复创建哦！", Toast.LENGTH_SHORT).show();
                    }
                    createEt.setText("");
                    break;
                case 2:
                    if (msg.arg1 == 0) {
                        if (netXrv != null) {
                            netXrv.startRefresh();
                        }
                    } else {
                        Toast.makeText(context, "重命名失败！", Toast.LENGTH_SHORT).show();
                    }
                    renameEt.setText("");
                    break;
            }
        }
    };

    /**
     * Handles the top bar buttons and the two sort entries, whose listener is set to this fragment
     * in showSort.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_list_back:
                // In edit mode the back label is hidden, and a tap on this area selects every row
                // instead.
                if (back.getVisibility() == View.VISIBLE) {
                    // "退出" (exit) leaves through the activity; "返回" (back) pops one level.
                    if (back.getText().equals("退出")) {
                        context.onBackPressed();
                    } else {
                        backLastPage();
                    }
                } else {
                    adapter.checkAll(true);
                }
                break;
            case R.id.all_check_tv:
                adapter.checkAll(true);

                break;
            case R.id.cancel_tv:
                // "编辑" (edit) enters edit mode with nothing checked; any other label, "取消"
                // (cancel), leaves it and unchecks everything.
                if (cancelTv.getText().equals("编辑")) {
                    adapter.checkAll(false);
                    context.showMore(popListener, true);
                    back.setVisibility(View.GONE);
                    allCheckTv.setVisibility(View.VISIBLE);
                    cancelTv.setText("取消");
                    adapter.showCheck(true);
                } else {
                    context.dismissMore();
                    allCheckTv.setVisibility(View.GONE);
                    cancelTv.setText("编辑");
                    back.setVisibility(View.VISIBLE);
                    adapter.checkAll(false);
                    adapter.showCheck(false);
                }

                break;
            case R.id.net_list_sort:
                showSort();
                break;
            case R.id.net_list_up:
                localUp();
                break;

            case R.id.net_list_create:

                createSmbFile();

                break;
            case R.id.sort_name:
                // The new label only takes effect on the next listing, so a refresh is started at
                // once.
                sortTv.setText("文件名");
                sortPopup.dismiss();
                netXrv.startRefresh();
                break;
            case R.id.sort_time:
                sortTv.setText("时间");
                sortPopup.dismiss();
                netXrv.startRefresh();
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The progress dialog stays until the first handler message of this getSmb run.
        SmbInfo file = files.get(position);
        myProgressDialog.show();
        // Only folders become checkFile. Opening a file leaves the shown folder, and case 0's
        // level logic, unchanged.
        if (!file.isSmbFile()) {
            checkFile = file;
        }

        getSmb(file);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long click works only below the host list, and only on entries that are not unknown. It
        // starts edit mode with the pressed row already checked.
        operationFile = files.get(position);

        if (currNum > 1 && !operationFile.isUnKnow()) {
            context.showMore(popListener, operationFile.isSmbFile());
            back.setVisibility(View.GONE);
            allCheckTv.setVisibility(View.VISIBLE);
            cancelTv.setText("取消");
            adapter.showCheck(true);
            adapter.checkOne(position);
        }

        // Returning true consumes the press, so no item click follows it.
        return true;
    }

    /**
     * Checks positions 0 to size() - 1 of the array in order. Files at positions whose flag is
     * true are collected, so the result follows list order.
     */
    public List<SmbInfo> getCheckFiles(SparseBooleanArray array) {
        List<SmbInfo> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i)) {
                list.add(files.get(i));
            }
        }

        return list;
    }


    /**
     * Shared by the activity's edit bar, its paste bar and the more popup. The selection is read
     * again at the start of every click, and the list is redrawn at the end, whatever the button.
     */
    View.OnClickListener popListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final List<SmbInfo> lists = getCheckFiles(adapter.getCheck());

            switch (v.getId()) {
                case R.id.main_delete:
                    if (lists.isEmpty()) {
                        Toast.makeText(context, "没有选择任何文件", Toast.LENGTH_SHORT).show();
                    } else if (lists.size() == 1) {
                        myProgressDialog.show();
                        context.dismissMore();
                        MyThreadPool.putRunToPool(new Runnable() {
                            @Override
                            public void run() {
                                delete(lists.get(0).getFilePath());
                            }
                        });

                    } else {
                        myProgressDialog.show();
                        MyThreadPool.putRunToPool(new Runnable() {
                            @Override
                            public void run() {
                                // All deletes run one after another in a single pool task, and
                                // each posts its own case 5 message.
                                for (int i = 0; i < lists.size(); i++) {
                                    delete(lists.get(i).getFilePath());
                                }
                            }
                        });
                    }
                    break;
                case R.id.main_down:
                    if (lists.isEmpty()) {
                        Toast.makeText(context, "没有选择任何文件", Toast.LENGTH_SHORT).show();
                    } else {
                        // Downloads start from the default folder of LoadService. Folders add
                        // their names to that path in down.
                        down(lists, LoadService.DOWNLOAD_PATH);
                        context.dismissMore();
                        dismisscheck();
                    }

                    break;
                case R.id.main_more:
                    if (morePopup == null) {
                        morePopup = new MorePopupWindow(context, popListener);
                    }

                    // The popup is placed from the position of the activity's more button and
                    // raised by 10 pixels.
                    int[] window = morePopup.calculatePopWindowPos(context.mainMore);
                    window[1] -= 10;
                    morePopup.showAtLocation(activityNetList, Gravity.START | Gravity.TOP, window[0], window[1]);

                    break;
                case R.id.main_rename:

                    showRename();
                    break;
                case R.id.main_move:
                    // pasteFiles is replaced before the empty check, so an empty selection also
                    // clears an earlier pick.
                    pasteFiles.clear();
                    pasteFiles.addAll(lists);
                    if (lists.isEmpty()) {
                        Toast.makeText(context, "没有选择任何文件", Toast.LENGTH_SHORT).show();
                    } else {
                        dismisscheck();
                        context.showPaste(popListener);
                        pasteType = "move";
                    }
                    break;
                case R.id.popup_copy:
                    pasteFiles.clear();
                    pasteFiles.addAll(lists);
                    if (lists.isEmpty()) {
                        Toast.makeText(context, "没有选择任何文件", Toast.LENGTH_SHORT).show();
                    } else {
                        context.showPaste(popListener);
                        dismisscheck();
                        if (morePopup != null) {
                            morePopup.dismiss();
                        }
                        pasteType = "copy";
                    }
                    break;
                case R.id.main_paste:
                    myProgressDialog.show();
                    context.dismissPaste();

                    // The target is the folder on screen when paste is tapped, which may differ
                    // from the folder where the sources were picked.
                    paste(pasteFiles, checkFile);


                    break;
                case R.id.main_paste_dismiss:
                    context.dismissPaste();
                    dismisscheck();
                    break;

                case R.id.popup_dismiss:
                    if (morePopup != null) {
                        morePopup.dismiss();
                    }
                    context.dismissMore();
                    dismisscheck();
                    break;
            }


            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Copies each source into the target folder under its own name. A move is done as copy plus
     * delete. The first failure stops the loop and sends message 2 with arg1 0, so nothing is
     * deleted.
     */
    private void paste(final List<SmbInfo> sources, final SmbInfo checkFile) {
        MyThreadPool.putRunToPool(new Runnable() {
            @Override
            public void run() {

                try {
                    for (SmbInfo p : sources) {
                        SmbFile smbFile = new SmbFile(p.getFilePath());
                        // Each source keeps its own name inside the target folder.
                        SmbFile copyFile = new SmbFile(checkFile.getFilePath() + "/" + smbFile.getName());
                        smbFile.copyTo(copyFile);
                    }

                    Message msg = new Message();
                    msg.what = 2;
                    // pasteType is read only after every copy has succeeded; a failure leaves it
                    // unused.
                    if (pasteType.equals("move")) {
                        msg.arg1 = 1;
                        msg.obj = sources;
                    } else {

                        msg.arg1 = -1;

                    }
                    handler.sendMessage(msg);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // An empty message leaves arg1 at 0, which case 2 reports as a failed paste.
                    handler.sendEmptyMessage(2);
                } catch (SmbException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

    /**
     * The popup is built once and reused. Being focusable with a transparent background lets a
     * touch outside or the back key close it.
     */
    private void showSort() {
        if (sortPopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_sort_popup, null);
            TextView time = (TextView) view.findViewById(R.id.sort_time);
            TextView name = (TextView) view.findViewById(R.id.sort_name);
            time.setOnClickListener(this);
            name.setOnClickListener(this);
            sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sortPopup.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            sortPopup.setBackgroundDrawable(dw);
            sortPopup.showAsDropDown(netListSort);
        } else {
            sortPopup.showAsDropDown(netListSort);
        }

    }

    /**
     * Sorts in place, newest first. Only the sign of the difference is used, because a long
     * difference would not fit the int result. Times 100 and 200 give 200 - 100 > 0, so 1 is
     * returned and 200 comes first.
     */
    private List<SmbInfo> timeSort(List<SmbInfo> smbList) {

        Collections.sort(smbList, new Comparator<SmbInfo>() {
            @Override
            public int compare(SmbInfo o1, SmbInfo o2) {
                int i = 0;
                if (o2.getFileLastTime() - o1.getFileLastTime() > 0) {
                    i = 1;
                } else if (o2.getFileLastTime() - o1.getFileLastTime() < 0) {
                    i = -1;
                }

                return i;
            }
        });

        return smbList;
    }

    /**
     * Sorts in place by String.compareTo, which is case-sensitive, so "B" comes before "a".
     */
    private List<SmbInfo> nameSort(List<SmbInfo> list) {
        Collections.sort(list, new Comparator<SmbInfo>() {
            @Override
            public int compare(SmbInfo o1, SmbInfo o2) {
                int t = 0;
                if (o1.getFileName().compareTo(o2.getFileName()) > 0) {
                    t = 1;
                } else if (o1.getFileName().compareTo(o2.getFileName()) < 0) {
                    t = -1;
                }
                return t;
            }
        });


        return list;
    }

    private void showRename() {

        // Only exactly one selected entry can be renamed. It is stored in operationFile, which
        // handler case 7 passes to reName.
        List<SmbInfo> list = getCheckFiles(adapter.getCheck());
        if (list.isEmpty()) {
            Toast.makeText(context, "未选中任何文件！", Toast.LENGTH_SHORT).show();
        } else if (list.size() == 1) {
            operationFile = list.get(0);

            context.dismissMore();
            if (list.get(0).isSmbFile() && list.get(0).getFileName().contains(".")) {
                // For files, the extension is cut from the edited name, and reName adds it back. A
                // file name with no "." is edited whole, like a folder's.
                renameEt.setText(list.get(0).getFileName().substring(0, list.get(0).getFileName().lastIndexOf(".")));
            } else {
                renameEt.setText(list.get(0).getFileName());
            }

            // The dialog and its two buttons are built once. Later calls only show it again with
            // the new text in renameEt.
            if (renameDialog == null) {
                renameDialog = new Alldialog(context);

                renameDialog.customDioloLayout(activityNetList, renameEt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDialog.getCustomDailog().dismiss();
                        // The rename goes through handler case 7, which reads the text and starts
                        // the pool task.
                        handler.sendEmptyMessage(7);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDialog.getCustomDailog().dismiss();
                        dismisscheck();
                    }
                }, "重命名");
            } else {
                renameDialog.getCustomDailog().show();
            }
        } else {
            Toast.makeText(context, "不支持多文件命名", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Files keep their old extension. If the renamed path does not exist afterwards, or an
     * exception is thrown, this counts as a failure.
     */
    private void reName(SmbInfo info, String newName) {
        Message msg = new Message();
        try {
            // what 2 selects the rename branch of createRenameHandler. arg1 0 reports success and
            // 1 failure.
            msg.what = 2;
            SmbFile smbFile = new SmbFile(info.getFilePath());
            String newPath;
            if (info.isSmbFile() && info.getFileName().contains(".")) {
                newPath = smbFile.getParent() + "/" + newName + "." + FileUtil.getType(info.getFileName());
            } else {
                newPath = smbFile.getParent() + "/" + newName;
            }
            SmbFile newFile = new SmbFile(newPath);
            smbFile.renameTo(newFile);
            // Success is judged by whether the new path exists after renameTo.
            if (newFile.exists()) {
                msg.arg1 = 0;
            } else {
                msg.arg1 = 1;
            }
        } catch (MalformedURLException | SmbException e) {
            e.printStackTrace();
            msg.arg1 = 1;
        }

        createRenameHandler.sendMessage(msg);
    }

    /**
     * Restores the normal top bar and hides the check boxes. Check states are kept, and the
     * activity's bars are hidden by their own calls.
     */
    private void dismisscheck() {
        allCheckTv.setVisibility(View.GONE);
        cancelTv.setText("编辑");
        back.setVisibility(View.VISIBLE);
        adapter.showCheck(false);
    }

    /**
     * Deletes depth first: children are removed before their folder. Each file, and each folder
     * that was non-empty, posts its own message 5; a failure posts one with arg1 0.
     */
    private void delete(String s) {

        try {
            SmbFile smbFile = new SmbFile(s);
            Message msg = new Message();
            msg.what = 5;
            // Entries that are neither a file nor a folder reach the final send with arg1 still 0,
            // which case 5 reports as a failure.
            if (smbFile.isFile()) {
                smbFile.delete();
                msg.arg1 = 1;
                handler.sendMessage(msg);
            } else {
                if (smbFile.isDirectory()) {
                    SmbFile[] sf = smbFile.listFiles();
                    // An empty folder is deleted directly and posts one message.
                    if (sf == null || sf.length == 0) {
                        smbFile.delete();
                        msg.arg1 = 1;
                        handler.sendMessage(msg);

                        return;
                    }

                    for (int i = 0; i < sf.length; i++) {
                        delete(sf[i].getPath());
                    }

                    // A non-empty folder posts its own message only after all of its children have
                    // posted theirs.
                    smbFile.delete();
                    msg.arg1 = 1;

                }

                handler.sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An empty message leaves arg1 at 0, which case 5 shows as a failed delete.
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Creates missing parent folders too. The result goes to createRenameHandler as what 1: arg1 0
     * when created, 1 when the path already exists. On an exception nothing is sent, so the list
     * is not reloaded.
     */
    private void create(String newFolder) {

        try {
            SmbFile smbFile = new SmbFile(newFolder);
            if (smbFile != null) {
                Message msg = new Message();

                if (!smbFile.exists()) {
                    smbFile.mkdirs();
                    msg.what = 1;
                    msg.arg1 = 0;
                    createRenameHandler.sendMessage(msg);
                } else {
                    msg.what = 1;
                    msg.arg1 = 1;
                    createRenameHandler.sendMessage(msg);
                }

            }
        } catch (SmbException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog is built once. Its confirm button posts handler case 6, which builds the path
     * from createEt and creates the folder on the pool.
     */
    private void createSmbFile() {

        if (createDialog == null) {
            createDialog = new Alldialog(context);
            createDialog.customDioloLayout(activityNetList, createEt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDialog.getCustomDailog().dismiss();
                    handler.sendEmptyMessage(6);
                }
            }, "创建文件夹");
        } else {
            createDialog.getCustomDailog().show();
        }

    }

    /**
     * Walks the selection in order. Each file becomes one START_DOWN request to LoadService, with
     * the local folder given by path.
     */
    private void down(List<SmbInfo> s, String path) {

        for (final SmbInfo sfile : s) {
            // An unknown or empty entry ends the loop with break, so every entry after it is
            // skipped as well.
            if (sfile.isUnKnow()) {
                break;
            }
            if (!sfile.isempty()) {
                if (sfile.isSmbFile()) {
                    FileInfo info = new FileInfo();
                    info.setFileName(sfile.getFileName());
                    info.setLocalFile(path);
                    info.setProgress(0L);
                    info.setUrl(sfile.getFilePath());
                    Intent intent = new Intent(context, LoadService.class);
                    intent.setAction("START_DOWN");
                    intent.putExtra("fileinfo", info);
                    Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                    context.startService(intent);
                } else {
                    // A folder is fetched by listing it again on the pool and recursing on the
                    // main thread. The local path grows by the folder's name each time, so "dl/"
                    // becomes "dl/photos/".
                    final String folderPath = path + sfile.getFileName() + "/";
                    MyThreadPool.putRunToPool(new Runnable() {
                        @Override
                        public void run() {
                            // This listing also replaces img_file with the images of the
                            // downloaded folder.
                            final List<SmbInfo> list = getFileNamesFromSmb(sfile.getFilePath());
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    down(list, folderPath);
                                }
                            });
                        }
                    });
                }
            } else {
                break;
            }
        }
    }

    private void localUp() {

        // The dialog, and the folder list read from the database, are built only once, so later
        // opens show the same entries.
        if (localDialog == null) {
            final FolderDBUtils utils = new FolderDBUtils(context);
            final List<FolderInfo> infos = utils.checkInfoAll();
            final GridView gridView = new GridView(context);
            gridView.setNumColumns(3);
            gridView.setAdapter(new LocalPopupAdapter(infos, context));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    localDialog.getCustomDailog().dismiss();

                    Intent intent = new Intent(context, StorageActivity.class);
                    String type = null;

                    // Each stored type key is mapped to the label StorageActivity receives. A key
                    // matching none of these leaves type null.
                    if (infos.get(position).getType().equals("video")) {
                        type = "视频";
                    }
                    if (infos.get(position).getType().equals("photo")) {
                        type = "图片";
                    }
                    if (infos.get(position).getType().equals("audio")) {
                        type = "音频";
                    }
                    if (infos.get(position).getType().equals("text")) {
                        type = "文档";
                    }
                    if (infos.get(position).getType().equals("other")) {
                        type = "文件夹";
                    }
                    if (infos.get(position).getType().equals("my")) {
                        type = "自定义";
                        intent.putExtra("filename", infos.get(position).getNikeName());
                    }
                    intent.putExtra("upload", true);
                    // The upload target is the folder on screen when an entry is tapped, read at
                    // that moment.
                    intent.putExtra("smb", checkFile.getFilePath());
                    intent.putExtra("type", type);
                    startActivity(intent);


                }
            });


            localDialog = new Alldialog(context);
            localDialog.customDioloLayout(activityNetList, gridView, "选择上传文件类型");
        }

        localDialog.getCustomDailog().show();
    }

    /**
     * Images go to the viewer together with the image paths of this folder. Video, audio and txt
     * files are handed to an app through FileUtil.openSmbFile. Anything else is copied into the
     * local cache first and opened by handler case 4.
     */
    private void open(SmbInfo s) {
        if (FileUtil.getTypeClass(s.getFileName()).equals(FileUtil.IMAGE_NAME)) {

            Intent img_it = new Intent(context, OpenImageActivity.class);
            img_it.putExtra("path", s.getFilePath());
            // img_file is filled again from the folder this file came from, because a folder
            // download since its listing refills it with the downloaded folder's images.
            img_file.clear();
            for (SmbInfo f : files) {
                if (FileUtil.getTypeClass(f.getFilePath()).equals(FileUtil.IMAGE_NAME)) {
                    img_file.add(f.getFilePath());
                }
            }
            img_it.putStringArrayListExtra("list", img_file);
            startActivityForResult(img_it, IMG_REQUEST_CODE);

        } else if (FileUtil.getTypeClass(s.getFileName()).equals(FileUtil.VIDEO_NAME)) {

            Intent it = FileUtil.openSmbFile(s.getFilePath(), context);
            try {
                startActivity(it);
            } catch (Exception e) {
                Toast.makeText(context, "无法打开或选择其它方式打开", Toast.LENGTH_LONG).show();
            }

        } else if (FileUtil.getTypeClass(s.getFileName()).equals(FileUtil.AUDIO_NAME)) {
            Intent it = FileUtil.openSmbFile(s.getFilePath(), context);
            try {
                startActivity(it);
            } catch (Exception e) {
                Toast.makeText(context, "无法打开或选择其它方式打开", Toast.LENGTH_LONG).show();
            }

        } else {

            if (FileUtil.getType(s.getFileName()).equals("txt")) {
                Intent it = FileUtil.openSmbFile(s.getFilePath(), context);
                try {
                    startActivity(it);
                } catch (Exception e) {
                    Toast.makeText(context, "无法打开或选择其它方式打开", Toast.LENGTH_LONG).show();
                }
            } else {
                // The progress dialog stays up until case 4 arrives with the cached copy.
                myProgressDialog.show();
                openSmbFile(s);
            }
        }
    }

    /**
     * The file is read into the cache on the pool, and the local path comes back as handler case
     * 4. A bad URL is only logged, and no message is sent.
     */
    private void openSmbFile(final SmbInfo info) {

        try {
            final SmbFile smbFile = new SmbFile(info.getFilePath());

            MyThreadPool.putRunToPool(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.obj = ACache.put(context, smbFile);
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void lazyLoad() {


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, views are null, but pool tasks may still post messages. The handlers check
        // netListLv or netXrv for that reason.
        ButterKnife.unbind(this);
    }
}
