/*
 * Lists the files of one category under the path from the SDpath extra, twenty at a time. A tapped
 * file is opened, or in upload mode it is queued for upload to a remote SMB directory. Storage
 * permission is checked first on API 23 and up, and init then reads the intent extras and starts a
 * refresh. Refresh and load-more run on a pool thread: they fill localfiles, cut the next page
 * from it using visibleCount, and post that page to the handler, which updates visiblefile for the
 * adapter. A long press opens a popup to open, upload or delete the file.
 */
package com.valsaza.valsaza.main.locad;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.dailog.SelectPicPopupWindow;
import com.valsaza.valsaza.utils.net.MyThreadPool;
import com.valsaza.valsaza.utils.view.BitmapUtils;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.LogUtil;
import com.valsaza.valsaza.utils.view.SmbImageLoad;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class LocalListActivity extends BeasActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.local_lv)
    ListView localLv;
    @Bind(R.id.activity_local_list)
    LinearLayout activityLocalList;
    @Bind(R.id.local_xrv)
    XRefreshView localXrv;

    private LocalAdapter adapter;

    /**
     * Every file found for the current type, in the order GetFiles returned them; refresh clears
     * and rebuilds it on a pool thread, and pages are cut from it by index.
     */
    private List<File> localfiles = new ArrayList<File>();
    /**
     * The files shown in the list and read by the adapter; the handler replaces it on refresh and
     * appends to it on load-more, and clicks index into it by list position.
     */
    private List<File> visiblefile = new ArrayList<File>();

    /**
     * Video thumbnails keyed by file path, written by addVideo on a pool thread and read by
     * getView on the UI thread, so the map is wrapped as synchronized.
     */
    private Map<String,Bitmap> thumbnails = Collections.synchronizedMap(new HashMap<String,Bitmap>());

    /**
     * Index in localfiles of the next file to page in, or -1 once the last page has been taken;
     * refresh resets it to 0.
     */
    private int visibleCount = 0;

    private String type;
    private String sdPath;

    /**
     * Read back from the refresh view after each refresh and handed to it again in setXrv.
     */
    private long lastRefreshTime = 0;

    /**
     * Set from the upload extra; when true a tap uploads the file to smbPath instead of opening
     * it.
     */
    private boolean upload;
    private String smbPath = "";      //Smb服务器文件夹URL
    private String storage;

    private SelectPicPopupWindow pop;
    /**
     * The long-pressed file, used by the popup's open and delete actions, while currNum keeps its
     * position for the upload action.
     */
    private File pressedFile;

    private int currNum;

    /**
     * Matched in onRequestPermissionsResult to tell this request's answer apart.
     */
    private static final int CODE_FOR_WRITE_PERMISSION = 222;

    /**
     * Runs on the main thread; refresh and load-more work finish by posting the page they built
     * here, so visiblefile, the list view and the refresh view are only touched on the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:     //下拉刷新(从第一条开始)
                    if (localXrv != null) {
                        lastRefreshTime = localXrv.getLastRefreshTime();
                        localXrv.stopRefresh();
                    }
                    visiblefile.clear();
                    // The cast holds because both refresh listeners post a List<File> as msg.obj.
                    visiblefile.addAll((List<File>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:     //上拉加载(继续加载下一个20条)
                    if (localXrv != null) {
                        localXrv.stopLoadMore();
                    }
                    visiblefile.addAll((List<File>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_list);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        back(R.id.back);
        // From API 23 write access to external storage is granted at run time, so init runs only
        // once it is granted, and the activity finishes if it is refused.
        if (Build.VERSION.SDK_INT >= 23) {
            getPermission();
        } else {
            //低于23的版本不需要获取权限
            init();
        }
    }
    @TargetApi(23)
    public void getPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                .PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CODE_FOR_WRITE_PERMISSION);
        } else {
            init();
        }
    }
    //申请权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //是否同意申请
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            // Only the first entry is checked, since getPermission asks for a single permission.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                finish();
            }
        }
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // type picks both the suffixes searched for and the icon each row shows.
        if (intent.hasExtra("type")){
            type=intent.getStringExtra("type");
            title.setText(type);
        }

        // smbPath is read only together with upload, so it keeps its empty default when the upload
        // extra is absent.
        if (intent.hasExtra("upload")){
            upload=intent.getBooleanExtra("upload",false);
            smbPath=intent.getStringExtra("path");
        }
        if (intent.hasExtra("SDpath")){
            sdPath = intent.getStringExtra("SDpath");
        }

        // The adapter must exist before the refresh starts, because the handler calls
        // notifyDataSetChanged on it when the first page arrives.
        adapter = new LocalAdapter();
        setXrv();
        // setXrv has just installed the refresh listener, so this refresh builds and posts the
        // first page.
        localXrv.startRefresh();
        localLv.setAdapter(adapter);
        localLv.setOnItemClickListener(this);
        localLv.setOnItemLongClickListener(this);
    }
    private void setXrv() {
        //设置是否可以下拉刷新
        localXrv.setPullRefreshEnable(true);
        //设置是否可以上拉加载
        localXrv.setPullLoadEnable(true);
        //设置是否自动刷新
        localXrv.setAutoRefresh(false);
        //设置是否自动加载更多
        localXrv.setAutoLoadMore(false);
        //设置上次刷新的时间
        localXrv.restoreLastRefreshTime(lastRefreshTime);
        localXrv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a pool thread; the adapter reads only visiblefile, which the
                        // handler fills with the page built here.
                        localfiles.clear();
                        String suffixes[] = getFileType(type);
                        for (int i = 0; i < suffixes.length; i++) {
                            List<File> f = new ArrayList<File>();
                            // Each suffix gets its own fresh list and the results are appended in
                            // getFileType's order, so localfiles is grouped by suffix.
                            localfiles.addAll(FileUtil.GetFiles(f, sdPath, suffixes[i], true));
                        }
                        /**刷新都显示第一条，重置visibleCount*/
                        visibleCount = 0;
                        // what 0 tells the handler to replace visiblefile rather than append to
                        // it.
                        Message msg = new Message();
                        msg.what = 0;
                        // This type pages through addVideo, so its thumbnails are made here on the
                        // pool thread before the page is shown.
                        if (type.equals("\u89c6\u9891")){
                            msg.obj = addVideo();
                        }else {
                            msg.obj = addList();
                        }
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
                LogUtil.e(""+isSlience);
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        // visibleCount is not reset here, so this continues after the last page;
                        // once it is -1 an empty page is posted, which still lets the handler stop
                        // the load-more indicator.
                        Message msg = new Message();
                        msg.what = 1;
                        if (type.equals("\u89c6\u9891")){
                            msg.obj = addVideo();
                        }else {
                            msg.obj = addList();
                        }
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }


    /**
     * Returns the next up to twenty files of localfiles, for the handler to append to visiblefile.
     * visibleCount is the index of the next file to show, or -1 once all are shown, after which
     * calls return none. With 45 files: 0 to 20, 20 to 40, then the last 5 and -1.
     */
    public synchronized List<File> addList() {
        List<File> page = new ArrayList<File>();
        int shown = visibleCount;        //当前已经显示的数量
        if (visibleCount >= 0) {
            // More than 20 files must remain to take a full page and keep going; with 40 files the
            // second call sees exactly 20 left, takes them in the else branch and sets -1, so no
            // empty extra page is needed.
            if (localfiles.size() - shown > 20) {
                for (int i = 0; i < 20; i++) {
                    int j = visibleCount + i;
                    page.add(localfiles.get(j));
                }
                visibleCount += 20;
            } else {
                for (int i = 0; i < localfiles.size() - shown; i++) {
                    int j = visibleCount + i;
                    page.add(localfiles.get(j));
                }
                visibleCount = -1;
            }
        }
        return page;
    }

    /**
     * Same paging as addList, plus a thumbnail stored in thumbnails under each file's path for
     * getView to use.
     */
    private List<File> addVideo() {
        List<File> page = new ArrayList<File>();
        int shown = visibleCount;        //当前已经显示的数量
        if (visibleCount >= 0) {
            if (localfiles.size() - shown > 20) {
                for (int i = 0; i < 20; i++) {
                    int j = visibleCount + i;
                    page.add(localfiles.get(j));
                    // A null thumbnail is stored as is, and getView then shows the default video
                    // image for that file.
                    Bitmap bitmap = BitmapUtils.toVideoBitmap(localfiles.get(j).getPath());
                    thumbnails.put(localfiles.get(j).getPath(),bitmap);
                }
                visibleCount += 20;
            } else {
                for (int i = 0; i < localfiles.size() - shown; i++) {
                    int j = visibleCount + i;
                    page.add(localfiles.get(j));
                    Bitmap bitmap = BitmapUtils.toVideoBitmap(localfiles.get(j).getPath());
                    thumbnails.put(localfiles.get(j).getPath(),bitmap);
                }
                visibleCount = -1;
            }
        }
        return page;
    }

    /**
     * Maps a type string to the suffixes searched for; any string not matched by the first four
     * checks gets .zip, .rar, .chm and .apk.
     */
    public String[] getFileType(String type) {
        String[] str;
        if (type.equals("\u56fe\u7247")) {
            str = new String[]{".jpg", ".png", ".jpeg", ".gif", ".bmp"};
        }else if (type.equals("\u89c6\u9891")){
            str = new String[]{".mp4", ".rmvb", ".avi"};
        }else if (type.equals("\u97f3\u9891")){
            str = new String[]{".mp3", ".wav", ".wma"};
        }else if (type.equals("\u6587\u6863")){
            str = new String[]{".doc", ".xls", ".ppt",".pdf",".html",".txt"};
        }else {
            str = new String[]{".zip", ".rar", ".chm",".apk"};
        }
        return str;
    }

    /**
     * Skips the upload if a file with the same name is already in the remote directory; if listing
     * fails the file is treated as absent and the upload goes ahead. Runs on a pool thread, since
     * the listing is network I/O, so toasts are posted to the UI thread.
     */
    private void localupload(final File f,String smbUrl) {
        boolean isExist = false;
        try {
            SmbFile smbFile = new SmbFile(smbUrl);
            SmbFile smbFiles[] = smbFile.listFiles();

            // Only plain files count and names must match exactly, so a directory of that name or
            // a name differing only in case does not stop the upload.
            for (int i = 0; i < smbFiles.length; i++) {
                if (smbFiles[i].isFile()) {
                    if (smbFiles[i].getName().equals(f.getName())) {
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
            // The upload starts at progress 0 with the remote directory as its URL, and reaches
            // LoadService under the START_UP action.
            FileInfo info = new FileInfo();

            info.setFileName(f.getName());
            info.setLocalFile(f.getPath());
            info.setProgress(0L);
            info.setUrl(smbUrl);

            Intent intent = new Intent(this, LoadService.class);
            intent.setAction("START_UP");
            intent.putExtra("fileinfo", info);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LocalListActivity.this, "\u5f00\u59cb\u4e0a\u4f20", Toast.LENGTH_SHORT).show();
                }
            });
            // startService is called before the application's exit call, so the upload request
            // goes out first.
            startService(intent);
            MyApplication.getInstance().exit();
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LocalListActivity.this, f.getName()+"\u6b64\u6587\u4ef6\u5df2\u7ecf\u5b58\u5728\u5f53\u524d\u9009\u4e2d\u6587\u4ef6\u5939", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void openFile(File file) {
        // startActivity needs the UI thread; both callers are UI callbacks.
        Intent intent = FileUtil.openFile(file.getPath(), this);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (upload){
            // The file is taken on the UI thread before the task is queued, so the pool thread
            // never reads visiblefile.
            final File file = visiblefile.get(position);
            MyThreadPool.putRunToPool(new Runnable() {
                @Override
                public void run() {
                    localupload(file,smbPath);
                }
            });
        }else {
            openFile(visiblefile.get(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the position and the file are kept for the popup; the download and choose buttons
        // are always hidden, and upload is hidden outside upload mode.
        currNum=position;
        pop = new SelectPicPopupWindow(this, popListener);
        pop.setInVisible(pop.down_btn);
        pop.setInVisible(pop.choose_btn);
        if (!upload){
            pop.setInVisible(pop.up_btn);
        }
        pop.showAtLocation(activityLocalList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pressedFile = visiblefile.get(position);
        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }

    //弹窗监听
    View.OnClickListener popListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes first, whichever button was pressed.
            pop.dismiss();
            switch (v.getId()) {
                case R.id.net_pop_open:
                    openFile(pressedFile);
                    break;
                case R.id.net_pop_up:
                    if (upload){
                        // Upload re-reads visiblefile at currNum, the long-pressed position, and
                        // does nothing outside upload mode.
                        final File file = visiblefile.get(currNum);
                        MyThreadPool.putRunToPool(new Runnable() {
                            @Override
                            public void run() {
                                localupload(file,smbPath);
                            }
                        });
                    }
                    break;
                case R.id.net_pop_delete:
                    // The toast shows even when the file no longer exists and nothing is removed.
                    Toast.makeText(LocalListActivity.this, "\u5220\u9664", Toast.LENGTH_SHORT).show();
                    if (pressedFile.exists()) {
                        pressedFile.delete();
                        // Removed from both lists, so it is neither shown now nor paged in again
                        // before the next refresh rebuilds localfiles.
                        visiblefile.remove(pressedFile);
                        localfiles.remove(pressedFile);
                        // The file was shown, so the next page starts one index earlier.
                        if (visibleCount > 0) {
                            visibleCount--;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    class LocalAdapter extends BaseAdapter {

        /**
         * One image loader shared by all rows, used only for the image type.
         */
        SmbImageLoad load = new SmbImageLoad(LocalListActivity.this);

        @Override
        public int getCount() {
            return visiblefile.size();
        }

        @Override
        public File getItem(int position) {
            return visiblefile.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is just its position in visiblefile.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated only when the list has none to recycle; its holder is kept in the
            // view's tag, so recycled rows skip the id lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalListActivity.this).inflate(R.layout.item_beas, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemTv.setText(visiblefile.get(position).getName());
            // By getFileType's suffixes: the image type loads each file through SmbImageLoad, the
            // video type uses the thumbnail from addVideo or a default, and the document and audio
            // types get fixed icons.
            if (type.equals("\u56fe\u7247")) {
                load.DispalySmbImage(visiblefile.get(position).getPath(), holder.itemImg);
            }
            if (type.equals("\u89c6\u9891")){
                if (thumbnails.get(visiblefile.get(position).getPath()) != null){
                    holder.itemImg.setImageBitmap(thumbnails.get(visiblefile.get(position).getPath()));
                }else {
                    holder.itemImg.setImageResource(R.mipmap.img_video_def);
                }
            }
            if (type.equals("\u6587\u6863")){
                holder.itemImg.setImageResource(R.mipmap.img_document_de);
            }
            if (type.equals("\u97f3\u9891")){
                holder.itemImg.setImageResource(R.mipmap.img_music_def);
            }

            return convertView;
        }

        /**
         * Holds one row's image and text views, bound once when the row is inflated.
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
