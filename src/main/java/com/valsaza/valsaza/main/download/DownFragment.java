/*
 * Shows the downloads recorded in the fileDown table as a list whose rows carry an icon, a name, a
 * progress bar and an optional checkbox, and lets the user pick rows and delete their records,
 * optionally with the local files. arrayInfo holds the rows and checkArray the ticked state, both
 * keyed by list position and shared by the adapter, the selection methods and the delete path. A
 * broadcast receiver reloads arrayInfo from the database and pushes download progress into it.
 * setContext must run before onCreate, because the adapter's loader, init and lazyLoad all use
 * that activity.
 */
package com.valsaza.valsaza.main.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasFragment;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.DB.FileDBUtils;
import com.valsaza.valsaza.utils.dailog.Alldialog;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.SmbImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownFragment extends BeasFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    /**
     * Name of the database table the download records are read from and deleted in.
     */
    private static final String downTable = "fileDown";
    @Bind(R.id.down_empty)
    TextView downEmpty;
    @Bind(R.id.down_lv)
    ListView downLv;
    @Bind(R.id.down_path_tv)
    TextView downPathTv;
    @Bind(R.id.down_path)
    TextView downPath;
    @Bind(R.id.down_path_rl)
    RelativeLayout downPathRl;
    public DownAdapter adapter;
    /**
     * Rows of the list, replaced wholesale by initData; the adapter looks rows up using the list
     * position as the key.
     */
    public SparseArray<FileInfo> arrayInfo = new SparseArray<>();
    /**
     * Ticked state per list position; an unset position reads as not ticked.
     */
    public SparseBooleanArray checkArray = new SparseBooleanArray();
    private CheckBox checkBox;
    private Alldialog alldialog;
    private View view;
    /**
     * Snapshot of the rows picked for deletion, taken by showDelete and used when the dialog is
     * confirmed.
     */
    public List<FileInfo> fileInfos = new ArrayList<>();
    private DeviceActivity context;
    /**
     * Guards lazyLoad so the receiver is registered once per fragment, matching the single
     * unregister in onDestroy.
     */
    private boolean isLoad = false;
    private FileDBUtils utils;


    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast first reloads arrayInfo from the database, so the progress below is
            // written into the fresh copy and not into rows that were just replaced.
            initData();
            if ("UPDATE_DOWN".equals(intent.getAction())) {
                long finished = intent.getLongExtra("finished", 0);
                int id = intent.getIntExtra("id", -1);

                if (adapter != null) {
                    adapter.updateProgress(id, finished);
                }

            } else if ("FINISHED_DOWN".equals(intent.getAction())) {

                // The finished record arrives as a parcelable, and its own id and stored progress
                // update the row.
                FileInfo fileinfo = intent.getParcelableExtra("fileinfo");
                if (adapter != null) {
                    adapter.updateProgress(fileinfo.getId(), fileinfo.getProgress());
                }
                Toast.makeText(context, "文件下载完成", Toast.LENGTH_SHORT).show();

            }
        }
    };


    public void setContext(DeviceActivity context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DownAdapter();
        // At this point arrayInfo is still the empty initial array, so this loop clears nothing.
        adapter.initCheck(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_down, container, false);
        ButterKnife.bind(this, view);
        // The path bar is made visible and shows the download directory taken from LoadService.
        downPathRl.setVisibility(View.VISIBLE);
        downPath.setText(LoadService.DOWNLOAD_PATH);
        init();
        // Runs on every view creation, but lazyLoad does its work only the first time.
        lazyLoad();
        return view;
    }

    @Override
    public void init() {
        // One checkbox is built here and reused by every delete dialog; its state decides whether
        // deleteFile also removes the local files.
        checkBox = new CheckBox(context);
        checkBox.setText("是否删除本地文件？");
        downLv.setEmptyView(downEmpty);
        downLv.setAdapter(adapter);
        downLv.setOnItemClickListener(this);
        downLv.setOnItemLongClickListener(this);

    }

    @Override
    public void initData() {
        // The database helper is created on first use, so deleteFile relies on initData having
        // already run through lazyLoad or the receiver.
        if (utils == null) {
            utils = new FileDBUtils(context);
        }
        arrayInfo = utils.checkAllArrayLoadInfo(downTable);

    }

    @Override
    public void lazyLoad() {
        if (!isLoad) {
            isLoad = true;
            // Uses the activity's filter, so only broadcasts that filter matches reach mReceiver.
            context.registerReceiver(mReceiver, context.filter);
            initData();
        }
    }

    class DownAdapter extends BaseAdapter {
        SmbImageLoad load = new SmbImageLoad(context);


        /**
         * Whether row checkboxes are visible; set through showCheck.
         */
        private boolean isShow;

        @Override
        public int getCount() {
            return arrayInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_download, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String url = arrayInfo.get(position).getUrl();
            String type = FileUtil.getTypeClass(url);
            // Progress is shown as an int; a value of exactly 100 hides the bar instead.
            int pro = (int) arrayInfo.get(position).getProgress();
            // The name is the text after the last slash, e.g. a/b/c.mp3 gives c.mp3; with no slash
            // lastIndexOf is -1 and the whole url is kept.
            String name = url.substring(url.lastIndexOf("/") + 1);
            if (arrayInfo.get(position).getProgress() == 100) {
                holder.itemDownPb.setVisibility(View.GONE);
            } else {
                holder.itemDownPb.setVisibility(View.VISIBLE);
                holder.itemDownPb.setProgress(pro);
            }


            // Other file types get the plain file icon, not the recycled row's picture.
            if (type.equals(FileUtil.IMAGE_NAME)) {
                load.DispalySmbImage(arrayInfo.get(position).getLocalFile(), holder.itemDownImg);

            } else if (type.equals(FileUtil.AUDIO_NAME)) {
                holder.itemDownImg.setImageResource(R.mipmap.img_music_def);

            } else if (type.equals(FileUtil.VIDEO_NAME)) {
                holder.itemDownImg.setImageResource(R.mipmap.img_video_def);

            } else {
                holder.itemDownImg.setImageResource(R.mipmap.img_other_def);
            }
            if (isShow) {
                holder.itemDownCb.setVisibility(View.VISIBLE);
            } else {
                holder.itemDownCb.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked so that, on a recycled row, the previous
            // row's listener does not write this row's state under its old position.
            holder.itemDownCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkArray.put(position, isChecked);
                }
            });
            // checkArray.get defaults to false, so rows never ticked appear unchecked.
            holder.itemDownCb.setChecked(checkArray.get(position));
            holder.itemDownTv.setText(name);

            return convertView;
        }

        /**
         * Uses id as the arrayInfo key, the same key getView treats as the list position, then
         * redraws the list.
         */
        public void updateProgress(int id, long progress) {

            FileInfo fileInfo = arrayInfo.get(id);
            fileInfo.setProgress(progress);
            notifyDataSetChanged();
        }

        public void showCheck(boolean isShow) {
            this.isShow = isShow;
            notifyDataSetChanged();
        }

        /**
         * get(i, true) treats unset positions as true, so unset and true entries become isCheck
         * while false entries stay false; e.g. with isCheck false, positions 0 unset, 1 true and 2
         * false all end as false.
         */
        public void initCheck(boolean isCheck) {
            for (int i = 0; i < arrayInfo.size(); i++) {
                if (checkArray.get(i, true)) {
                    checkArray.put(i, isCheck);
                }
            }
        }

        /**
         * Unlike initCheck, overwrites every position from 0 to arrayInfo.size() - 1 whatever its
         * current value.
         */
        public void checkAll(boolean isCheck) {
            for (int i = 0; i < arrayInfo.size(); i++) {
                checkArray.put(i, isCheck);
            }
        }

        /**
         * Redraws through the fragment's adapter field, which onCreate set to this same instance.
         */
        public void checkOne(int position) {
            checkArray.put(position, true);
            adapter.notifyDataSetChanged();
        }

        class ViewHolder {
            @Bind(R.id.item_down_img)
            ImageView itemDownImg;
            @Bind(R.id.item_down_cb)
            CheckBox itemDownCb;
            @Bind(R.id.item_down_tv)
            TextView itemDownTv;
            @Bind(R.id.item_down_pb)
            ProgressBar itemDownPb;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Each record is removed from the table by url; the local file goes too only when the dialog
     * checkbox is ticked, and the result of delete is ignored. The list is then reloaded from the
     * database and redrawn.
     */
    public void deleteFile(List<FileInfo> info) {
        for (FileInfo i : info) {
            utils.deleteLoadInfo(i.getUrl(), downTable);
            if (checkBox.isChecked()) {
                File file = new File(i.getLocalFile());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        initData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long press enters selection mode with the pressed row ticked and switches the parent's
        // action label; returning true consumes the press so onItemClick does not also fire.
        adapter.showCheck(true);
        adapter.checkOne(position);
        context.downloadFragment.netDeleteTv.setText("删除");
        return true;
    }

    public void showDelete() {

        // The selection is copied now so the dialog's confirm action deletes exactly these rows.
        fileInfos = getCheckItem();
        if (fileInfos.isEmpty()) {
            Toast.makeText(context, "请选择需要删除文件！", Toast.LENGTH_SHORT).show();
        } else {
            alldialog = new Alldialog(context);
            // The shared checkbox is reset for each dialog, so keeping the local files is the
            // default.
            checkBox.setChecked(false);
            alldialog.itemDialog(view, checkBox, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm deletes, leaves selection mode and closes the dialog, while cancel
                    // only leaves selection mode and closes it.
                    deleteFile(fileInfos);
                    dismissCheck();
                    alldialog.dimissitem();
                    alldialog = null;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCheck();
                    alldialog.dimissitem();

                }
            }, "提示");
        }

    }

    private List<FileInfo> getCheckItem() {
        List<FileInfo> list = new ArrayList<>();
        // Walks positions 0 to size-1 and collects the row at each ticked position.
        for (int i = 0; i < arrayInfo.size(); i++) {
            if (checkArray.get(i)) {
                list.add(arrayInfo.get(i));
            }

        }

        return list;
    }

    public void dismissCheck() {
        // Clears every tick, hides the checkboxes and restores the parent's edit label.
        adapter.checkAll(false);
        adapter.showCheck(false);
        context.downloadFragment.netDeleteTv.setText("编辑");
        adapter.notifyDataSetChanged();
    }

    public void showCheck() {
        // Stale ticks are cleared before the checkboxes appear, so selection starts empty.
        adapter.initCheck(false);
        adapter.showCheck(true);
        context.downloadFragment.netDeleteTv.setText("删除");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = FileUtil.openFile(arrayInfo.get(position).getLocalFile(), context);
        // A failure to start the viewer, such as having no app for the type, is shown in a toast.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "无法打开或选择其它方式打开", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the receiver stays registered until onDestroy, and its
        // progress updates go through the adapter, not these fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration done in lazyLoad.
        context.unregisterReceiver(mReceiver);
    }
}
