/*
 * Browses an SMB share as a stack of folder levels: the host passed in the intent loads as level
 * 1, and each opened folder pushes a level that back navigation pops. Listing, creating and
 * deleting run on MyThreadPool, and workers post results to the main-thread handler. The handler
 * swaps in the new files list, stores it in maps under currNum, adds the folder to path and
 * notifies the adapter. checkFile is the folder to load and lastCheckInfo the folder last shown;
 * matching names mean a refresh of the same level.
 */
package com.valsaza.valsaza.main.net;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.entity.HostInfo;
import com.valsaza.valsaza.entity.SmbInfo;
import com.valsaza.valsaza.utils.DB.DownloadService2;
import com.valsaza.valsaza.utils.dailog.Alldialog;
import com.valsaza.valsaza.utils.dailog.MyProgressDialog;
import com.valsaza.valsaza.utils.dailog.SelectPicPopupWindow;
import com.valsaza.valsaza.utils.net.MyThreadPool;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.LogUtil;
import com.valsaza.valsaza.utils.view.SmbImageLoad;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class NetListActivity extends BeasActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @Bind(R.id.net_title)
    TextView netTitle;
    @Bind(R.id.net_list_back)
    RelativeLayout netListBack;
    @Bind(R.id.net_list_lv)
    ListView netListLv;
    @Bind(R.id.activity_net_list)
    LinearLayout activityNetList;
    @Bind(R.id.net_list_create)
    RelativeLayout netListCreate;
    @Bind(R.id.net_list_up)
    RelativeLayout netListUp;
    @Bind(R.id.net_list_top)
    LinearLayout netListTop;
    @Bind(R.id.net_xrv)
    XRefreshView netXrv;


    /**
     * Listing of each level keyed by its currNum, so backLastPage restores a parent without
     * fetching it again; entries above the current level stay until a new load at that depth
     * overwrites them.
     */
    private Map<Integer, List<SmbInfo>> maps = new HashMap<>();
    private HostInfo host;
    /**
     * Replaced wholesale on the UI thread (handler cases 0 and 2, backLastPage) just before the
     * adapter is notified; getSmb builds the new list on the worker thread and sends it along.
     */
    private List<SmbInfo> files = new ArrayList<>();
    /**
     * One entry per level; index currNum-1 is the folder shown and index 0 is the host root built
     * in onCreate.
     */
    private List<SmbInfo> path = new ArrayList<>();

    private ListAdapter adapter;
    /**
     * Depth of the folder shown: 0 before the first listing arrives, 1 for the host root, plus one
     * per opened subfolder.
     */
    private int currNum = 0;
    /**
     * Empty until the first listing, which is how case 0 spots the first load; afterwards the host
     * name at level 1 and the shown folder's SMB path deeper down, used as the target by case 6
     * and localUp.
     */
    private String currfilePath = "";

    /**
     * Saved from netXrv when a load ends (case 3); setXrv restores it, and at init it is still 0.
     */
    private long lastRefreshTime;
    private Alldialog createDialog;
    public EditText createEt;
    private MyProgressDialog myProgressDialog;
    private SelectPicPopupWindow pop;
    /**
     * Entry last long-pressed; every popup menu action works on it.
     */
    private SmbInfo operationFile;

    private SmbImageLoad smbImageLoad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_list);
        ButterKnife.bind(this);
        init();
        Intent i = getIntent();
        // Without a host extra nothing is loaded and the list stays empty.
        if (i.hasExtra("host")) {
            this.host = i.getParcelableExtra("host");
            netTitle.setText(host.getHostName());

            // The root is described as a non-empty folder so getSmb lists it; startRefresh then
            // fires onRefresh, which loads checkFile.
            SmbInfo sf = new SmbInfo();
            sf.setSmbFile(false);
            sf.setIsempty(false);
            sf.setFileName(host.getHostName());
            sf.setFilePath(host.getHostPath());
            checkFile = sf;
            netXrv.startRefresh();


        }
    }

    /**
     * Folder whose listing was last shown; null until the first one arrives, which is how cases 0
     * and 2 recognise the first load.
     */
    private SmbInfo lastCheckInfo;
    /**
     * Folder that a refresh reloads; set to each opened folder and to the parent on back
     * navigation, but never to a file.
     */
    private SmbInfo checkFile;

    /**
     * Needs the views bound by ButterKnife.bind in onCreate; the adapter is attached before any
     * data, so getCount first sees the empty files list.
     */
    @Override
    public void init() {
        setXrv();
        myProgressDialog = new MyProgressDialog(this, activityNetList);
        smbImageLoad = new SmbImageLoad(this);
        createEt = new EditText(this);
        createEt.setBackgroundColor(getResources().getColor(R.color.gary));
        createEt.setTextColor(Color.BLACK);
        adapter = new ListAdapter();
        netListLv.setAdapter(adapter);
        netListBack.setOnClickListener(this);
        netListCreate.setOnClickListener(this);
        netListUp.setOnClickListener(this);
        netListLv.setOnItemClickListener(this);
        netListLv.setOnItemLongClickListener(this);
    }

    public void setXrv() {
        netXrv.setPullLoadEnable(true);
        netXrv.setPullRefreshEnable(true);
        netXrv.setAutoLoadMore(false);
        netXrv.setAutoLoadMore(false);
        netXrv.restoreLastRefreshTime(lastRefreshTime);
        // Pull to refresh reloads checkFile, the folder shown; pulling up only ends the load-more
        // gesture and fetches nothing.
        netXrv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getSmb(checkFile);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
                if (netXrv != null) {
                    netXrv.stopLoadMore();
                }
            }
        });

    }


    /**
     * Created with the activity on the main thread, so every case runs there and may touch views.
     * Cases: 0 folder listing, 1 open a file, 2 empty folder, 3 load finished, 6 create a folder,
     * -1 unreadable entry.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    files = msg.getData().getParcelableArrayList("files");
                    //点击Smb文件夹或者返回后
                    if (lastCheckInfo == null || !(checkFile.getFileName().equals(lastCheckInfo.getFileName()))) {     //在重置之前执行
                        if (lastCheckInfo == null || !checkFile.getFileName().equals(host.getHostName())) {
                            // First load: the host root becomes path[0] and the title shows the
                            // host name; currNum then goes from 0 to 1 and maps[1] holds the root
                            // listing.
                            if (currfilePath.equals("")) {
                                currfilePath = checkFile.getFileName();
                                netTitle.setText(currfilePath);
                                path.add(checkFile);
                            } else {
                                if (netListTop.getVisibility() == View.GONE) {
                                    netListTop.setVisibility(View.VISIBLE);
                                }
                                currfilePath = ((SmbInfo) msg.obj).getFilePath();
                                String cur[] = currfilePath.split("/");       //截取文件名做标题
                                netTitle.setText(cur[cur.length - 1]);
                                path.add(((SmbInfo) msg.obj));
                            }
                        }
                        currNum++;
                    }
                    // Stored under the level just reached, replacing what an earlier visit to that
                    // depth left; lastCheckInfo is set last so the next load compares against this
                    // folder.
                    maps.put(currNum, files);
                    adapter.notifyDataSetChanged();
                    lastCheckInfo = checkFile;
                    break;
                case 1:
                    open((String) msg.obj);
                    break;
                case 2:
                    // An empty folder still becomes a new level with its own empty list, so back
                    // navigation unwinds it like any other; a refresh of it adds no level, as in
                    // case 0.
                    if (lastCheckInfo == null || !(checkFile.getFileName().equals(lastCheckInfo.getFileName()))) {
                        currfilePath = ((SmbInfo) msg.obj).getFilePath();
                        String cur[] = currfilePath.split("/");       //截取文件名做标题
                        netTitle.setText(cur[cur.length - 1]);
                        path.add(((SmbInfo) msg.obj));
                        currNum++;
                    }
                    files = new ArrayList<SmbInfo>();               //将该文件夹文件集合清空
                    maps.put(currNum, files);
                    adapter.notifyDataSetChanged();
                    lastCheckInfo = checkFile;
                    Toast.makeText(NetListActivity.this, "文件夹为空", Toast.LENGTH_SHORT).show();

                    break;
                // getSmb sends this after its 0, 1, 2 or -1 message, both on success and after a
                // caught MalformedURLException or SmbException, so the list is updated before the
                // spinner and the refresh header close.
                case 3:
                    myProgressDialog.dismis();
                    lastRefreshTime = netXrv.getLastRefreshTime();
                    if (netXrv != null) {
                        netXrv.stopRefresh();
                    }

                    break;
                case 6:
                    //创建文件夹
                    if (currfilePath != null && !currfilePath.equals(host.getHostName())) {
                        // The dialog opens and closes here without waiting for the pool task; the
                        // new folder shows up when create() starts a refresh, and the notify below
                        // only redraws the current list.
                        myProgressDialog.show();
                        final String newFolder = currfilePath + createEt.getText().toString();
                        MyThreadPool.putRunToPool(new Runnable() {
                            @Override
                            public void run() {
                                create(newFolder);
                            }
                        });
                        adapter.notifyDataSetChanged();
                        myProgressDialog.dismis();

                    } else {
                        Toast.makeText(NetListActivity.this, "无法在根目录创建文件夹", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case -1:
                    Toast.makeText(NetListActivity.this, "此文件破损或异常，是无法打开的格式", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };


    /**
     * Creates the folder and any missing parents, then refreshes the current listing; an existing
     * name only shows a toast. Runs on the pool, so both go back to the main thread.
     */
    private void create(String file) {
        try {
            SmbFile sf = new SmbFile(file);
            if (!sf.exists()) {
                sf.mkdirs();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        netXrv.startRefresh();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NetListActivity.this, "文件夹已存在，无需重复创建哦！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (MalformedURLException e) {
            // On failure only the stack trace is printed; no toast or refresh follows.
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Images open in OpenImageActivity together with img_file, the image paths from the most
     * recent getFileNamesFromSmb call; video and audio use the intent from FileUtil.openSmbFile,
     * and any other type does nothing.
     */
    private void open(String fileUrl) {
        if (FileUtil.getTypeClass(fileUrl).equals(FileUtil.IMAGE_NAME)) {
            Intent img_it = new Intent(this, OpenImageActivity.class);
            img_it.putExtra("path", fileUrl);
            img_it.putStringArrayListExtra("list", img_file);
            startActivity(img_it);
        } else if (FileUtil.getTypeClass(fileUrl).equals(FileUtil.VIDEO_NAME) || FileUtil.getTypeClass(fileUrl).equals(FileUtil.AUDIO_NAME)) {
            Intent it = FileUtil.openSmbFile(fileUrl, this);
            // startActivity throws when no app takes the intent; that case becomes a toast.
            try {
                startActivity(it);
            } catch (Exception e) {
                Toast.makeText(this, "无法打开或选择其它方式打开", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Only empty folders or files are deleted; a folder with children is refused with a toast.
     * Runs on the pool, so the toast and the refresh go back to the main thread.
     */
    private void delete(String file) {
        try {
            SmbFile smbFile = new SmbFile(file);
            // A path that no longer exists is skipped with no toast and no refresh.
            if (smbFile.exists()) {
                if (smbFile.isDirectory() && smbFile.listFiles().length > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NetListActivity.this, "提示：此文件包含子文件无法删除！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    smbFile.connect();
                    smbFile.delete();
                    // The refresh reloads checkFile, the folder shown, so the deleted entry drops
                    // out without adding a level.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            netXrv.startRefresh();
                        }
                    });
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the file to DownloadService2 as a FileInfo with progress 0 and its SMB path as URL,
     * under action ACTION_START_2; the toast comes before the service starts.
     */
    private void down(SmbInfo sf) {
        FileInfo f = new FileInfo();
        f.setFileName(sf.getFileName());
        f.setProgress(0L);
        f.setUrl(sf.getFilePath());
        Intent intent = new Intent(this, DownloadService2.class);
        intent.setAction("ACTION_START_2");
        intent.putExtra("fileinfo", f);

        Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
        startService(intent);
    }

    /**
     * Opens LocalUpActivity in upload mode with currfilePath as the target, which at level 1 is
     * the host name rather than an SMB path.
     */
    private void localUp() {
        Intent i = new Intent(this, LocalUpActivity.class);
        i.putExtra("upload", true);
        i.putExtra("path", currfilePath);
        startActivity(i);
    }

    //获取Smb文件列表
    public void getSmb(final SmbInfo info) {
        // Runs on MyThreadPool and reports only through handler: -1 for an unreadable entry, 1
        // with the path for a file, 0 with the listing for a non-empty folder, 2 for an empty one,
        // then 3.
        MyThreadPool.putRunToPool(new Runnable() {
            @Override
            public void run() {
                try {
                    SmbFile smbFile = new SmbFile(info.getFilePath());
                    if (info.isUnKnow()) {
                        handler.sendEmptyMessage(-1);
                    } else {
                        if (info.isSmbFile()) {
                            Message message = new Message();
                            message.obj = info.getFilePath();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            // listFiles counts hidden entries, which getFileNamesFromSmb drops, so
                            // a folder holding only hidden entries goes through case 0 with an
                            // empty list instead of the empty-folder toast.
                            if (smbFile.listFiles().length > 0) {
                                Bundle bundle = new Bundle();
                                // The cast holds because getFileNamesFromSmb builds an ArrayList;
                                // that call lists the folder a second time.
                                bundle.putParcelableArrayList("files", (ArrayList<SmbInfo>) getFileNamesFromSmb(info.getFilePath()));
                                Message message = new Message();
                                // info travels as obj so case 0 can take its path for the title
                                // and push it onto path.
                                message.obj = info;
                                message.what = 0;
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.obj = info;
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }

                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (SmbException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(3);
            }

        });
    }

    /**
     * The dialog is built once around createEt and reused; confirming closes it and sends message
     * 6, whose case reads the new name from createEt.
     */
    private void createSmbFile() {
        if (createDialog == null) {
            createDialog = new Alldialog(this);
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
     * Static and shared: getFileNamesFromSmb clears and refills it on each call, so it holds the
     * images of the folder fetched most recently, which open() hands to the image viewer.
     */
    private static ArrayList<String> img_file = new ArrayList<>();


    /**
     * A failed listing yields an empty list, and img_file is cleared in either case.
     */
    public static List<SmbInfo> getFileNamesFromSmb(String strUrl) {
        SmbFile[] smbfiles = null;
        try {
            SmbFile smbFile = new SmbFile(strUrl);//路径
            smbfiles = smbFile.listFiles();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        }
        List<SmbInfo> fileNames = new ArrayList<SmbInfo>();
        img_file.clear();
        if (smbfiles != null) {
            for (SmbFile file : smbfiles) {
                try {
                    // Hidden entries are left out; an SmbException while checking this drops the
                    // entry as well.
                    if (!file.isHidden()) {

                        SmbInfo info = new SmbInfo();
                        info.setFilePath(file.getPath());
                        // Folder names come back with a trailing '/', so 'docs/' becomes 'docs'.
                        info.setFileName(file.getName().replace("/", ""));

                        try {
                            if (file.isDirectory()) {
                                info.setSmbFile(false);
                                // Each subfolder is listed once more here, only to set its empty
                                // flag.
                                if (file.listFiles().length > 0) {
                                    info.setIsempty(false);

                                } else {
                                    info.setIsempty(true);
                                }
                            } else if (file.isFile()) {
                                info.setSmbFile(true);
                                if (FileUtil.getTypeClass(info.getFilePath()).equals(FileUtil.IMAGE_NAME)) {
                                    img_file.add(info.getFilePath());
                                }
                            }
                        } catch (SmbException e) {
                            // A failed type check still adds the entry, marked unknown, so a click
                            // sends message -1 and a long-press shows no menu.
                            info.setUnKnow(true);
                            e.printStackTrace();
                        }
                        fileNames.add(info);
                    }
                } catch (SmbException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileNames;
    }

    /**
     * Drops the top level; at level 0 the activity finishes. The new current folder is
     * path[currNum-1], saved as both checkFile and lastCheckInfo so the next refresh does not
     * count as a new level, and as currfilePath.
     */
    private void backLastPage() {
        --currNum;
        // After the decrement currNum is the index of the last path entry, because path holds one
        // entry per level; it is -1 when no listing has arrived yet (the first one failed).
        if (currNum >= 0) {
            path.remove(currNum);           //移除path最后一个文件路径
        }
        // E.g. at level 2 with path [root, dir]: currNum becomes 1, path shrinks to [root], files
        // is maps[1] and checkFile is root; from level 1 path empties and the activity finishes.
        if (currNum > 0) {
            files = maps.get(currNum);
            lastCheckInfo = checkFile = path.get(currNum - 1);
            // Create and upload target the folder shown again, as set by handler case 0.
            currfilePath = checkFile.getFilePath();
            // Back at the host root: currfilePath returns to the host name, which case 6 refuses,
            // and the top bar is hidden as before the first subfolder opened.
            if (currNum == 1) {
                netListTop.setVisibility(View.GONE);
                currfilePath = checkFile.getFileName();
            }
            netTitle.setText(checkFile.getFileName());
            adapter.notifyDataSetChanged();
            LogUtil.e("当前的文件夹路径：" + currfilePath + "\n" + " 当前页数：" + currNum);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_list_back:
                backLastPage();
                break;
            case R.id.net_list_up:
                localUp();
                break;
            case R.id.net_list_create:
                createSmbFile();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only folders become checkFile, so a refresh after opening a file still reloads the
        // folder shown; the progress dialog shown here is closed by message 3.
        SmbInfo sf = files.get(position);
        if (!sf.isSmbFile()) {
            myProgressDialog.show();
            checkFile = sf;
        }

        LogUtil.e("当前的文件夹路径：" + currfilePath + "\n" + " 当前页数：" + currNum);

        getSmb(sf);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        operationFile = files.get(position);
        // Unknown entries get no menu. Files keep the download action while folders lose it, and
        // both hide upload and choose. Returning true consumes the long press so onItemClick does
        // not fire as well.
        if (!operationFile.isUnKnow()) {
            pop = new SelectPicPopupWindow(this, popListener);
            if (operationFile.isSmbFile()) {
                pop.setInVisible(pop.up_btn);
                pop.setInVisible(pop.choose_btn);
            } else {
                pop.setInVisible(pop.down_btn);    //隐藏按钮
                pop.setInVisible(pop.up_btn);      //隐藏按钮
                pop.setInVisible(pop.choose_btn);
            }
            pop.showAtLocation(activityNetList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return true;
    }


    /**
     * Open repeats onItemClick's steps for the long-pressed entry; download and delete hand it on
     * to down() and delete().
     */
    View.OnClickListener popListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pop.dismiss();
            switch (v.getId()) {
                case R.id.net_pop_open:
                    SmbInfo sf = operationFile;
                    if (!sf.isSmbFile()) {
                        myProgressDialog.show();
                        checkFile = sf;
                    }
                    getSmb(sf);
                    break;
                case R.id.net_pop_down:
                    down(operationFile);  //下载
                    break;
                case R.id.net_pop_delete:
                    myProgressDialog.show();
                    // The path is read now so the pool task deletes this entry even if another
                    // long-press replaces operationFile meanwhile; the dialog closes without
                    // waiting for that task.
                    final String file = operationFile.getFilePath();
                    MyThreadPool.putRunToPool(new Runnable() {
                        @Override
                        public void run() {
                            delete(file);  //删除
                        }
                    });
                    myProgressDialog.dismis();
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        // The back key climbs one level; only from level 1 does backLastPage finish the activity.
        backLastPage();

    }


    /**
     * Reads the files field on every call, so replacing files and calling notifyDataSetChanged is
     * all a reload needs.
     */
    class ListAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // A new row stores its ViewHolder as the tag; recycled rows reuse it without
                // looking their views up again.
                convertView = LayoutInflater.from(NetListActivity.this).inflate(R.layout.item_beas, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String fileName = files.get(position).getFileName();
            String filePath = files.get(position).getFilePath();
            viewHolder.itemTv.setText(fileName);
            // Reset first because a recycled row still shows the previous entry's icon; the checks
            // below override it, with the txt/docx check applied last.
            viewHolder.itemImg.setImageResource(R.mipmap.img_other_def);

            if (!files.get(position).isSmbFile()) {
                viewHolder.itemImg.setImageResource(R.mipmap.ic_public_doc);
            } else {
                if (FileUtil.getTypeClass(filePath).equals(FileUtil.AUDIO_NAME)) {
                    viewHolder.itemImg.setImageResource(R.mipmap.img_music_def);
                }
                if (FileUtil.getTypeClass(filePath).equals(FileUtil.IMAGE_NAME)) {
                    smbImageLoad.DispalySmbImage(filePath, viewHolder.itemImg);
                }
                if (FileUtil.getTypeClass(filePath).equals(FileUtil.VIDEO_NAME)) {
                    viewHolder.itemImg.setImageResource(R.mipmap.img_video_def);
                }
                if (FileUtil.getType(filePath).equals("txt") || FileUtil.getType(filePath).equals("docx")) {
                    viewHolder.itemImg.setImageResource(R.mipmap.img_document_de);
                }
            }
            return convertView;
        }

        /**
         * ButterKnife.bind fills both fields from the row view.
         */
        class ViewHolder {
            @Bind(R.id.item_img)
            ImageView itemImg;
            @Bind(R.id.item_tv)
            TextView itemTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
