/*
 * Shows a grid of local image paths received through intent extras, lets the user pick some, and
 * either deletes them or queues them for upload to an SMB folder. The chosen items are kept as
 * flags in a SparseBooleanArray keyed by grid position; the adapter's checkboxes write those flags
 * and getList reads them back into paths. A long press, or a plain tap when the screen was opened
 * for uploading, enters selection mode through show, and dismiss leaves it. Uploading runs on a
 * pool thread, which checks the remote folder with jcifs and then hands each new file to
 * LoadService.
 */
package com.valsaza.valsaza.main.locad;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.net.MyThreadPool;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.SmbImageLoad;
import com.valsaza.valsaza.utils.view.SquareImageView;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class PImgChildActivity extends BeasActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener

{
    /**
     * Paths shown in the grid, in the reverse of the order received; an index in this list is the
     * same key used in array.
     */
    private List<String> list;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.all_check)
    RelativeLayout allCheck;
    @Bind(R.id.l_photo_chile_gv)
    GridView lPhotoChileGv;
    @Bind(R.id.activity_pimg_child)
    LinearLayout activityPimgChild;
    @Bind(R.id.img_up_btn)
    Button imgUpBtn;
    @Bind(R.id.img_copy_btn)
    Button imgCopyBtn;
    @Bind(R.id.img_move_btn)
    Button imgMoveBtn;
    @Bind(R.id.img_delete_btn)
    Button imgDeleteBtn;
    @Bind(R.id.img_dismiss_btn)
    Button imgDismissBtn;
    @Bind(R.id.img_more)
    LinearLayout imgMore;
    private ContentResolver mContentResolver;
    /**
     * Selection flags by grid position; a position with no entry reads as false.
     */
    private SparseBooleanArray array = new SparseBooleanArray();
    /**
     * Read from the "upload" extra; it makes taps select instead of open and controls whether the
     * upload button is shown.
     */
    private boolean isUpLoad;
    /**
     * Remote folder URL, read only in upload mode and passed to localupload as the target.
     */
    private String smbPath;
    private GvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout. activity_pimg_child);
        MyApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);

        init();


    }

    @Override
    public void init() {
        if(getIntent().hasExtra("data")){
            list = getIntent().getStringArrayListExtra("data");
            // Reverses the incoming order, so received paths a, b, c appear as c, b, a.
            Collections.reverse(list);
            isUpLoad = getIntent().getBooleanExtra("upload", false);
            if (isUpLoad) {
                smbPath = getIntent().getStringExtra("smb");
            }
            title.setText(getIntent().getStringExtra("name"));
            // Sizes the selection flags to the list with every entry false before the adapter
            // first reads them.
            setAllCheck(false);
        }

        adapter = new GvAdapter();
        lPhotoChileGv.setAdapter(adapter);

        lPhotoChileGv.setOnItemClickListener(this);
        lPhotoChileGv.setOnItemLongClickListener(this);

        back.setOnClickListener(this);
        allCheck.setOnClickListener(this);
        imgCopyBtn.setOnClickListener(this);
        imgDeleteBtn.setOnClickListener(this);
        imgDismissBtn.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        imgUpBtn.setOnClickListener(this);
        imgMoveBtn.setOnClickListener(this);
    }

    /**
     * Runs on a pool thread, so both toasts go through runOnUiThread. The existence check lists
     * the target folder and compares only regular files by name, so a directory with the same name
     * does not block the upload. If the URL is malformed or the listing fails, the exception is
     * printed, isExist stays false, and the upload goes ahead.
     */
    private void localupload(File f,String smbUrl) {
        boolean isExist = false;

        // Skip the upload if a file with the same name already exists in the target folder
        try {
            SmbFile smbFile = new SmbFile(smbUrl);
            SmbFile[] smbFiles = smbFile.listFiles();
            for (int i = 0;i<smbFiles.length;i++){
                if(smbFiles[i].isFile()){
                    if(smbFiles[i].getName().equals(f.getName())){
                        isExist = true;
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        }

        if(!isExist){

            // Describes a new upload job starting at progress 0, which LoadService receives as the
            // "fileinfo" extra together with the START_UP action.
            FileInfo info = new FileInfo();
            info.setFileName(f.getName());
            info.setLocalFile(f.getPath());
            info.setProgress(0L);
            info.setUrl(smbUrl);

            Intent intent = new Intent(this,LoadService.class);
            intent.setAction("START_UP");
            intent.putExtra("fileinfo",info);



            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PImgChildActivity.this,"开始上传",Toast.LENGTH_SHORT).show();
                }
            });

            startService(intent);
            MyApplication.getInstance().exit();
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PImgChildActivity.this,f.getName()+"此文件已经存在当前选中文件夹",Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        // Built on every click from the current flags; it is final so the upload runnable can
        // capture it.
        final List<String> checkList = getList();
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.all_check:
                setAllCheck(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.img_up_btn:
                if(checkList.isEmpty()){
                    Toast.makeText(PImgChildActivity.this, "你未选择上传的文件！",
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                // Files are sent one after another on a single pool task, so each localupload,
                // which does a network listing, runs off the UI thread.
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0;i<checkList.size();i++){
                            File file = new File(checkList.get(i));
                            localupload(file,smbPath);
                        }
                    }
                });
                MyApplication.getInstance().exit();
                break;
            case R.id.img_delete_btn:
                if(checkList.isEmpty()){
                    Toast.makeText(PImgChildActivity.this, "你未选择删除的文件！",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // The order matters: delete shortens list, and dismiss then rebuilds the flags at
                // the new length, so a flag cannot stay attached to a position that now holds a
                // different path.
                delete(checkList);
                dismiss();
                adapter.notifyDataSetChanged();
                break;
            case R.id.img_dismiss_btn:
                dismiss();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Only changes state; callers must call notifyDataSetChanged so the checkboxes disappear from
     * the grid.
     */
    private void dismiss() {
        setAllCheck(false);
        allCheck.setVisibility(View.GONE);
        imgMore.setVisibility(View.GONE);
        adapter.showCheck(false);
    }

    /**
     * The upload button is shown only in upload mode, while the select-all control and the action
     * bar appear in both modes.
     */
    private void show(){
        adapter.showCheck(true);
        if(isUpLoad){
            imgUpBtn.setVisibility(View.VISIBLE);
        }else {
            imgUpBtn.setVisibility(View.GONE);
        }
        imgMore.setVisibility(View.VISIBLE);
        allCheck.setVisibility(View.VISIBLE);
    }
    /**
     * Keeps each path whose position is flagged, in list order; for example, list [x, y, z] with
     * only position 1 flagged returns [y].
     */
    private List<String> getList(){
        List<String> l = new ArrayList<>();
        for (int i = 0;i<list.size();i++){
            if(array.get(i)){
                l.add(list.get(i));
            }
        }
        return l;
    }
    /**
     * Returning true consumes the long press, so onItemClick does not also run for the same touch.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        show();
        adapter.setOneCheck(position);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(isUpLoad){
            show();
            adapter.setOneCheck(position);
            adapter.notifyDataSetChanged();
        }else {
            // Outside upload mode a tap opens the file; any exception from startActivity is
            // swallowed, so a file with no handler simply does nothing.
            Intent i = FileUtil.openFile(list.get(position),this);
            try {
                startActivity(i);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Clears the flags first, then writes b for every index, so the array always ends with one
     * entry per list item.
     */
    private void setAllCheck(boolean b){
        array.clear();
        for(int i = 0;i<list.size();i++){
            array.put(i,b);
        }
    }
    /**
     * The content resolver is looked up once and cached. Only a file that exists and is actually
     * deleted has its MediaStore image row removed, matched on the _data column by path, and is
     * dropped from list; failures are skipped silently. The CHANGE_CODE result is set however many
     * files were removed.
     */
    private void delete(List<String> checks) {
        if (mContentResolver == null) {
            mContentResolver = getContentResolver();
        }
        int size = checks.size();
        for (int i = 0; i < size; i++) {
            File file = new File(checks.get(i));
            if (file.exists()) {
                if(file.delete()){
                    mContentResolver
                            .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?",
                                    new String[]{checks.get(i)});
                    list.remove(file.getPath());
                }
            }
        }
        setResult(PPhotoActivity.CHANGE_CODE);
    }



    class GvAdapter extends BaseAdapter {
        private boolean isShow;
        private SmbImageLoad load;

        public GvAdapter(){
            load = new SmbImageLoad(PImgChildActivity.this);
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(PImgChildActivity.this).inflate(
                        R.layout.item_base_gv, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (isShow) {
                holder.gvCb.setVisibility(View.VISIBLE);
            } else {
                holder.gvCb.setVisibility(View.GONE);
            }

            // The listener is replaced before setChecked below, so a reused checkbox reports the
            // restored state for this position and not for the position it showed before.
            holder.gvCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    array.put(position, isChecked);
                }
            });

            load.DispalySmbImage(list.get(position),holder.gvImg);

            holder.gvCb.setChecked(array.get(position));
            return convertView;
        }

        /**
         * Only records the mode; the checkboxes change on the next redraw.
         */
        public void showCheck(boolean b) {
            this.isShow = b;
        }

        /**
         * Adds one flag without clearing the others, so repeated long presses or taps build up a
         * multi-item selection.
         */
        public void setOneCheck(int position) {
            array.put(position, true);
        }

        /**
         * Holds the image and checkbox of one cell so getView can skip repeated view lookups.
         */
        class ViewHolder {
            @Bind(R.id.gv_img)
            SquareImageView gvImg;
            @Bind(R.id.gv_cb)
            CheckBox gvCb;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
