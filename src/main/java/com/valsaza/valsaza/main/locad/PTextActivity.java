/*
 * Lists the device's document files matching a fixed set of suffixes in a paged list, lets the
 * user select rows, and opens, deletes or uploads the selected files to an SMB folder. A
 * pull-to-refresh scans on a pool thread and hands the result to the main-thread handler, which
 * resets paging; load-more asks the handler to append the next page of 15. Selection lives in a
 * SparseBooleanArray keyed by position in showList and is shared by the row checkboxes, getCheck,
 * setAllCheck and getVisible. A long press or the edit label enters selection mode; dismiss leaves
 * it and clears every selection. With the upload extra set, taps and the upload button start
 * uploads through LoadService instead of opening files.
 */
package com.valsaza.valsaza.main.locad;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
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
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.net.MyThreadPool;
import com.valsaza.valsaza.utils.view.Date_U;
import com.valsaza.valsaza.utils.view.FileUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class PTextActivity extends BeasActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.all_check)
    RelativeLayout allCheck;
    @Bind(R.id.p_text_lv)
    ListView pTextLv;
    @Bind(R.id.text_xrv)
    XRefreshView textXrv;
    @Bind(R.id.text_play_btn)
    Button textPlayBtn;
    @Bind(R.id.text_up_btn)
    Button textUpBtn;
    @Bind(R.id.text_delete_btn)
    Button textDeleteBtn;
    @Bind(R.id.text_dismiss_btn)
    Button textDismissBtn;
    @Bind(R.id.text_more)
    LinearLayout textMore;
    @Bind(R.id.activity_ptext)
    LinearLayout activityPtext;
    @Bind(R.id.all_check_tv)
    TextView allCheckTv;
    /**
     * Full result of the last scan; showList holds the prefix of it that is currently shown, and
     * the adapter reads only showList.
     */
    private List<File> textList = new ArrayList<>();
    private List<File> showList = new ArrayList<>();
    /**
     * allNum is textList's size and showNum the count already copied into showList; their
     * difference is what load-more can still add.
     */
    private int allNum;
    private int showNum;
    /**
     * Keys are showList positions; a missing key reads as false, so unshown positions count as
     * unselected.
     */
    private SparseBooleanArray array = new SparseBooleanArray();//保存选中状态
    private TextAdapter adapter;
    private String[] suffixes = {".doc", ".xls", ".ppt", ".pdf", ".html", ".txt", ".java"};
    private ContentResolver resolver;
    private long lastRefreshTime;
    /**
     * Set from the intent extras in init; false and a null smbPath when the activity is started
     * without the upload extra.
     */
    private boolean upLoad;
    private String smbPath;
    /**
     * Created with the activity on the main thread, so every message is handled there and may
     * touch the views and lists that pool threads must not.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 0 means a fresh scan: showList and the counters are cleared, so getVisible
                // rebuilds the first page from scratch.
                case 0:
                    showList.clear();
                    showNum=0;
                    textList = (List<File>) msg.obj;
                    allNum = textList.size();
                    getVisible();
                    if (textXrv != null) {
                        textXrv.stopRefresh();
                        lastRefreshTime = textXrv.getLastRefreshTime();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // What 1 means load-more; showList is extended here.
                case 1:
                    getVisible();
                    if (textXrv != null) {
                        textXrv.stopLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ptext);
        // Binding must precede init, which uses the bound fields at once.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        init();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void init() {
        // Both extras are read only when the upload flag is present, so a caller must pass
        // "upload" for smbPath to be read at all.
        if (getIntent().hasExtra("upload")){
            upLoad=getIntent().getBooleanExtra("upload",false);
            smbPath = getIntent().getStringExtra("smb");
        }
        // init never loads the list itself; the first list arrives through onRefresh, which auto
        // refresh is set to trigger.
        setXrv();
        adapter = new TextAdapter();
        pTextLv.setAdapter(adapter);
        back.setOnClickListener(this);
        allCheck.setOnClickListener(this);
        textDeleteBtn.setOnClickListener(this);
        textMore.setOnClickListener(this);
        textDismissBtn.setOnClickListener(this);
        textPlayBtn.setOnClickListener(this);
        textUpBtn.setOnClickListener(this);
        pTextLv.setOnItemClickListener(this);
        pTextLv.setOnItemLongClickListener(this);
    }

    /**
     * Runs on a pool thread; it returns the new file list, which the handler installs.
     */
    private List<File> getText() {
        return FileUtil.getSpecificTypeOfFile(this, suffixes);
    }

    /**
     * Appends the next page of at most 15 files from textList to showList and marks each new
     * position unselected. For example, with 40 files the calls add positions 0–14, 15–29, then
     * 30–39, and a fourth call adds nothing because lastCount is 0.
     */
    private void getVisible() {
        int lastCount = allNum - showNum;
        if (lastCount < 15) {
            if (lastCount > 0) {
                for (int i = 0; i < lastCount; i++) {
                    showList.add(textList.get(showNum));
                    // In the short final page the selection entry is reset only while the array
                    // holds at least showNum entries.
                    if (array.size()>=showNum) {
                        array.put(showNum,false);
                    }
                    showNum++;
                }
            }
        } else {
            for (int i = 0; i < 15; i++) {
                showList.add(textList.get(showNum));
                array.put(showNum,false);
                showNum++;
            }
        }
    }

    private void setXrv() {
        textXrv.setPullRefreshEnable(true);
        textXrv.setPullLoadEnable(true);
        textXrv.setAutoRefresh(true);
        textXrv.setAutoLoadMore(false);
        textXrv.restoreLastRefreshTime(lastRefreshTime);// 设置时间缓存
        textXrv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        // The scan runs here off the main thread; only the finished list crosses
                        // to the handler as message 0.
                        msg.obj = getText();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void onLoadMore(boolean silence) {
                super.onLoadMore(silence);
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        // showList is extended by the handler on message 1, where the adapter
                        // reads it.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Collected before the switch, so every button acts on the selection as it stood at the
        // moment of the click.
        final List<File> check = getCheck();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.all_check:
                // The label reads the text dismiss sets while not in selection mode, so the first
                // click enters selection mode and later clicks select every shown row.
                if (allCheckTv.getText().equals("编辑")) {
                    showMore();
                    adapter.notifyDataSetChanged();
                } else {
                    setAllCheck(true);
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.text_play_btn:
                if (check.isEmpty()) {
                    Toast.makeText(PTextActivity.this, "未选中任何文件！", Toast.LENGTH_SHORT).show();
                } else if (check.size() == 1) {
                    Intent intent = FileUtil.openFile(check.get(0).getPath(), PTextActivity.this);
                    startActivity(intent);
                    dismiss();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PTextActivity.this, "不支持打开多个文件！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.text_up_btn:
                if (check.isEmpty()) {
                    Toast.makeText(PTextActivity.this, "未选中任何文件！", Toast.LENGTH_SHORT).show();
                } else {
                    if(check.size()>0){
                        // The per-file existence check lists the SMB folder, so the loop runs on a
                        // pool thread; exit is called right after queuing it.
                        MyThreadPool.putRunToPool(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i <check.size() ; i++) {
                                    localupload(check.get(i),smbPath);
                                }
                            }
                        });
                        MyApplication.getInstance().exit();
                    }
                }
                break;
            case R.id.text_delete_btn:
                if (check.isEmpty()) {
                    Toast.makeText(PTextActivity.this, "未选中任何文件删除！", Toast.LENGTH_SHORT).show();
                } else {
                    delete(check);
                    dismiss();
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.text_dismiss_btn:
                dismiss();
                adapter.notifyDataSetChanged();
                break;
        }
    }
    /**
     * Starts an upload of f into the SMB folder smbUrl unless a file of the same name is already
     * there. Directory entries are skipped in the name check; if listing fails with a bad URL or
     * SMB error, isExist stays false and the upload is still started. The upload itself runs in
     * LoadService with action START_UP and a FileInfo carrying the name, local path, zero progress
     * and target URL.
     */
    private void localupload(final File f, String smbUrl){//上传文档
        boolean isExist=false;
        try {
            SmbFile smbFile = new SmbFile(smbUrl);
            SmbFile[] smbFiles = smbFile.listFiles();
            for (int i = 0; i <smbFiles.length ; i++) {
                if (smbFiles[i].isFile()){
                    if (smbFiles[i].getName().equals(f.getName())){
                        isExist=true;
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        }
        if (!isExist){
            FileInfo info = new FileInfo();
            info.setFileName(f.getName());
            info.setLocalFile(f.getPath());
            info.setProgress(0L);
            info.setUrl(smbUrl);
            Intent intent = new Intent(this, LoadService.class);
            intent.setAction("START_UP");
            intent.putExtra("fileinfo", info);
            // Called from a pool thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PTextActivity.this,"开始上传",Toast.LENGTH_SHORT).show();
                }
            });
            startService(intent);
            MyApplication.getInstance().exit();
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PTextActivity.this,f.getName()+"此文件已经存在当前选中文件夹",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
    /**
     * Deletes each file that still exists and, only when the delete succeeds, removes the
     * MediaStore row whose DATA column equals its path. The final startRefresh rescans so the
     * deleted files drop out of the list.
     */
    private void delete(List<File> files) {
        if (resolver==null){
            resolver = getContentResolver();
        }
        int count = files.size();
        for (int i = 0; i < count; i++) {
            File file = new File(files.get(i).getPath());
            if (file.exists()) {
                if (file.delete()) {
                    resolver.delete(MediaStore.Files.getContentUri("external"),
                            MediaStore.Files.FileColumns.DATA + " = ?",
                            new String[] { file.getPath() });
                }
            }
        }
        textXrv.startRefresh();
    }

    /**
     * Maps selection flags back to files by walking showList positions; positions with no entry in
     * array read as false.
     */
    private List<File> getCheck() {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < showList.size(); i++) {
            if (array.get(i)) {
                files.add(showList.get(i));
            }
        }
        return files;
    }

    @SuppressLint("SetTextI18n")
    private void showMore() {
        allCheckTv.setText("全选");
        adapter.setShow(true);
        // The upload button is offered only when the activity was started in upload mode.
        if (upLoad){
            textUpBtn.setVisibility(View.VISIBLE);
        }else{
            textUpBtn.setVisibility(View.GONE);
        }
        textMore.setVisibility(View.VISIBLE);
        allCheck.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void dismiss() {
        allCheckTv.setText("编辑");
        adapter.setShow(false);
        textMore.setVisibility(View.GONE);
        setAllCheck(false);
    }

    /**
     * Keys run 0 to array.size()-1, which matches showList positions because getVisible adds one
     * key per shown position in order.
     */
    private void setAllCheck(boolean isCheck) {
        for (int i = 0; i < array.size(); i++) {
            this.array.put(i, isCheck);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In upload mode a tap uploads that one file and exits the app instead of opening it; the
        // upload check lists the SMB folder, so it runs on a pool thread.
        if (upLoad){
            final File file = showList.get(position);
            MyThreadPool.putRunToPool(new Runnable() {
                @Override
                public void run() {
                    localupload(file,smbPath);
                }
            });
            MyApplication.getInstance().exit();
        }else{
            Intent open = FileUtil.openFile(showList.get(position).getPath(), this);
            startActivity(open);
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
     * Presents showList rows with name, date, size and a checkbox whose state is read from and
     * written to the activity's array; isShow decides whether the checkbox area is visible.
     */
    class TextAdapter extends BaseAdapter {
        private boolean isShow;
        @Override
        public int getCount() {
            return showList.size();
        }

        @Override
        public File getItem(int position) {
            return showList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift when showList is rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(PTextActivity.this).inflate(R.layout.item_beas, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every row is refilled in full because a recycled convertView still shows the
            // previous position's data.
            holder.itemImg.setImageResource(R.mipmap.img_document_de);
            holder.itemTv.setText(showList.get(position).getName());
            holder.itemData.setVisibility(View.VISIBLE);
            holder.itemData.setText(Date_U.times(showList.get(position).lastModified()));
            long length = showList.get(position).length();
            holder.itemFileSize.setVisibility(View.VISIBLE);
            // Sizes of 1 MB and above show whole MB and two decimals. For example, 5,767,168 bytes
            // is 5 MB and 512 KB, shown as "5.50MB".
            if (length / 1024 >= 1024) {
                int mb = (int) (length / 1024 / 1024);
                int hundredths = (int) (length / 1024 % 1024 * 100 / 1024);
                holder.itemFileSize.setText(mb + "." + hundredths / 10 + hundredths % 10 + "MB");
            } else {
                // Below 1 MB the size is whole KB, truncated; for example 1,500 bytes shows "1KB"
                // and anything under 1024 bytes shows "0KB".
                int kb = (int) (length / 1024);
                holder.itemFileSize.setText(kb + "KB");
            }
            if (isShow) {
                holder.itemCbRe.setVisibility(View.VISIBLE);
            } else {
                holder.itemCbRe.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked so that the recycled checkbox writes to
            // this position; with the old listener still attached, setChecked would overwrite the
            // flag of the row the view showed before.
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
         * Only sets the flag; the caller must call notifyDataSetChanged for the checkbox to show
         * it.
         */
        public void setOneCheck(int position) {
            array.put(position, true);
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

            /**
             * Binds the six row views through the row's view binder before getView reads them.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
