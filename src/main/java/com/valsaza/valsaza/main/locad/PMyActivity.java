/*
 * Shows the files of a local download folder as a list with pull-to-refresh. A refresh lists the
 * folder on a pool thread and posts the File list to a Handler on the activity's thread. The
 * handler swaps the list into myFiles and tells the adapter, which reads myFiles directly for each
 * row. Auto refresh fills the list when the screen opens, and the back row closes the screen.
 */
package com.valsaza.valsaza.main.locad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.utils.DB.DownloadService2;
import com.valsaza.valsaza.utils.net.MyThreadPool;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.SmbImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PMyActivity extends BeasActivity implements View.OnClickListener {

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.my_lv)
    ListView myLv;
    @Bind(R.id.my_xrv)
    XRefreshView myXrv;
    @Bind(R.id.activity_pmy)
    LinearLayout activityPmy;

    private MyAdapter adapter;

    /**
     * This is the folder being listed. onCreate may extend it with the "filename" extra before
     * init sets up refreshing.
     */
    private String path = DownloadService2.DOWNLOAD_PATH;
    private long lastRefreshTime;
    private List<File> myFiles = new ArrayList<>();
    private String smbPath;
    private boolean upLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmy);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);

        if (getIntent().hasExtra("filename")) {
            // The extra is concatenated directly, with no separator added between the base path
            // and it.
            path = DownloadService2.DOWNLOAD_PATH + getIntent().getStringExtra("filename");
        }

        init();
    }


    @Override
    public void init() {
        if (getIntent().hasExtra("upload")) {
            upLoad = getIntent().getBooleanExtra("upload", false);
            smbPath = getIntent().getStringExtra("smb");
        }
        setXrv();
        adapter = new MyAdapter();
        myLv.setAdapter(adapter);
        back.setOnClickListener(this);
    }


    private void setXrv() {
        myXrv.setPullRefreshEnable(true);
        myXrv.setPullLoadEnable(false);
        // Auto refresh starts onRefresh as soon as the view is ready, which is what first fills
        // the otherwise empty list.
        myXrv.setAutoRefresh(true);
        myXrv.setAutoLoadMore(false);
        // On first setup lastRefreshTime is still 0, since only the handler sets it.
        myXrv.restoreLastRefreshTime(lastRefreshTime);
        myXrv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // list the folder off the UI thread and hand the result to the handler
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.obj = getMy();
                        // The handler acts only on what 0; any other value is dropped.
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }

    private List<File> getMy() {
        List<File> list = new ArrayList<>();
        File file = new File(path);
        if (!file.exists()) {
            // Creating a missing folder means a first visit shows an empty list instead of
            // failing.
            file.mkdirs();
        }
        File[] f = file.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // result is then an empty list. Entries keep the listFiles order and are not sorted.
        if (f != null) {
            for (int i = 0; i < f.length; i++) {
                list.add(f[i]);
            }
        }
        return list;
    }

    /**
     * This is created during field initialisation with the no-argument constructor, so it is tied
     * to the looper of the thread building the activity. List updates therefore run there instead
     * of on the pool thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The list must be replaced before notifyDataSetChanged, because getCount and
                    // getView read myFiles at that moment.
                    myFiles = (List<File>) msg.obj;
                    adapter.notifyDataSetChanged();
                    // Skips the refresh-view calls when the bound view is null at the time the
                    // message arrives.
                    if (myXrv != null) {
                        myXrv.stopRefresh();
                        lastRefreshTime = myXrv.getLastRefreshTime();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Keeps no copy of the data of its own; every position indexes straight into the outer
     * myFiles.
     */
    class MyAdapter extends BaseAdapter {

        SmbImageLoad load = new SmbImageLoad(PMyActivity.this);

        @Override
        public int getCount() {
            return myFiles.size();
        }

        @Override
        public File getItem(int position) {
            return myFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its holder stored as the tag, otherwise
            // the holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(PMyActivity.this).inflate(R.layout.item_beas, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String filePath = myFiles.get(position).getPath();
            holder.itemTv.setText(myFiles.get(position).getName());
            // Resetting to the generic icon first means a recycled row never keeps the previous
            // file's icon when no rule below matches.
            holder.itemImg.setImageResource(R.mipmap.img_other_def);
            if (myFiles.get(position).isDirectory()) {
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
                // This check runs last, so a txt or docx file ends up with the document icon even
                // if an earlier type check also matched.
                if (FileUtil.getType(filePath).equals("txt") || FileUtil.getType(filePath).equals("docx")) {
                    holder.itemImg.setImageResource(R.mipmap.img_document_de);
                }
            }
            return convertView;
        }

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
