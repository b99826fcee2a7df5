/*
 * Supplies a ListView of SmbInfo entries. Each row shows a name, a date or path, an optional size,
 * and an icon chosen by entry kind and file type. Selection lives in checkList, keyed by position.
 * setCheck creates it, the row checkboxes, checkOne and checkAll write to it, and getCheck hands
 * it to callers. showCheck turns the checkbox column on or off and redraws. setCheck must run
 * before the list is shown, because getView reads checkList and it starts as null.
 */
package com.valsaza.valsaza.main.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.SmbInfo;
import com.valsaza.valsaza.utils.view.Date_U;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.SmbImageLoad;

import java.util.List;

public class SmbListAdapter extends BaseAdapter {
    private Context context;
    private List<SmbInfo> files;
    private Date_U date_u = new Date_U();
    /**
     * Null until setCheck runs. After that it holds one key for each position from 0 to
     * files.size()-1.
     */
    private SparseBooleanArray checkList;
    private boolean isShow;
    private SmbImageLoad smbImageLoad;

    public SmbListAdapter(List<SmbInfo> files, Context context){
        this.files = files;
        this.context = context;
        smbImageLoad = new SmbImageLoad(context);
    }

    @Override
    public int getCount() {
        return files.size();
    }


    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_beas, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String name = files.get(i).getFileName();
        String realPath = files.get(i).getFilePath();
        viewHolder.itemTv.setText(name);
        // The default icon is set first so a recycled row drops its old icon. The branches below
        // replace it according to the entry's kind.
        viewHolder.itemImg.setImageResource(R.mipmap.img_other_def);
        viewHolder.itemData.setText(date_u.timet(files.get(i).getFileLastTime())+"");
        if (isShow) {
            viewHolder.itemCbRe.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemCbRe.setVisibility(View.GONE);
        }
        // The listener is swapped before setChecked, so that call stores position i's value under
        // i, not under the position this recycled row held before.
        viewHolder.itemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkList.put(i, b);
            }
        });
        viewHolder.itemCb.setChecked(getCheck().get(i));
        // Devices get the device icon and show their path in place of the date set above, with no
        // size. Non-SMB entries get a document icon and no size. SMB files show their formatted
        // size and a type icon.
        if (files.get(i).isDevice()) {
            viewHolder.itemImg.setImageResource(R.mipmap.rsking_product);
            viewHolder.itemData.setText(realPath);
            viewHolder.itemFileSize.setVisibility(View.GONE);
        } else if (!files.get(i).isSmbFile()) {
            viewHolder.itemImg.setImageResource(R.mipmap.ic_public_doc);
            if (viewHolder.itemFileSize.getVisibility() == View.VISIBLE)
                viewHolder.itemFileSize.setVisibility(View.GONE);
        } else {
            // The size is made visible again because a recycled row may come from a device or
            // non-SMB entry where it was hidden.
            if (viewHolder.itemFileSize.getVisibility() == View.GONE)
                viewHolder.itemFileSize.setVisibility(View.VISIBLE);
            viewHolder.itemFileSize.setText(FileUtil.FormetFileSize(files.get(i).getFileSize()));
            if (FileUtil.getTypeClass(realPath).equals(FileUtil.AUDIO_NAME)) {
                viewHolder.itemImg.setImageResource(R.mipmap.img_music_def);
            }
            if (FileUtil.getTypeClass(realPath).equals(FileUtil.IMAGE_NAME)) {
                smbImageLoad.DispalySmbImage(realPath, viewHolder.itemImg);
            }
            if (FileUtil.getTypeClass(realPath).equals(FileUtil.VIDEO_NAME)) {
                viewHolder.itemImg.setImageResource(R.mipmap.img_video_def);
            }
            // This check runs last, so a "txt" or "docx" type overrides any icon chosen above.
            if (FileUtil.getType(realPath).equals("txt") || FileUtil.getType(realPath).equals("docx")) {
                viewHolder.itemImg.setImageResource(R.mipmap.img_document_de);
            }
        }
        return view;
    }

    /**
     * Builds a new array instead of clearing the old one. A reference taken from an earlier
     * getCheck therefore no longer sees later changes.
     */
    private void initCheck() {
        checkList = new SparseBooleanArray();
        for (int i = 0; i < files.size(); i++) {
            checkList.put(i, false);
        }
    }

    public SparseBooleanArray getCheck() {
        return checkList;
    }

    public void setCheck() {
        initCheck();
    }

    /**
     * Clears every entry, then sets one. For example, with three rows, checkOne(1) leaves
     * {0:false, 1:true, 2:false}. The list is refreshed twice, once inside checkAll.
     */
    public void checkOne(int i) {
        checkAll(false);
        getCheck().put(i, true);
        notifyDataSetChanged();
    }

    /**
     * Writes keys 0 to size()-1, which match positions because initCheck filled the array in that
     * form.
     */
    public void checkAll(boolean isCheck) {
        for (int j = 0; j < getCheck().size(); j++) {
            getCheck().put(j, isCheck);
        }
        notifyDataSetChanged();
    }

    public void showCheck(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }


    class ViewHolder {
        @Bind(R.id.item_img)
        ImageView itemImg;
        @Bind(R.id.item_cb)
        CheckBox  itemCb;
        @Bind(R.id.item_cb_re)
        RelativeLayout itemCbRe;
        @Bind(R.id.item_tv)
        TextView  itemTv;
        @Bind(R.id.item_file_size)
        TextView  itemFileSize;
        @Bind(R.id.item_data)
        TextView  itemData;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
