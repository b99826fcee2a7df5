/*
 * Shows the local folders in a grid and lets the user open, create, rename and delete folders
 * under LoadService.DOWNLOAD_PATH, with a folder database kept next to the directories. On first
 * use the database is filled with five built-in folders. folderInfos holds the listed folders, and
 * array holds a checked flag for each grid position. A long press or the edit button turns on
 * selection mode, which shows checkboxes and gives the header listener to DeviceActivity. The
 * create and rename dialogs post messages to handler, which changes disk and database and then
 * returns to normal mode through dismiss.
 */
package com.valsaza.valsaza.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasFragment;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FolderInfo;
import com.valsaza.valsaza.main.locad.StorageActivity;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.DB.localDB.FolderDBUtils;
import com.valsaza.valsaza.utils.dailog.Alldialog;
import com.valsaza.valsaza.utils.view.StringUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据
 */
public class LocadFragment extends BeasFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {
    //上下文
    private DeviceActivity context;
    //适配器
    private LocalAdapter adapter;
    //文件夹名称
    private EditText createEt;
    //新建文件夹对话框
    private Alldialog createDialog;
    //本地布局
    private View layoutView;
    //文件夹数据库
    private FolderDBUtils utils;
    //新建文件夹
    @Bind(R.id.local_create)
    RelativeLayout localCreate;
    @Bind(R.id.net_title)
    TextView netTitle;
    /**
     * Its label localAllTv reads 编辑 in normal mode and 全选 in selection mode.
     */
    @Bind(R.id.local_all)
    RelativeLayout localAll;
    //GV
    @Bind(R.id.local_gv)
    GridView localGv;
    /**
     * Root layout of the fragment, passed to both dialogs.
     */
    @Bind(R.id.fragment_local)
    LinearLayout fragmentLocal;
    /**
     * Built anew for every rename, unlike createDialog, which is built once and reused.
     */
    private Alldialog renameDialog;
    /**
     * One EditText serves every rename dialog, and its text is never cleared, so a new rename
     * starts with the previous input.
     */
    private EditText renameEt;
    //文件数据
    private List<FolderInfo> folderInfos = new ArrayList<>();
    //存储被选中的对象
    private SparseBooleanArray array = new SparseBooleanArray();
    /**
     * Reads 新建 in normal mode and 取消 in selection mode; onClick uses this text to decide what
     * local_create does.
     */
    @Bind(R.id.local_create_tv)
    TextView localCreateTv;
    @Bind(R.id.local_all_tv)
    TextView localAllTv;

    /**
     * Must be called before onCreateView, because the EditTexts, the database helper, the dialogs,
     * the adapter's inflater and the header calls all use this activity.
     */
    public void setContext(DeviceActivity context) {
        this.context = context;
    }

    /**
     * The ButterKnife bind must come first, because init registers listeners on the bound views.
     * initData must run after setContext, because it builds FolderDBUtils from context.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_locad, container, false);
        ButterKnife.bind(this, layoutView);
        lazyLoad();
        initData();
        init();
        return layoutView;
    }

    /**
     * The two EditTexts are built in code because the create and rename dialogs embed them as
     * their input field.
     */
    @Override
    public void init() {
        createEt = new EditText(context);
        createEt.setBackgroundColor(getResources().getColor(R.color.gary));
        // setFilters replaces the whole filter array, so the emoji filter from StringUtil is the
        // only filter on this field.
        createEt.setFilters(new InputFilter[]{StringUtil.emojiFilter});
        createEt.setTextColor(Color.BLACK);
        renameEt = new EditText(context);
        renameEt.setBackgroundColor(getResources().getColor(R.color.gary));
        renameEt.setFilters(new InputFilter[]{StringUtil.emojiFilter});
        renameEt.setTextColor(Color.BLACK);
        adapter = new LocalAdapter();
        localGv.setAdapter(adapter);
        localGv.setOnItemClickListener(this);
        localGv.setOnItemLongClickListener(this);
        localCreate.setOnClickListener(this);
        localAll.setOnClickListener(this);
    }

    /**
     * Rebuilds folderInfos from the database. When the database is empty, it inserts five built-in
     * folders in the order audio, photo, video, text, other and lists those same objects.
     * Otherwise it queries the database a second time to copy the stored rows.
     */
    @Override
    public void initData() {
        folderInfos.clear();
        // The helper is created once and reused on every later reload.
        if (utils == null) {
            utils = new FolderDBUtils(context);
        }
        if (utils.checkInfoAll().isEmpty()) {
            FolderInfo info1 = new FolderInfo();
            info1.setNikeName("音频");
            info1.setType("audio");
            utils.insterInfo(info1);
            folderInfos.add(info1);
            FolderInfo info2 = new FolderInfo();
            info2.setNikeName("图片");
            info2.setType("photo");
            utils.insterInfo(info2);
            folderInfos.add(info2);
            FolderInfo info3 = new FolderInfo();
            info3.setNikeName("视频");
            info3.setType("video");
            utils.insterInfo(info3);
            folderInfos.add(info3);
            FolderInfo info4 = new FolderInfo();
            info4.setNikeName("文档");
            info4.setType("text");
            utils.insterInfo(info4);
            folderInfos.add(info4);
            FolderInfo info5 = new FolderInfo();
            info5.setNikeName("文件夹");
            info5.setType("other");
            utils.insterInfo(info5);
            folderInfos.add(info5);
        } else {
            folderInfos.addAll(utils.checkInfoAll());
        }
        // Gives every listed position an unchecked flag. Keys beyond the new size are left over
        // from a longer earlier list; getList reads only up to folderInfos.size, so it ignores
        // them.
        for (int i = 0; i < folderInfos.size(); i++) {
            array.put(i, false);
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * A plain click opens the folder even in selection mode; checking is done only through the
     * checkboxes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        goActivity(position);
    }

    /**
     * 进入Activity界面
     *
     * @param position
     */
    private void goActivity(int position) {
        // Maps the stored type to the Chinese label that StorageActivity receives as "type".
        // Example: a "photo" folder sends 图片 and no "filename", while a "my" folder sends 自定义 plus
        // its own name. An unknown type sends a null label.
        String type = null;
        Intent intent = new Intent(context, StorageActivity.class);
        if (folderInfos.get(position).getType().equals("video")) {
            type = "视频";
        }
        if (folderInfos.get(position).getType().equals("photo")) {
            type = "图片";
        }
        if (folderInfos.get(position).getType().equals("audio")) {
            type = "音频";
        }
        if (folderInfos.get(position).getType().equals("text")) {
            type = "文档";
        }
        if (folderInfos.get(position).getType().equals("other")) {
            type = "文件夹";
        }
        if (folderInfos.get(position).getType().equals("my")) {
            type = "自定义";
            intent.putExtra("filename", folderInfos.get(position).getNikeName());
        }
        intent.putExtra("upload", false);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // local_create either opens the create dialog or, when it reads 取消, leaves selection mode.
        // local_all behaves differently on each press. The first press, while it reads 编辑, only
        // enters selection mode. The second press, now reading 全选, checks every position.
        switch (v.getId()) {
            case R.id.local_create:
                if (localCreateTv.getText().equals("新建")) {
                    showCreate();
                } else {
                    context.dismissLocal();
                    localCreateTv.setText("新建");
                    localAllTv.setText("编辑");
                    adapter.setShow(false);
                    setAllCheck(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.local_all:
                if (localAllTv.getText().equals("全选")) {
                    setAllCheck(true);
                }
                localCreateTv.setText("取消");
                localAllTv.setText("全选");
                adapter.setShow(true);
                // The header's main_delete_btn and main_rename_btn report to this listener.
                context.showLocalMore(listener);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 删除数据
     *
     * @param list
     */
    private void delete(List<FolderInfo> list) {
        // For each folder, the database row is deleted by name whether or not a directory exists.
        // This matters for built-in folders, which have no directory under DOWNLOAD_PATH.
        for (int i = 0; i < list.size(); i++) {
            File file = new File(LoadService.DOWNLOAD_PATH, list.get(i).getNikeName());
            utils.deleteInfo(list.get(i).getNikeName());
            // The folder goes with the files put in it; a plain delete fails on a folder that is
            // not empty.
            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }
        }
    }

    /**
     * 恢复默认
     */
    private void dismiss() {
        // Returns to normal mode. initData reloads folderInfos from the database, so the grid
        // shows what was stored rather than what was changed in memory. Callers still need
        // notifyDataSetChanged.
        context.dismissLocal();
        initData();
        localCreateTv.setText("新建");
        localAllTv.setText("编辑");
        adapter.setShow(false);
        setAllCheck(false);
    }

    /**
     * 重命名文件夹
     */
    private void showRename(final FolderInfo info) {
        // On confirm, the dialog closes and the folder travels to handler as msg.obj with what 1,
        // so the rename happens in handleMessage after the click returns.
        renameDialog = new Alldialog(context);
        renameDialog.itemDialog(fragmentLocal, renameEt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog.dimissitem();
                Message msg = new Message();
                msg.obj = info;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }, "重命名");
    }

    /**
     * 获取选中数据
     * Only custom folders show a checkbox, so a built-in folder marked by a long press or by 全选
     * is left out.
     *
     * @return
     */
    private List<FolderInfo> getList() {
        // Indexes array by list position, so it relies on initData having laid out flags in the
        // same order as folderInfos. Example: with five built-ins and two "my" folders at
        // positions 5 and 6, 全选 sets all seven flags, but only positions 5 and 6 are returned.
        List<FolderInfo> folders = new ArrayList<>();
        for (int i = 0; i < folderInfos.size(); i++) {
            if (array.get(i) && folderInfos.get(i).getType().equals("my")) {
                folders.add(folderInfos.get(i));
            }
        }
        return folders;
    }

    /**
     * Treats each index as a key. This works because initData and onItemLongClick only put keys
     * from 0 upward without gaps.
     */
    private void setAllCheck(boolean isCheck) {
        for (int i = 0; i < array.size(); i++) {
            array.put(i, isCheck);
        }
    }

    //头部按钮的点击事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checked folders are collected once per click, before the button is known.
            List<FolderInfo> check = getList();
            switch (v.getId()) {
                case R.id.main_delete_btn:
                    if (check.isEmpty()) {
                        Toast.makeText(context, "没有选择任何文件！", Toast.LENGTH_SHORT).show();
                    } else {
                        delete(check);
                        dismiss();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.main_rename_btn:
                    if (check.isEmpty()) {
                        Toast.makeText(context, "没有选择任何文件！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Rename takes exactly one folder; two or more checked folders only show a
                        // toast.
                        if (check.size() == 1) {
                            showRename(check.get(0));
                        } else {
                            Toast.makeText(context, "无法多文件夹修改名字！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 对话框的监听事件
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 comes from the create dialog, and what 1 comes from the rename dialog with
            // the FolderInfo in obj.
            switch (msg.what) {
                //创建文件夹
                case 0:
                    // createEt is cleared here because createDialog and its field are reused for
                    // the next create.
                    String name = createEt.getText().toString();
                    createEt.setText("");
                    FolderInfo info = new FolderInfo();
                    info.setNikeName(name);
                    info.setType("my");
                    File file = new File(LoadService.DOWNLOAD_PATH, name);
                    // A name must be new both on disk and in the list. Example: 图片 has no
                    // directory, but isListed still rejects it, so the toast shows.
                    if (!file.exists() && !isListed(name)) {
                        file.mkdirs();
                        utils.insterInfo(info);
                        // The added entry is replaced anyway when dismiss calls initData.
                        folderInfos.add(info);
                    } else {
                        Toast.makeText(context, "已经存在相同的文件夹了", Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                    adapter.notifyDataSetChanged();
                    break;
                //重命名
                case 1:
                    String newName = renameEt.getText().toString();
                    FolderInfo folderInfo = (FolderInfo) msg.obj;
                    // The new entry keeps the old type, so a renamed "my" folder stays "my".
                    FolderInfo nfolderInfo = new FolderInfo(newName, folderInfo.getType());
                    File oldFile = new File(LoadService.DOWNLOAD_PATH, folderInfo.getNikeName());
                    File newFile = new File(LoadService.DOWNLOAD_PATH, newName);
                    // The database is updated only when the directory rename succeeds, so the
                    // stored name stays in step with the disk. If the old directory is missing,
                    // or the new name is already listed, nothing changes. renameEt is not cleared
                    // afterwards.
                    if (oldFile.exists()) {
                        if (!isListed(newName) && oldFile.renameTo(newFile)) {
                            utils.upDataInfo(folderInfo.getNikeName(), nfolderInfo);
                            Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
                        }
                        // Reloads before dismiss resets the mode; dismiss then calls initData
                        // again.
                        initData();
                    }
                    dismiss();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Built-in folders have no directory on disk, and the database finds a folder by its name, so
     * a second folder of a listed name would be deleted or renamed together with the first.
     */
    private boolean isListed(String name) {
        // Checks the names currently in folderInfos with an exact, case-sensitive match, without
        // querying the database.
        for (FolderInfo info : folderInfos) {
            if (info.getNikeName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建一个文件夹
     */
    private void showCreate() {
        // The dialog is built on first use with createEt and is only shown again after that. Its
        // confirm button closes it and sends an empty message 0 to handler.
        if (createDialog == null) {
            createDialog = new Alldialog(context);
            createDialog.customDioloLayout(fragmentLocal, createEt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDialog.getCustomDailog().dismiss();
                    handler.sendEmptyMessage(0);
                }
            }, "创建文件夹");
        } else {
            createDialog.getCustomDailog().show();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The labels change only when the fragment is still in normal mode, so repeated long
        // presses keep 全选 and 取消.
        if (localAllTv.getText().equals("编辑")) {
            localAllTv.setText("全选");
        }
        if (localCreateTv.getText().equals("新建")) {
            localCreateTv.setText("取消");
        }
        adapter.setShow(true);
        array.put(position, true);
        adapter.notifyDataSetChanged();
        context.showLocalMore(listener);
        // Returning true consumes the long press, so onItemClick does not also open the folder.
        return true;
    }

    /**
     * 本地文件夹适配器
     */
    class LocalAdapter extends BaseAdapter {
        /**
         * Selection mode flag, changed only through setShow.
         */
        private boolean isShow;

        @Override
        public int getCount() {
            // Reads folderInfos directly, so every change to that list must be followed by
            // notifyDataSetChanged.
            return folderInfos.size();
        }

        @Override
        public FolderInfo getItem(int position) {
            return folderInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_locad, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.localItemTv.setText(folderInfos.get(position).getNikeName());
            // ic_other is set first and then replaced for the four built-in media types, so
            // "other" and "my" folders keep this icon.
            holder.localItemImg.setImageResource(R.mipmap.ic_other);
            // In selection mode only "my" folders get a visible checkbox.
            if (isShow) {
                if (folderInfos.get(position).getType().equals("my")) {
                    holder.localItemCb.setVisibility(View.VISIBLE);
                } else {
                    holder.localItemCb.setVisibility(View.GONE);
                }
            } else {
                holder.localItemCb.setVisibility(View.GONE);
            }
            // The listener must be replaced before setChecked. Otherwise, on a recycled view,
            // setChecked would fire the previous row's listener and write this row's state under
            // the old position.
            holder.localItemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    array.put(position, isChecked);
                }
            });
            // Restores this position's state from array; absent keys read as false.
            holder.localItemCb.setChecked(array.get(position));
            if (folderInfos.get(position).getType().equals("video")) {
                holder.localItemImg.setImageResource(R.mipmap.ic_video);
            }
            if (folderInfos.get(position).getType().equals("photo")) {
                holder.localItemImg.setImageResource(R.mipmap.ic_album);
            }
            if (folderInfos.get(position).getType().equals("audio")) {
                holder.localItemImg.setImageResource(R.mipmap.ic_audio);
            }
            if (folderInfos.get(position).getType().equals("text")) {
                holder.localItemImg.setImageResource(R.mipmap.ic_document);
            }
            return convertView;
        }


        /**
         * Callers must call notifyDataSetChanged afterwards for visible cells to redraw.
         */
        public void setShow(boolean isShow) {
            this.isShow = isShow;
        }

        /**
         * Views of one grid cell, stored as the cell's tag so recycled cells skip the lookup.
         */
        class ViewHolder {
            @Bind(R.id.local_item_img)
            ImageView localItemImg;
            @Bind(R.id.local_item_cb)
            CheckBox localItemCb;
            @Bind(R.id.local_item_tv)
            TextView localItemTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
