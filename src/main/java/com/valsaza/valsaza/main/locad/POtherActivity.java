/*
 * Lists the folders and files of external storage in a pull-to-refresh list and lets the user walk
 * into folders and back. Checked rows can be deleted, copied, moved, renamed, uploaded to an SMB
 * folder, or returned to the caller as folder paths. Listings and deletions run on pool threads
 * and hand their results to the main-thread handler, which refills the shared files list that the
 * adapter draws. currNum counts how deep the user has gone, and maps keeps the listing seen at
 * each depth, so going back reuses a stored list instead of reading the folder again. Row
 * selection lives in array, keyed by position in files.
 */
package com.valsaza.valsaza.main.locad;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.main.user.backup.BackupActivity;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.dailog.Alldialog;
import com.valsaza.valsaza.utils.net.MyThreadPool;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.LogUtil;
import com.valsaza.valsaza.utils.view.SmbImageLoad;
import com.valsaza.valsaza.utils.view.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import org.apache.commons.io.FileUtils;

/**
 * Both a long press and the all-check control open selection mode. The action buttons then read
 * the checked rows through getCheck.
 */
public class POtherActivity extends BeasActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.all_check)
    RelativeLayout allCheck;
    @Bind(R.id.other_lv)
    ListView otherLv;
    @Bind(R.id.other_xrv)
    XRefreshView otherXrv;
    @Bind(R.id.other_up_btn)
    Button otherUpBtn;
    @Bind(R.id.other_delete_btn)
    Button otherDeleteBtn;
    @Bind(R.id.other_copy_btn)
    Button otherCopyBtn;
    @Bind(R.id.other_move_btn)
    Button otherMoveBtn;
    @Bind(R.id.other_dismiss_btn)
    Button otherDismissBtn;
    @Bind(R.id.other_more)
    LinearLayout otherMore;
    @Bind(R.id.pares_btn)
    Button paresBtn;
    @Bind(R.id.pares_dismiss)
    Button paresDismiss;
    @Bind(R.id.other_pares)
    LinearLayout otherPares;
    @Bind(R.id.activity_pother)
    LinearLayout activityPother;
    @Bind(R.id.other_rename_btn)
    Button otherRenameBtn;
    @Bind(R.id.all_check_tv)
    TextView allCheckTv;
    @Bind(R.id.other_btn)
    Button otherBtn;
    @Bind(R.id.other_btn_re)
    RelativeLayout otherBtnRe;
    //获取手机根目录唯一路线
    private String basePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * The folder currently listed. It is null until the first refresh sets it to basePath, and
     * paste copies or moves into it.
     */
    private String currPath;
    private String lastPath;
    /**
     * Depth of the current listing and key into maps. The first refresh raises it from 0 to 1 for
     * the storage root, each opened folder adds one, and backLastPager subtracts one and finishes
     * the activity at 0.
     */
    private int currNum;
    private boolean upLoad;
    /**
     * Set from the tag extra; when true, selection mode shows the folder-return bar instead of the
     * file action buttons.
     */
    private boolean tag;
    private ContentResolver resolver;
    /**
     * SMB folder URL that uploads go into, taken from the smb extra. File names are appended
     * directly to it, just as the recursive upload appends them after adding a slash.
     */
    private String smbPath;
    /**
     * Checked state per row position in files; a position that was never stored reads as false.
     */
    private SparseBooleanArray array = new SparseBooleanArray();
    /**
     * The adapter's backing list. It is always cleared and refilled in place, because the adapter
     * reads this same object.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Listing snapshot per depth, written by getOther(path, isflash) and by message 2, and read
     * back by backLastPager.
     */
    private Map<Integer, List<File>> maps = new HashMap<Integer, List<File>>();
    private OtherAdapter adapter;
    /**
     * "copy" makes paste copy; any other value, such as "move", makes it move.
     */
    private String paresType = "";
    /**
     * The checked files captured when copy or move was tapped, so they survive dismissMore
     * clearing the check marks.
     */
    private List<File> paresFile;
    /**
     * Time of the last finished refresh, read from the refresh view in message 0 and given back to
     * it in setXrv.
     */
    private long lastRefreshTime;
    /**
     * Runs on the main thread. what 0 shows a refreshed listing, 1 performs a rename of msg.obj,
     * and 2 shows and stores the post-delete listing for the current depth.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Cleared first, so this addAll replaces the contents rather than appending.
                    files.clear();
                    files.addAll((List<File>) msg.obj);
                    adapter.notifyDataSetChanged();
                    if (otherXrv != null) {
                        otherXrv.stopRefresh();
                        lastRefreshTime = otherXrv.getLastRefreshTime();
                    }
                    break;
                case 1:
                    dismissMore();

                    // The new name is read when the message is handled, from the single shared
                    // renameEt.
                    String newName = renameEt.getText().toString();
                    File oldFile = (File) msg.obj;
                    // The new file keeps the old parent, so a rename never moves an entry to
                    // another folder. The relisting passes isflash true, which overwrites the
                    // snapshot for this depth without changing currNum.
                    File newFile = new File(oldFile.getParent(), newName);
                    if (oldFile.renameTo(newFile)) {
                        files.clear();
                        files.addAll(getOther(oldFile.getParent(), true));
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2: {
                    List<File> fileList = (List<File>) msg.obj;
                    // The remaining list replaces files and is stored as the depth's snapshot.
                    files.clear();
                    files.addAll(fileList);
                    maps.put(currNum, fileList);
                    LogUtil.e("curr       --->" + currNum);
                    dismissMore();
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pother);
        // Views must be bound before init, which puts listeners and the adapter on them.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        LogUtil.e(basePath);
        init();
    }

    @Override
    public void init() {

        // One EditText is built here and reused by every rename dialog, with input passed through
        // StringUtil.emojiFilter. It must exist before showRename, which builds the dialog around
        // it.
        renameEt = new EditText(this);
        renameEt.setBackgroundColor(getResources().getColor(R.color.gary));
        renameEt.setFilters(new InputFilter[]{StringUtil.emojiFilter});
        renameEt.setTextColor(Color.BLACK);
        // smb is read only when the upload key is present; otherwise upLoad stays false and
        // smbPath stays null.
        if (getIntent().hasExtra("upload")) {
            upLoad = getIntent().getBooleanExtra("upload", false);
            smbPath = getIntent().getStringExtra("smb");
        }
        if (getIntent().hasExtra("tag")) {
            tag = getIntent().getBooleanExtra("tag", false);
        }
        // init lists nothing itself. The first listing comes from the refresh listener installed
        // by setXrv, which is also where currPath is first set.
        setXrv();
        adapter = new OtherAdapter();
        otherLv.setAdapter(adapter);
        back.setOnClickListener(this);
        paresBtn.setOnClickListener(this);
        paresDismiss.setOnClickListener(this);
        otherCopyBtn.setOnClickListener(this);
        otherDeleteBtn.setOnClickListener(this);
        otherDismissBtn.setOnClickListener(this);
        otherRenameBtn.setOnClickListener(this);
        otherMoveBtn.setOnClickListener(this);
        otherUpBtn.setOnClickListener(this);
        allCheck.setOnClickListener(this);
        otherBtn.setOnClickListener(this);
        otherLv.setOnItemLongClickListener(this);
        otherLv.setOnItemClickListener(this);
    }

    /**
     * @param path    路径
     * @param isflash 是否是刷新
     */
    private List<File> getOther(String path, boolean isflash) {
        List<File> fileList = getOther(path);
        // isflash true stores the listing over the current depth's snapshot, while false first
        // moves one level deeper. Example: at currNum 1, opening a folder calls this with false,
        // so currNum becomes 2 and maps holds the folder's entries under 2. A later refresh there
        // writes key 2 again.
        if (isflash) {
            LogUtil.e("刷新  curr   --->" + currNum);
            maps.put(currNum, fileList);
        } else {
            LogUtil.e("新的列表之前  curr   --->" + currNum);
            currNum++;
            maps.put(currNum, fileList);
            LogUtil.e("新的列表之后  curr   --->" + currNum);
        }
        return fileList;
    }

    /**
     * Returns the non-hidden children of path in listFiles order. A directory that cannot be
     * read gives an empty list, because listFiles returns null for it.
     */
    private List<File> getOther(String path) {
        List<File> fileList = new ArrayList<>();
        File file = new File(path);
        File[] f = file.listFiles();
        if (f == null) {
            return fileList;
        }
        for (int i = 0; i < f.length; i++) {
            if (!f[i].isHidden()) {
                fileList.add(f[i]);
            }
        }
        return fileList;
    }

    //获取已经打钩的列表
    private List<File> getCheck() {
        List<File> checkFile = new ArrayList<>();
        // Rows are matched by index, so the result follows the current order of files. Check marks
        // stored beyond the end of files are not read.
        for (int i = 0; i < files.size(); i++) {
            if (array.get(i)) {
                checkFile.add(files.get(i));
            }
        }
        return checkFile;
    }

    //初始化打钩map
    private void initArray(boolean check) {
        // Only positions 0 to files.size() - 1 are written; any entry beyond that keeps its
        // earlier value.
        for (int i = 0; i < files.size(); i++) {
            array.put(i, check);
        }
    }

    /**
     * Deletes a file or a whole folder tree bottom-up, removing children before the folder itself,
     * because File.delete cannot remove a non-empty folder. For each plain file that is really
     * removed, its row in MediaStore's external files table is deleted by matching the DATA column
     * against the path. A path that no longer exists is left alone.
     */
    private void delete(File file) {
        if (resolver == null) {
            resolver = getContentResolver();
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] f = file.listFiles();
                //如果文件夹有文件，直接用递归调用此方法，因为这个方法内部，如果发现是文件则直接删除
                if (f != null && f.length > 0) {
                    for (int j = 0; j < f.length; j++) {
                        delete(f[j]);
                    }
                }
                file.delete();
            } else {
                if (file.delete()) {
                    resolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + " = ?", new String[]{
                            file.getPath()
                    });
                }
            }
        }
    }

    /**
     * Uploads the given local files into the SMB folder smbUrl, recursing into folders. A local
     * folder becomes a remote folder of the same name, created if missing, and its visible
     * children go into it. For a plain file, the remote folder is listed, and the upload starts
     * only if no remote file has the same name. It starts by sending LoadService a FileInfo with
     * progress 0 under the START_UP action. This runs on a pool thread, so toasts are posted
     * through runOnUiThread.
     */
    private void localupload(List<File> f, String smbUrl) {
        for (File file : f) {
            if (file.isDirectory()) {
                try {
                    SmbFile smbFile = new SmbFile(smbUrl + file.getName());
                    if (!smbFile.exists()) {
                        smbFile.mkdirs();
                    }
                    // Names are appended directly to the URL, so a slash is added before the
                    // children go into the new remote folder.
                    localupload(getOther(file.getPath()), smbFile.getPath() + "/");
                } catch (MalformedURLException | SmbException e) {
                    e.printStackTrace();
                }
                continue;
            }
            boolean isExist = false;
            try {
                SmbFile smbFile = new SmbFile(smbUrl);
                SmbFile[] smbFiles = smbFile.listFiles();
                //判断文件是否存在列表中
                for (int i = 0; i < smbFiles.length; i++) {
                    if (smbFiles[i].isFile()) {
                        if (smbFiles[i].getName().equals(file.getName())) {
                            isExist = true;
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (SmbException e) {
                e.printStackTrace();
            }
            if (!isExist) {
                FileInfo info = new FileInfo();
                info.setFileName(file.getName());
                info.setLocalFile(file.getPath());
                info.setProgress(0L);
                info.setUrl(smbUrl);
                Intent intent = new Intent(POtherActivity.this, LoadService.class);
                intent.setAction("START_UP");
                intent.putExtra("fileinfo", info);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(POtherActivity.this, "开始上传", Toast.LENGTH_SHORT).show();
                    }
                });
                startService(intent);
                MyApplication.getInstance().exit();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(POtherActivity.this, file.getName() + "此文件已经存在当前选中文件夹", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private void setXrv() {
        //允许下拉刷新
        otherXrv.setPullRefreshEnable(true);
        //禁止加载更多
        otherXrv.setPullLoadEnable(false);
        //开始自动刷新
        otherXrv.setAutoRefresh(true);
        otherXrv.setAutoLoadMore(false);
        otherXrv.restoreLastRefreshTime(lastRefreshTime);
        otherXrv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a pool thread. The new entries replace files through message 0.
                        Message msg = new Message();
                        msg.what = 0;
                        // On the first refresh currPath is null, so the storage root is listed as
                        // a new depth (currNum goes from 0 to 1). Later refreshes relist currPath
                        // and overwrite the current depth's snapshot.
                        if (currPath == null) {
                            msg.obj = getOther(basePath, false);
                            currPath = basePath;
                        } else {
                            msg.obj = getOther(currPath, true);
                        }
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checked list is taken before any branch runs. That is why copy and move still hold
        // the selection after showPares clears every check mark.
        List<File> check = getCheck();
        switch (v.getId()) {
            case R.id.back:
                backLastPager();
                break;
            case R.id.all_check:
                // The label doubles as the mode flag. dismissMore sets the text compared here and
                // showMore replaces it, so the first tap opens selection mode and later taps check
                // every row.
                if (allCheckTv.getText().equals("编辑")) {
                    showMore();
                    adapter.notifyDataSetChanged();
                } else {
                    initArray(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.other_up_btn:
                if (check.isEmpty()) {
                    Toast.makeText(this, "未选中任何文件！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The upload lists the SMB folders over the network, so it runs on a pool thread.
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        localupload(check, smbPath);
                    }
                });
                MyApplication.getInstance().exit();
                break;
            case R.id.other_delete_btn:
                if (check.isEmpty()) {
                    Toast.makeText(this, "未选中任何文件！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Deletion runs off the main thread. Entries leave a copy of files by File
                // equality, and message 2 shows and records the remaining list.
                final List<File> left = new ArrayList<File>(files);
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        List<File> deleteFiles = new ArrayList<File>();
                        // A message 2 goes out after each file, carrying a fresh copy of what is
                        // left, so the list shrinks one entry at a time. Example: with three
                        // checked files, three messages arrive, and only the last has all three
                        // removed. Each copy is separate, so later removals here do not change a
                        // list the handler already stored in maps.
                        for (int i = 0; i < check.size(); i++) {
                            LogUtil.e(" other activity --->  删除：" + i + "中····");
                            delete(check.get(i));
                            left.remove(check.get(i));
                            deleteFiles = new ArrayList<File>(left);
                            Message msg = new Message();
                            msg.obj = deleteFiles;
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    }
                });
                break;
            case R.id.other_dismiss_btn:
                dismissMore();
                adapter.notifyDataSetChanged();
                break;
            case R.id.other_btn: {
                if (check.isEmpty()) {
                    Toast.makeText(this, "未选中任何文件！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // Only checked folders are returned, as absolute paths under the extra file with
                // result code BackupActivity.FILE_CODE. Checked plain files are dropped, with a
                // toast.
                ArrayList<String> list = new ArrayList<>();
                boolean hasfile = false;
                for (int i = 0; i < check.size(); i++) {
                    if (check.get(i).isDirectory()) {
                        list.add(check.get(i).getAbsolutePath());
                    } else {
                        hasfile = true;
                    }
                }
                if (hasfile) {
                    Toast.makeText(this, "文件将不会设置为自动上传的文件夹！", Toast.LENGTH_SHORT).show();
                }
                intent.putStringArrayListExtra("file", list);
                POtherActivity.this.setResult(BackupActivity.FILE_CODE, intent);
                MyApplication.getInstance().exitOne(POtherActivity.this);
            }
            break;
            // Copy and move only arm the paste bar and hide the row checkboxes. The work happens
            // in pares_btn after the user has browsed to the target folder.
            case R.id.other_copy_btn:
                if (check.isEmpty()) {
                    Toast.makeText(this, "未选中任何文件！", Toast.LENGTH_SHORT).show();
                } else {
                    showPares();
                    adapter.setShow(false);
                    paresType = "copy";
                    paresFile = check;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.other_move_btn:
                if (check.isEmpty()) {
                    Toast.makeText(this, "未选中任何文件！", Toast.LENGTH_SHORT).show();
                } else {
                    showPares();
                    adapter.setShow(false);
                    paresType = "move";
                    paresFile = check;
                    adapter.notifyDataSetChanged();
                }
                break;
            // Rename needs exactly one checked row; zero or several rows only show a toast.
            case R.id.other_rename_btn:
                if (check.isEmpty()) {
                    Toast.makeText(this, "未选中任何文件！", Toast.LENGTH_SHORT).show();
                } else if (check.size() == 1) {
                    showRename(check.get(0));
                } else {
                    Toast.makeText(this, "不支持多文件重命名！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pares_btn:
                // Each captured file is copied or moved into currPath under its own name, and
                // copies keep their file dates. An IOException on one file is printed and the loop
                // continues with the next. startRefresh then relists currPath through the refresh
                // listener.
                for (int i = 0; i < paresFile.size(); i++) {
                    File oldFile = paresFile.get(i);
                    String fileName = oldFile.getName();
                    File newFile = new File(currPath, fileName);
                    try {
                        if (paresType.equals("copy")) {
                            if (oldFile.isDirectory()) {
                                FileUtils.copyDirectory(oldFile, newFile, true);
                            } else {
                                FileUtils.copyFile(oldFile, newFile, true);
                            }
                        } else {
                            if (oldFile.isDirectory()) {
                                FileUtils.moveDirectory(oldFile, newFile);
                            } else {
                                FileUtils.moveFile(oldFile, newFile);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                otherXrv.startRefresh();
                dismissPares();
                break;
            case R.id.pares_dismiss:
                dismissPares();
                break;
        }
    }

    private EditText renameEt;
    private Alldialog renameDialog;
    private File renameFile;

    /**
     * The dialog is built on the first call around the shared renameEt, and later calls only show
     * it again. renameFile is updated on every call, so the confirm listener created the first
     * time sends the file chosen last as message 1. The handler reads the new name only when it
     * processes that message.
     */
    private void showRename(File file) {
        renameFile = file;
        if (renameDialog == null) {
            renameDialog = new Alldialog(this);
            renameDialog.customDioloLayout(activityPother, renameEt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renameDialog.getCustomDailog().dismiss();
                    Message msg = new Message();
                    msg.obj = renameFile;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renameDialog.getCustomDailog().dismiss();
                }
            }, "重命名");
        } else {
            renameDialog.getCustomDailog().show();
        }
    }

    /**
     * Goes back one depth and shows the listing stored in maps for that depth. currPath is
     * recovered as the parent of the first stored entry. Example: the root is at depth 1 and
     * opening one folder gives depth 2. Back restores depth 1, and a second back reaches 0 and
     * finishes the activity.
     */
    private void backLastPager() {
        LogUtil.e("回退的列表之前  curr   --->" + currNum);
        currNum--;
        if (currNum < 0) {
            finish();
        }
        if (currNum > 0) {
            files.clear();
            files.addAll(maps.get(currNum));
            LogUtil.e("新的列表之后  curr   --->" + currNum);
            lastPath = currPath;
            currPath = files.get(0).getParent();
            adapter.notifyDataSetChanged();
        } else if (currNum == 0) {
            finish();
        }
    }

    /**
     * Enters selection mode. The label switches to the text that onClick treats as select-all, and
     * the bar chosen by tag appears, with the upload button shown only when upLoad is true. Check
     * marks for the current rows are cleared, and the checkboxes appear once the adapter redraws.
     */
    private void showMore() {
        allCheckTv.setText("全选");
        if (tag) {
            otherBtnRe.setVisibility(View.VISIBLE);
        } else {
            if (upLoad) {
                otherUpBtn.setVisibility(View.VISIBLE);
            } else {
                otherUpBtn.setVisibility(View.GONE);
            }
            otherMore.setVisibility(View.VISIBLE);
        }
        allCheck.setVisibility(View.VISIBLE);
        initArray(false);
        adapter.setShow(true);
    }

    /**
     * Swaps the selection bar for the paste bar. Because dismissMore clears the check marks, copy
     * and move capture the selection before calling this.
     */
    private void showPares() {
        dismissMore();
        otherPares.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves selection mode: it restores the label that the all_check branch treats as not yet
     * editing, hides the checkboxes and clears the marks.
     */
    private void dismissMore() {
        allCheckTv.setText("编辑");
        otherMore.setVisibility(View.GONE);
        adapter.setShow(false);
        initArray(false);
    }

    private void dismissPares() {
        otherPares.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (files.get(position).isDirectory()) {//判断点击是否是文件夹
            // A folder is listed with isflash false, which adds a depth and stores the listing in
            // maps before files is replaced. A plain file is opened with the Intent that
            // FileUtil.openFile builds.
            List<File> children = getOther(files.get(position).getPath(), false);
            currPath = files.get(position).getPath();
            files.clear();
            files.addAll(children);
            adapter.notifyDataSetChanged();
        } else {
            Intent openIntent = FileUtil.openFile(files.get(position).getPath(), this);
            startActivity(openIntent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        /*
        长按时显示多选框，并将该item的position选中
         */
        showMore();
        // showMore has just cleared every mark, so the pressed row ends up as the only checked
        // one.
        adapter.setOneCheck(position);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Draws files as rows with a per-kind icon, the name, and a checkbox whose state lives in the
     * activity's array. isShow decides whether the checkbox area is visible, and callers must call
     * notifyDataSetChanged for a change to appear.
     */
    class OtherAdapter extends BaseAdapter {

        private boolean isShow;
        SmbImageLoad load = new SmbImageLoad(POtherActivity.this);

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(POtherActivity.this).inflate(R.layout.item_beas, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String filePath = files.get(position).getPath();
            holder.itemTv.setText(files.get(position).getName());
            // The default icon is set first, so a reused row drops the previous file's icon unless
            // a check below replaces it by folder, type class or extension. Later checks override
            // earlier ones.
            holder.itemImg.setImageResource(R.mipmap.img_other_def);
            if (files.get(position).isDirectory()) {
                holder.itemImg.setImageResource(R.mipmap.ic_public_doc);
            } else {
                if (FileUtil.getTypeClass(filePath).equals(FileUtil.AUDIO_NAME)) {
                    holder.itemImg.setImageResource(R.mipmap.img_music_def);
                }
                if (FileUtil.getTypeClass(filePath).equals(FileUtil.IMAGE_NAME)) {
                    load.DispalySmbImage(filePath, holder.itemImg);
                }
                if (FileUtil.getTypeClass(filePath).equals(FileUtil.VIDEO_NAME)) {
                    holder.itemImg.setImageResource(R.mipmap.img_video_def);
                }
                if (FileUtil.getType(filePath).equals("txt") || FileUtil.getType(filePath).equals("docx")) {
                    holder.itemImg.setImageResource(R.mipmap.img_document_de);
                }
            }

            if (isShow) {
                holder.itemCbRe.setVisibility(View.VISIBLE);
            } else {
                holder.itemCbRe.setVisibility(View.GONE);
            }

            // The listener is replaced before setChecked, so setChecked writes this row's stored
            // value back to this same position. If a recycled row's old listener were still
            // attached, the value would be recorded under the previous position.
            holder.itemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    array.put(position, isChecked);
                }
            });
            holder.itemCb.setChecked(array.get(position));
            return convertView;
        }

        private void setShow(boolean isShow) {
            this.isShow = isShow;
        }

        private void setOneCheck(int position) {
            array.put(position, true);
        }

        class ViewHolder {
            @Bind(R.id.item_cb)
            CheckBox itemCb;
            @Bind(R.id.item_img)
            ImageView itemImg;
            @Bind(R.id.item_tv)
            TextView itemTv;
            @Bind(R.id.item_file_size)
            TextView itemFileSize;
            @Bind(R.id.item_data)
            TextView itemData;
            @Bind(R.id.item_cb_re)
            RelativeLayout itemCbRe;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
