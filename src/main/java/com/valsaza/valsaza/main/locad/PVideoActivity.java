/*
 * Lists the device's videos from MediaStore in a pull-to-refresh list and lets the user select,
 * play, delete or upload them. A refresh queries MediaStore on a pool thread and posts the result
 * to handler, which replaces list and pages entries into showList fifteen at a time; loading more
 * pages in the next batch. Selection lives in array, keyed by showList position, which the
 * adapter's checkboxes write and getCheck reads. Edit mode is toggled by showMore and dismiss, and
 * uploads check the SMB folder from the "smb" extra before handing new files to LoadService.
 */
package com.valsaza.valsaza.main.locad;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.valsaza.valsaza.entity.VideoBean;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.net.MyThreadPool;
import com.valsaza.valsaza.utils.view.FileUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

/**
 * The activity is its own listener: onClick dispatches on the clicked view's id, and both item
 * listeners act on showList positions.
 */
public class PVideoActivity extends BeasActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.all_check)
    RelativeLayout allCheck;
    @Bind(R.id.p_video_lv)
    ListView pVideoLv;
    @Bind(R.id.video_xrv)
    XRefreshView videoXrv;
    @Bind(R.id.video_play_btn)
    Button videoPlayBtn;
    @Bind(R.id.video_up_btn)
    Button videoUpBtn;
    @Bind(R.id.video_delete_btn)
    Button videoDeleteBtn;
    @Bind(R.id.video_dismiss_btn)
    Button videoDismissBtn;
    @Bind(R.id.video_more)
    LinearLayout videoMore;
    @Bind(R.id.activity_pvideo)
    LinearLayout activityPvideo;
    @Bind(R.id.all_check_tv)
    TextView allCheckTv;
    /**
     * Fetched lazily in delete; getVideo uses its own local resolver instead.
     */
    private ContentResolver resolver;
    /**
     * allNum is list's size after the latest refresh, and showNum counts how many of list's
     * leading entries have been copied into showList, so showNum never exceeds allNum.
     */
    private int allNum;
    private int showNum;
    /**
     * list holds every video from the last query; showList is the prefix shown by the adapter, so
     * adapter positions index showList.
     */
    private List<VideoBean> list = new ArrayList<>();
    private List<VideoBean> showList = new ArrayList<>();
    private VideoAdapter adapter;
    /**
     * Checked state per showList position; getVisibleList adds a false entry for each newly shown
     * row.
     */
    private SparseBooleanArray array = new SparseBooleanArray();
    /**
     * Updated after each refresh completes; setXrv passes its current value to the refresh view.
     */
    private long lastRefreshTime;
    /**
     * Set from the "upload" extra. When true, tapping a row selects it and the upload button is
     * shown; smbPath is the target folder from the "smb" extra.
     */
    private boolean upLoad;
    private String smbPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pvideo);
        // Must run after setContentView so the bound views exist, and before init, which uses
        // them.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    public void init() {
        // Without the "upload" extra both fields keep their defaults, false and null, so the
        // activity only browses.
        if (getIntent().hasExtra("upload")) {
            upLoad = getIntent().getBooleanExtra("upload", false);
            smbPath = getIntent().getStringExtra("smb");
        }
        // setXrv turns on auto refresh; the list starts empty and is filled by the refresh
        // listener.
        setXrv();
        adapter = new VideoAdapter();
        pVideoLv.setAdapter(adapter);
        back.setOnClickListener(this);
        allCheck.setOnClickListener(this);
        videoUpBtn.setOnClickListener(this);
        videoDeleteBtn.setOnClickListener(this);
        videoMore.setOnClickListener(this);
        videoDismissBtn.setOnClickListener(this);
        videoPlayBtn.setOnClickListener(this);
        pVideoLv.setOnItemClickListener(this);
        pVideoLv.setOnItemLongClickListener(this);
    }

    /**
     * Configures pull-to-refresh and pull-up loading. Both callbacks only post work to the pool,
     * and handler updates the lists on the main thread.
     */
    private void setXrv() {
        videoXrv.setPullRefreshEnable(true);
        videoXrv.setPullLoadEnable(true);
        videoXrv.setAutoRefresh(true);
        videoXrv.setAutoLoadMore(false);
        videoXrv.restoreLastRefreshTime(lastRefreshTime);
        videoXrv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The MediaStore query runs off the main thread; its result travels as msg.obj
                // with what 0.
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.obj = getVideo();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        // The handler adds the next page, on the thread where the adapter reads it.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });
    }

    /**
     * Reads the title, file path, duration in ms and _id from each row of the external video table
     * into a VideoBean, then reverses the order, so rows A, B, C come back as C, B, A. Returns an
     * empty list when the cursor has no rows.
     */
    private List<VideoBean> getVideo() {
        List<VideoBean> videoBeanList = new ArrayList<>();
        Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(mVideoUri, null, null, null, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    VideoBean video = new VideoBean();
                    video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    video.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    video.setTime(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    video.set_id(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                    videoBeanList.add(video);
                } while (cursor.moveToNext());
                cursor.close();
            }
            Collections.reverse(videoBeanList);
        }
        return videoBeanList;
    }

    /**
     * Moves the next page of at most fifteen entries from list into showList and marks each new
     * position unchecked. With allNum 40, successive calls add 15, 15 and 10 rows (showNum 15, 30,
     * 40); a fourth call finds lastCount 0 and adds nothing.
     */
    private void getVisibleList() {
        int lastCount = allNum - showNum;
        if (lastCount > 15) {
            for (int i = 0; i < 15; i++) {
                showList.add(list.get(showNum));
                array.put(showNum, false);
                showNum++;
            }
        } else {
            for (int i = 0; i < lastCount; i++) {
                showList.add(list.get(showNum));
                array.put(showNum, false);
                showNum++;
            }
        }
    }

    /**
     * getCheck runs before the switch, so every button sees the selection as it was at the moment
     * of the click.
     */
    @Override
    public void onClick(View v) {
        final List<VideoBean> check = getCheck();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_check:
                // The same header button enters edit mode while it reads 编辑, and once showMore has
                // relabelled it, checks every shown row.
                if (allCheckTv.getText().equals("编辑")) {
                    showMore();
                    adapter.notifyDataSetChanged();
                } else {
                    setAllCheck(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.video_play_btn:
                // Playing needs exactly one checked video; zero or several only show a toast.
                if (check.isEmpty()) {
                    Toast.makeText(PVideoActivity.this, "未选中任何视频文件！", Toast.LENGTH_SHORT).show();
                } else if (check.size() == 1) {
                    Intent play = FileUtil.openFile(check.get(0).getPath(), PVideoActivity.this);
                    startActivity(play);
                    dismiss();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PVideoActivity.this, "不支持打开多个文件！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.video_up_btn:
                if (check.isEmpty()) {
                    Toast.makeText(PVideoActivity.this, "未选中任何视频文件！", Toast.LENGTH_SHORT).show();
                } else {
                    if (check.size() > 0) {
                        // Each checked file goes through localupload in turn on a pool thread,
                        // because localupload lists the remote folder over SMB.
                        MyThreadPool.putRunToPool(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < check.size(); i++) {
                                    File file = new File(check.get(i).getPath());
                                    localupload(file, smbPath);
                                }
                            }
                        });
                        MyApplication.getInstance().exit();
                    }
                }
                break;
            case R.id.video_delete_btn:
                if (check.isEmpty()) {
                    Toast.makeText(PVideoActivity.this, "未选中任何视频文件！", Toast.LENGTH_SHORT).show();
                } else {
                    // dismiss clears the checks after check was already captured, so the list of
                    // files to delete is unaffected.
                    dismiss();
                    delete(check);
                }
                break;
            case R.id.video_dismiss_btn:
                dismiss();
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes a MediaStore row by matching its DATA column to the path, but only after the file
     * itself was deleted; files that are missing or fail to delete are skipped silently. The
     * refresh at the end reloads list from MediaStore so removed entries disappear.
     */
    private void delete(List<VideoBean> videoBeen) {
        if (resolver == null) {
            resolver = getContentResolver();
        }
        int count = videoBeen.size();
        for (int i = 0; i < count; i++) {
            File file = new File(videoBeen.get(i).getPath());
            if (file.exists()) {
                if (file.delete()) {
                    resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.DATA + " = ?", new String[]{file.getPath()});
                }
            }
        }
        videoXrv.startRefresh();
    }


    /**
     * Created on the main thread along with the activity, so both message kinds update list,
     * showList and the adapter on that thread. what 0 replaces everything with a fresh query
     * result and shows the first page; what 1 appends the next page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // showNum is reset together with the lists so getVisibleList pages from the
                    // start of the new result.
                    list.clear();
                    showList.clear();
                    showNum = 0;
                    list.addAll((List<VideoBean>) msg.obj);
                    allNum = list.size();
                    getVisibleList();
                    adapter.notifyDataSetChanged();
                    // The null check covers a message that arrives after the view field was
                    // cleared.
                    if (videoXrv != null) {
                        videoXrv.stopRefresh();
                        lastRefreshTime = videoXrv.getLastRefreshTime();

                    }
                    break;
                case 1:
                    getVisibleList();
                    adapter.notifyDataSetChanged();
                    if (videoXrv != null) {
                        videoXrv.stopLoadMore();
                    }
                    break;

            }
        }
    };

    /**
     * Enters edit mode: it relabels the header, shows row checkboxes on the next redraw and
     * reveals the action bar, with the upload button only in upload mode. Callers redraw the
     * adapter themselves.
     */
    public void showMore() {
        allCheckTv.setText("全选");
        adapter.setShow(true);
        if (upLoad) {
            videoUpBtn.setVisibility(View.VISIBLE);
        } else {
            videoUpBtn.setVisibility(View.GONE);
        }
        allCheck.setVisibility(View.VISIBLE);
        videoMore.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves edit mode and unchecks every row; like showMore, it leaves the redraw to the caller.
     */
    public void dismiss() {
        allCheckTv.setText("编辑");
        videoMore.setVisibility(View.GONE);
        setAllCheck(false);
        adapter.setShow(false);
    }

    /**
     * Sets every key from 0 to array.size() - 1 to b; getVisibleList creates keys in that
     * contiguous order starting at 0.
     */
    public void setAllCheck(boolean b) {
        for (int i = 0; i < array.size(); i++) {
            array.put(i, b);
        }
    }

    /**
     * Returns the shown videos whose position is checked, in list order; positions without an
     * entry count as unchecked.
     */
    public List<VideoBean> getCheck() {
        List<VideoBean> videoList = new ArrayList<>();
        for (int i = 0; i < showList.size(); i++) {
            if (array.get(i)) {
                videoList.add(showList.get(i));
            }
        }
        return videoList;
    }

    /**
     * Runs on a pool thread, so both toasts are posted to the UI thread. It lists the SMB folder
     * and treats a plain file with the same name as a duplicate. If listing fails, the error is
     * printed and the upload goes ahead as if no duplicate exists. A new upload starts LoadService
     * with action START_UP and a FileInfo at progress 0.
     */
    private void localupload(File f, String smbUrl) {
        boolean isExist = false;
        SmbFile smbFile = null;
        try {
            smbFile = new SmbFile(smbUrl);
            SmbFile[] smbFiles = smbFile.listFiles();
            for (int i = 0; i < smbFiles.length; i++) {
                if (smbFiles[i].isFile() && smbFiles[i].getName().equals(f.getName())) {
                    isExist = true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        }
        if (isExist == false) {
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
                    Toast.makeText(PVideoActivity.this, "开始上传", Toast.LENGTH_SHORT).show();
                }
            });
            startService(intent);
            MyApplication.getInstance().exit();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PVideoActivity.this, "此文件已经存在当前选中文件夹", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * In upload mode a tap behaves like a long press and adds this row to the selection; otherwise
     * it opens the video through FileUtil.openFile.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (upLoad) {
            showMore();
            adapter.setOneCheck(position);
            adapter.notifyDataSetChanged();
        } else {
            Intent play = FileUtil.openFile(showList.get(position).getPath(), PVideoActivity.this);
            startActivity(play);
        }
    }

    /**
     * Returning true consumes the long press so it is not also handled as a click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showMore();
        adapter.setOneCheck(position);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Renders showList rows; isShow decides whether each row's checkbox container is visible.
     */
    class VideoAdapter extends BaseAdapter {

        private boolean isShow;

        @Override
        public int getCount() {
            return showList.size();
        }

        @Override
        public Object getItem(int position) {
            return showList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Rows are recycled: a new row gets a ViewHolder stored in its tag, and a reused
                // row returns the one already there.
                convertView = LayoutInflater.from(PVideoActivity.this).inflate(R.layout.item_beas, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A thumbnail is created from the video file each time the row is bound.
            holder.itemImg.setImageBitmap(ThumbnailUtils.createVideoThumbnail(showList.get(position).getPath(), MediaStore.Video.Thumbnails.MINI_KIND));
            holder.itemTv.setText(showList.get(position).getTitle());
            holder.itemData.setVisibility(View.VISIBLE);
            // time is in milliseconds: 125000 gives min 2 and sec 5, shown as "2:5".
            int min = (showList.get(position).getTime()) / 1000 / 60;
            int sec = (showList.get(position).getTime()) % 60000 / 1000;
            holder.itemData.setText(min + ":" + sec);
            if (isShow) {
                holder.itemCbRe.setVisibility(View.VISIBLE);
            } else {
                holder.itemCbRe.setVisibility(View.GONE);
            }
            // Replacing the listener before setChecked matters: a recycled row still carries the
            // listener for its old position, and setChecked would otherwise write this row's state
            // into that old position.
            holder.itemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    array.put(position, isChecked);
                }
            });
            holder.itemCb.setChecked(array.get(position));
            return convertView;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        /**
         * Only adds a check and never clears others, so repeated long presses build up a
         * selection.
         */
        public void setOneCheck(int position) {
            array.put(position, true);
        }

        /**
         * Holds one row's views, bound by ButterKnife from the row passed to the constructor.
         */
        class ViewHolder {
            @Bind(R.id.item_cb)
            CheckBox itemCb;
            @Bind(R.id.item_cb_re)
            RelativeLayout itemCbRe;
            @Bind(R.id.item_img)
            ImageView itemImg;
            @Bind(R.id.item_tv)
            TextView itemTv;
            @Bind(R.id.item_file_size)
            TextView itemFileSize;
            @Bind(R.id.item_data)
            TextView itemData;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
