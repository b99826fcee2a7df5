/*
 * Shows the upload records stored in the fileUp database table as a list, with a progress bar per
 * row, checkboxes for deleting several rows at once, and tap-to-open for the local file. The
 * records live in arrayInfos, which initData reloads from the database and which the adapter, the
 * broadcast receiver and the delete code all read. checkArray holds the selection by row position.
 * The host activity must be passed to setContext before onCreate, because the adapter's image
 * loader, the dialog checkbox and the receiver registration all use it. Progress arrives as
 * broadcasts; the receiver is registered once per view lifetime in lazyLoad and unregistered in
 * onDestroyView.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasFragment;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.utils.DB.FileDBUtils;
import com.valsaza.valsaza.utils.dailog.Alldialog;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.SmbImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpFragment extends BeasFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private static final String upTable="fileUp";
    private DeviceActivity context;
    private View view;
    @Bind(R.id.up_empty)
    TextView upEmpty;
    @Bind(R.id.up_lv)
    ListView upLv;
    /**
     * Guards receiver registration so that lazyLoad registers mReceiver only once until
     * onDestroyView resets the flag.
     */
    private boolean isLoad;
    private FileDBUtils utils;
    /**
     * Rows are read by key 0..size-1 throughout the class, so a row's position doubles as its key
     * here.
     */
    private SparseArray<FileInfo> arrayInfos = new SparseArray<>();
    private UpAdapter adapter;
    /**
     * Selection state by row position. A position with no entry reads as unchecked in getView and
     * getCheckItem.
     */
    private SparseBooleanArray checkArray = new SparseBooleanArray();
    /**
     * Holds the selection taken when the dialog opens, so the confirm listener deletes exactly
     * those rows.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    private Alldialog alldialog;
    /**
     * One checkbox instance is created in init and reused inside every delete dialog; deleteFile
     * reads it to decide whether the local files go too.
     */
    private CheckBox checkBox;

    public void setContext(DeviceActivity context) {
        this.context = context;
    }

    /**
     * Reloads from the database before counting, so the caller gets the current row count even
     * before the view exists.
     */
    public int getSize() {
        initData();
        return arrayInfos.size();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here rather than in onCreateView, so the same instance and its
        // selection outlive view recreation.
        adapter = new UpAdapter();
        adapter.initCheck(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must follow the bind call because it uses upLv and upEmpty, and lazyLoad must
        // follow init so the loaded data lands in an adapter that is already attached.
        view = inflater.inflate(R.layout.fragment_up, container, false);
        ButterKnife.bind(this, view);
        init();
        lazyLoad();
        adapter.notifyDataSetChanged();
        return view;
    }


    @Override
    public void init() {
        checkBox = new CheckBox(context);
        checkBox.setText("是否删除本地文件？");
        // When the adapter reports zero rows, the list shows upEmpty in place of the rows.
        upLv.setEmptyView(upEmpty);
        upLv.setAdapter(adapter);
        upLv.setOnItemClickListener(this);
        upLv.setOnItemLongClickListener(this);
    }

    @Override
    public void initData() {
        if (utils == null) {
            utils = new FileDBUtils(context);
        }
        // Replaces the whole array instead of updating it, so any progress set only in memory is
        // lost unless it is reapplied afterwards, as onReceive does.
        arrayInfos = utils.checkAllArrayLoadInfo(upTable);
    }

    @Override
    public void lazyLoad() {
        if (!isLoad) {
            isLoad = true;
            context.registerReceiver(mReceiver, context.filter);
            initData();
        }
    }

    public void deleteFile(List<FileInfo> infos){
        for (FileInfo i:infos){
            // The database row is keyed by the local file path within the fileUp table.
            utils.deleteLoadInfo(i.getLocalFile(),upTable);
            // The disk file is removed only when the user ticked the dialog checkbox.
            if (checkBox.isChecked()){
                File file=new File(i.getLocalFile());
                if (file.exists()){
                    file.delete();
                }
            }
        }
        // Reloads after all deletions, so the list and later lookups by position see the shortened
        // data.
        initData();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the row's local file, not its remote url, through whatever app matches the intent
        // FileUtil builds.
        Intent intent = FileUtil.openFile(arrayInfos.get(position).getLocalFile(), context);
        try {
            // Launching can fail when no app handles the file type; the failure is shown in a
            // toast.
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "无法打开或选择其它方式打开", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Enters selection mode with the pressed row already checked, and switches the download
        // fragment's netDeleteTv label to its delete text.
        adapter.showCheck(true);
        adapter.checkOne(position);
        context.downloadFragment.netDeleteTv.setText("删除");
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    public void showDelete(){
        fileInfos=getCheckItem();
        if (fileInfos.isEmpty()){
            Toast.makeText(context,"请选择需要删除文件！",Toast.LENGTH_SHORT).show();
        }else {
            alldialog=new Alldialog(context);
            // Resets the shared checkbox so an earlier choice to delete local files does not carry
            // over.
            checkBox.setChecked(false);
            alldialog.itemDialog(view, checkBox, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes first and then clears the selection, because deleteFile works from
                    // fileInfos and not from checkArray.
                    deleteFile(fileInfos);
                    dismissCheck();
                    alldialog.dimissitem();
                    alldialog=null;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling drops the whole selection as well as closing the dialog.
                    dismissCheck();
                    alldialog.dimissitem();
                }
            }, "提示");
        }
    }

    private List<FileInfo> getCheckItem() {
        List<FileInfo> list = new ArrayList<>();
        for (int i = 0; i < arrayInfos.size(); i++) {
            // The default get returns false, so positions that were never touched are skipped.
            if (checkArray.get(i)) {
                list.add(arrayInfos.get(i));
            }
        }
        return list;
    }


    BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast reloads rows from the database before the in-memory progress is
            // applied, so the progress written next lands on the fresh objects.
            initData();
            if ("UPDATE_UP".equals(intent.getAction())) {
                // A missing finished extra gives 0 and a missing id gives -1.
                long finished=intent.getLongExtra("finished",0);
                int id=intent.getIntExtra("id",-1);
                if (adapter!=null) {
                    adapter.updateProgress(id,finished);
                }
            }else if ("FINISHED_UP".equals(intent.getAction())){
                FileInfo fileinfo= intent.getParcelableExtra("fileinfo");
                if (adapter!=null) {
                    // The final progress comes from the parcelled FileInfo rather than from
                    // separate extras.
                    adapter.updateProgress(fileinfo.getId(),fileinfo.getProgress());
                }
                Toast.makeText(context, "文件上传成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void dismissCheck(){
        // All checks are cleared before the checkboxes are hidden, so the next selection starts
        // empty.
        adapter.checkAll(false);
        adapter.showCheck(false);
        context.downloadFragment.netDeleteTv.setText("编辑");
        adapter.notifyDataSetChanged();
    }

    public void showCheck(){
        // Resets every known position to unchecked before the checkboxes appear.
        adapter.initCheck(false);
        adapter.showCheck(true);
        context.downloadFragment.netDeleteTv.setText("删除");
    }

    class UpAdapter extends BaseAdapter {
        /**
         * Whether rows show their checkbox; shared by every row and switched by showCheck.
         */
        private boolean isShow;
        /**
         * Built when the adapter is created in onCreate, so context must already be set by then.
         */
        SmbImageLoad load = new SmbImageLoad(context);

        @Override
        public int getCount() {
            return arrayInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, matching the position keys used for arrayInfos and
            // checkArray.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and binds a row only when no recycled view is passed in; otherwise the
            // holder comes from the view's tag.
            if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_download,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            String url=arrayInfos.get(position).getUrl();
            String type= FileUtil.getTypeClass(url);
            // Progress is a percentage; exactly 100 hides the bar, and any other value shows it,
            // cast down to int for setProgress.
            int pro= (int) (arrayInfos.get(position).getProgress());
            // Shows the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; a url with no
            // slash gives lastIndexOf -1, so the whole string is shown.
            String name=url.substring(url.lastIndexOf("/")+1);
            if (arrayInfos.get(position).getProgress()==100){
                holder.itemDownPb.setVisibility(View.GONE);
            }else {
                holder.itemDownPb.setVisibility(View.VISIBLE);
                holder.itemDownPb.setProgress(pro);
            }
            holder.itemDownTv.setText(name);
            // Other file types get the plain file icon, not the recycled row's picture.
            if (type.equals(FileUtil.IMAGE_NAME)){
                load.DispalySmbImage(arrayInfos.get(position).getLocalFile(),holder.itemDownImg);
            }else if (type.equals(FileUtil.AUDIO_NAME)){
                holder.itemDownImg.setImageResource(R.mipmap.img_music_def);
            }else if (type.equals(FileUtil.VIDEO_NAME)){
                holder.itemDownImg.setImageResource(R.mipmap.img_video_def);
            }else {
                holder.itemDownImg.setImageResource(R.mipmap.img_other_def);
            }
            if (isShow){
                holder.itemDownCb.setVisibility(View.VISIBLE);
            }else {
                holder.itemDownCb.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked. Otherwise a recycled row's old listener
            // would fire and write this row's state into the position the view showed before.
            holder.itemDownCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkArray.put(position,isChecked);
                }
            });
            holder.itemDownCb.setChecked(checkArray.get(position));
            return convertView;
        }

        public void updateProgress(int id,long progress){
            // Looks the row up with the broadcast id as key, then redraws every row through
            // notifyDataSetChanged.
            FileInfo fileInfo=arrayInfos.get(id);
            fileInfo.setProgress(progress);
            notifyDataSetChanged();
        }

        public void showCheck(boolean isShow){
            this.isShow=isShow;
            notifyDataSetChanged();
        }

        // Positions with no stored state count as checked and are reset too
        public void initCheck(boolean isCheck) {
            for (int i = 0; i < arrayInfos.size(); i++) {
                // e.g. with three rows and checkArray {0:true, 1:false}, initCheck(false) leaves
                // positions 0, 1 and 2 all false.
                if (checkArray.get(i,true)) {
                    checkArray.put(i,isCheck);
                }
            }
        }
        public void checkAll(boolean isCheck) {
            // Writes an explicit entry for every current position, so afterwards no position reads
            // a default.
            for (int i=0;i<arrayInfos.size();i++){
                checkArray.put(i,isCheck);
            }
        }
        /**
         * Checks one position without clearing the others, so earlier checks stay selected.
         */
        public void checkOne(int position) {
            checkArray.put(position,true);
            adapter.notifyDataSetChanged();
        }

        class  ViewHolder{
            @Bind(R.id.item_down_img)
            ImageView itemDownImg;
            @Bind(R.id.item_down_cb)
            CheckBox itemDownCb;
            @Bind(R.id.item_down_tv)
            TextView itemDownTv;
            @Bind(R.id.item_down_pb)
            ProgressBar itemDownPb;
            ViewHolder(View view){
                ButterKnife.bind(this,view);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls upEmpty and upLv, so these fields must not be used until onCreateView
        // binds them again.
        ButterKnife.unbind(this);
        // Unregisters on the activity the receiver was registered with in lazyLoad, keeping
        // registration and removal paired per view lifetime.
        context.unregisterReceiver(mReceiver);
        // The receiver has to be registered again when the view is recreated
        isLoad = false;
    }
}
