/*
 * Lists the device's audio files from the media store and lets the user play, delete or upload
 * checked ones to an SMB folder. A pull-to-refresh view drives loading: a refresh reads every
 * entry into audioList on a pool thread, then the main-thread handler copies pages of fifteen into
 * showList, which alone backs the adapter. Check state lives in a SparseBooleanArray keyed by
 * showList position and is shared by the row checkboxes, select-all, the action buttons and
 * paging. Edit mode is entered by the edit button, by a long press, or by a plain click when the
 * screen was opened for upload, and dismiss() leaves it.
 */
package com.valsaza.valsaza.main.locad;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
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
import com.valsaza.valsaza.entity.AudioBean;
import com.valsaza.valsaza.entity.FileInfo;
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

public class PAudioActivity extends BeasActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.all_check_tv)
    TextView allCheckTv;
    @Bind(R.id.all_check)
    RelativeLayout allCheck;
    @Bind(R.id.activity_paudio)
    LinearLayout activityPaudio;
    @Bind(R.id.p_audio_lv)
    ListView pAudioLv;
    @Bind(R.id.audio_xrv)
    XRefreshView audioXrv;
    @Bind(R.id.audio_play_btn)
    Button audioPlayBtn;
    @Bind(R.id.audio_up_btn)
    Button audioUpBtn;
    @Bind(R.id.audio_delete_btn)
    Button audioDeleteBtn;
    @Bind(R.id.audio_dismiss_btn)
    Button audioDismissBtn;
    @Bind(R.id.audio_more)
    LinearLayout audioMore;

    /**
     * 获取手机存储中的音乐文件，放到listview中
     */

    private AudioAdapter adapter;
    /**
     * Every media store entry from the last query, in reverse cursor order; written only by
     * getAudio on a pool thread.
     */
    private List<AudioBean> audioList = new ArrayList<>();
    /**
     * The entries handed to the adapter so far, always a prefix of audioList that grows one page
     * at a time.
     */
    private List<AudioBean> showList = new ArrayList<>();
    /**
     * allNum is audioList's size after a query; showNum is how many of its entries have been moved
     * into showList.
     */
    private int allNum;
    private int showNum;
    private long lastRefreshTime;
    /**
     * Checked flag per showList position; keys are added as unchecked when a page is shown and
     * flipped by the row checkboxes, select-all and setOneCheck.
     */
    private SparseBooleanArray array = new SparseBooleanArray();
    /**
     * mAudioUri and resolver are set by getAudio and reused by delete, so deleting relies on a
     * refresh having run first.
     */
    private Uri mAudioUri;
    /**
     * Both come from the launching intent: upLoad shows the upload button and makes a plain click
     * check a row, and smbPath is the target folder for uploads.
     */
    private boolean upLoad;
    private String smbPath;
    private ContentResolver resolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paudio);
        // Views must be bound before init, which sets listeners and the adapter on them.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * Runs on the main thread, where the shown list is changed and the adapter notified; what 0
     * ends a refresh once the pool thread has read the media store, what 1 ends a load-more.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showList.clear();
                    showNum = 0;
                    visibleList();
                    adapter.notifyDataSetChanged();
                    if (audioXrv != null) {
                        lastRefreshTime = audioXrv.getLastRefreshTime();
                        audioXrv.stopRefresh();
                    }
                    break;
                case 1:
                    visibleList();
                    adapter.notifyDataSetChanged();
                    if (audioXrv != null) {
                        audioXrv.stopLoadMore();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void init() {
        // Without the upload extra the screen stays in browse mode, with upLoad false and smbPath
        // null.
        if (getIntent().hasExtra("upload")) {
            upLoad = getIntent().getBooleanExtra("upload", false);
            smbPath = getIntent().getStringExtra("smb");
        }
        adapter = new AudioAdapter();
        pAudioLv.setAdapter(adapter);
        //设置刷新
        setXrv();

        //事件初始化
        back.setOnClickListener(this);
        audioDeleteBtn.setOnClickListener(this);
        audioDismissBtn.setOnClickListener(this);
        audioPlayBtn.setOnClickListener(this);
        audioUpBtn.setOnClickListener(this);
        allCheck.setOnClickListener(this);
        pAudioLv.setOnItemClickListener(this);
        pAudioLv.setOnItemLongClickListener(this);
    }

    private void setXrv() {
        //设置xRV属性
        audioXrv.setPullRefreshEnable(true);
        audioXrv.setPullLoadEnable(true);
        // Auto refresh starts the first media store query as soon as the view is set up, so init
        // needs no explicit load.
        audioXrv.setAutoRefresh(true);
        audioXrv.setAutoLoadMore(false);
        audioXrv.restoreLastRefreshTime(lastRefreshTime);
        audioXrv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The media store query runs off the main thread into audioList, which the
                // adapter does not read; the handler then shows its first page again.
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        getAudio();
                        handler.sendEmptyMessage(0);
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

    @Override
    public void onClick(View v) {
        // The checked list is built from showList before the switch on every click, so each button
        // below sees the selection as it stood at the moment of the click.
        final List<AudioBean> audio = getCheck();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_check:
                // The label doubles as a mode flag: "编辑" means edit mode is off, so the first tap
                // enters it and each later tap checks every shown row.
                if (allCheckTv.getText().equals("编辑")) {
                    showMore();
                    adapter.notifyDataSetChanged();
                } else {
                    setAllCheck(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.audio_play_btn:
                if (audio.isEmpty()) {
                    Toast.makeText(this, "你未选中任何音乐", Toast.LENGTH_SHORT).show();
                } else if (audio.size() == 1) {
                    // Exactly one selection is opened through an intent from FileUtil; if
                    // startActivity throws, the exception is caught and the screen still leaves
                    // edit mode.
                    Intent intent = FileUtil.openFile(audio.get(0).getPath(), this);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    dismiss();
                } else {
                    Toast.makeText(this, "无法多文件播放，请选择一个音乐文件！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.audio_up_btn:
                if (audio.isEmpty()) {
                    Toast.makeText(this, "请选择你要上传的音乐", Toast.LENGTH_SHORT).show();
                } else {
                    // Uploads run one after another on a pool thread because localupload lists the
                    // remote folder over the network before each start.
                    MyThreadPool.putRunToPool(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < audio.size(); i++) {
                                localupload(new File(audio.get(i).getPath()), smbPath);

                            }
                        }
                    });
                    // This runs right after the task is queued, without waiting for the uploads,
                    // which go on in the pool and the service.
                    MyApplication.getInstance().exit();

                }
                break;
            case R.id.audio_delete_btn:
                delete(audio);
                dismiss();
                adapter.notifyDataSetChanged();
                break;
            case R.id.audio_dismiss_btn:
                dismiss();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Writes keys 0 to size-1, which match the array's keys as long as visibleList added them in
     * order from 0.
     */
    private void setAllCheck(boolean allCheck) {
        for (int i = 0; i < array.size(); i++) {
            array.put(i, allCheck);
        }
    }

    private void showMore() {
        allCheckTv.setText("全选");
        if (upLoad) {
            audioUpBtn.setVisibility(View.VISIBLE);
        } else {
            audioUpBtn.setVisibility(View.GONE);
        }
        audioMore.setVisibility(View.VISIBLE);
        allCheck.setVisibility(View.VISIBLE);
        adapter.setShow(true);
    }

    /**
     * Returns the checked beans in list order, and a position with no key reads as false. Example:
     * with three rows shown and checks at 0 and 2, the result holds those two beans.
     */
    private List<AudioBean> getCheck() {
        List<AudioBean> l = new ArrayList<>();
        for (int i = 0; i < showList.size(); i++) {
            if (array.get(i)) {
                l.add(showList.get(i));
            }
        }
        return l;
    }

    /**
     * 本地上传到smb，目标文件夹中已有同名文件时不上传，否则交给service上传
     *
     * @param f       源文件
     * @param smbUrl  目的路径
     */
    private void localupload(final File f, String smbUrl) {
        // If the folder URL is malformed or listing fails, isExist stays false and the upload is
        // still started.
        boolean isExist = false;
        try {
            SmbFile smbFile = new SmbFile(smbUrl);
            SmbFile[] smbFiles = smbFile.listFiles();
            // Only files count as a match, so a subfolder with the same name does not block the
            // upload.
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
        if (!isExist) {
            FileInfo info = new FileInfo();
            info.setFileName(f.getName());
            info.setLocalFile(f.getPath());
            info.setProgress(0L);
            info.setUrl(smbUrl);
            Intent intent = new Intent(this, LoadService.class);
            intent.setAction("START_UP");
            intent.putExtra("fileinfo", info);
            // This method is called from a pool thread, so its toasts are posted to the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PAudioActivity.this, "开始上传", Toast.LENGTH_SHORT).show();
                }
            });
            // The service does the transfer; FileInfo carries the local path, the target folder
            // and a starting progress of zero.
            startService(intent);
            MyApplication.getInstance().exit();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PAudioActivity.this, f.getName() + "此文件已经存在当前选中文件夹", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void getAudio() {
        audioList.clear();
        allNum = 0;
        mAudioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        resolver = getContentResolver();
        //查询
        Cursor c = resolver.query(mAudioUri, null, null, null,null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    AudioBean audio = new AudioBean();
                    audio.setTitle(c.getString(c.getColumnIndexOrThrow(
                            MediaStore.Audio.Media.TITLE)));
                    audio.setArtist(c.getString(c
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                    audio.setPath(c.getString(c
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                    audio.setTime(c.getInt(c
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                    audioList.add(audio);
                } while (c.moveToNext());
            }
            c.close();
            //反转列表
            Collections.reverse(audioList);
            // If the query returns null, audioList stays empty and allNum stays 0, so the next
            // page adds nothing.
            allNum = audioList.size();
        }
    }

    private void delete(List<AudioBean> audioBeen) {
        int count = audioBeen.size();
        for (int i = 0; i < count; i++) {
            File file = new File(audioBeen.get(i).getPath());
            if (file.exists()) {
                // The media store row is removed only when the file itself was deleted, so a
                // failed delete leaves the entry listed.
                if (file.delete()) {
                    resolver.delete(
                            mAudioUri,
                            MediaStore.MediaColumns.DATA + " = ?",
                            new String[]{file.getPath()});
                }
            }
        }
        // Starting a refresh reruns onRefresh, which queries the store again and rebuilds showList
        // from its first page.
        audioXrv.startRefresh();
    }

    private void dismiss() {
        allCheckTv.setText("编辑");
        audioMore.setVisibility(View.GONE);
        adapter.setShow(false);
        // Unchecks every key, so a later edit session starts with nothing selected.
        setAllCheck(false);
    }

    private void visibleList(){
        // Pages are fifteen rows, and fewer are added when fewer remain. Example: with allNum 40,
        // successive calls add 15, 15, then 10, and a fourth adds nothing because lastNum is 0.
        int lastNum = allNum - showNum;
        if (lastNum < 15) {
            if (lastNum > 0) {
                for (int i = 0; i < lastNum; i++) {
                    showList.add(audioList.get(showNum));
                    if (array.size() >= (showNum )) {
                        array.put(showNum, false);
                    }
                    showNum++;
                }
            }
        } else {
            // Each new row is marked unchecked, which also clears any flag left at that position
            // by the list shown before a refresh.
            for (int i = 0; i < 15; i++) {
                showList.add(audioList.get(showNum));
                array.put(showNum, false);
                showNum++;
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // In upload mode a click selects the row for the action buttons; otherwise it opens the
        // file directly.
        if (upLoad) {
            showMore();
            adapter.setOneCheck(position);
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = FileUtil.openFile(showList.get(position).getPath(), this);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showMore();
        adapter.setOneCheck(position);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Rows come only from showList, and isShow decides whether the checkbox column is visible.
     */
    class AudioAdapter extends BaseAdapter {
        private boolean isShow;

        @Override
        public int getCount() {
            return showList.size();
        }

        @Override
        public AudioBean getItem(int position) {
            return showList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The row is inflated with a null parent, and the holder is kept in the tag so
                // recycled rows skip the view lookups.
                convertView = LayoutInflater.from(PAudioActivity.this).inflate(R.layout.item_beas, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemImg.setImageResource(R.mipmap.img_music_def);
            holder.itemTv.setText(showList.get(position).getTitle() + "");
            holder.itemFileSize.setVisibility(View.VISIBLE);
            holder.itemData.setVisibility(View.VISIBLE);
            holder.itemFileSize.setText(showList.get(position).getArtist() + "");
            // Duration in milliseconds split into minutes and seconds. Example: 185000 gives 3
            // and 5, shown as "3:5".
            int min = showList.get(position).getTime() / 1000 / 60;
            int sec = showList.get(position).getTime() % 60000 / 1000;
            holder.itemData.setText(min + ":" + sec + " '' ");
            //设置选择框显示或者隐藏
            if (isShow) {
                holder.itemCbRe.setVisibility(View.VISIBLE);
            } else {
                holder.itemCbRe.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked so that restoring this row's state writes
            // to its own position; with the old listener still attached, a recycled view would
            // copy the new state onto the row it showed before.
            holder.itemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    array.put(position, isChecked);
                }
            });
            // array.get returns false for a position with no key, so a row never checked shows
            // unchecked.
            holder.itemCb.setChecked(array.get(position));
            return convertView;
        }

        public void setShow(boolean isShow) {
            this.isShow = isShow;
        }

        /**
         * Checks one row without clearing the others, so earlier checks remain.
         */
        public void setOneCheck(int position) {
            array.put(position, true);
        }

        /**
         * Holds one row's views, bound once for each inflated row view.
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

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
