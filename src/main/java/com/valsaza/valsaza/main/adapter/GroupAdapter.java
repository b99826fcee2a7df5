/*
 * Supplies a ListView of image folders, where each row shows the folder's cover image loaded
 * through SmbImageLoad, its parent path, its image count and a checkbox. Selection lives in
 * checkList, keyed by list position. initCheck fills it with false, the row checkboxes and
 * setOneCheck write to it, and callers read it through getCheck. setShow decides whether the
 * checkboxes are visible.
 */
package com.valsaza.valsaza.main.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.ImageBean;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.main.locad.PPhotoActivity;
import com.valsaza.valsaza.utils.view.SmbImageLoad;

import java.util.List;

/**
 * 图片文件夹Adapter
 */
public class GroupAdapter extends BaseAdapter{
    private PPhotoActivity context;
    private List<ImageBean> list;
    /**
     * Entries refer to positions, not to ImageBean objects, so they line up with the list only
     * while its order and size stay as they were at the last initCheck.
     */
    SparseBooleanArray checkList = new SparseBooleanArray();
    private boolean isShow;
    private SmbImageLoad load;

    public GroupAdapter(List<ImageBean> list, PPhotoActivity context){
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        load = new SmbImageLoad(context);
        // Starts every position unchecked. A position that was never put also reads false from
        // SparseBooleanArray.get.
        initCheck();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    protected LayoutInflater mInflater;
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_local_photo, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        load.DispalySmbImage(list.get(i).getImgTop(),viewHolder.lPhotoImg);
        viewHolder.lPhotoName.setText(list.get(i).getImgParentPath());
        // Shows the count in parentheses; for example, a folder with 12 images gives "(12)".
        viewHolder.lPhotoNum.setText("(" + list.get(i).getImgCount() + ")");
        // The listener is replaced before setChecked below. On a recycled row, setting the box
        // then stores the value under position i, not under the position the row showed before.
        viewHolder.lPhotoCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkList.put(i, b);
            }
        });
        viewHolder.lPhotoCb.setChecked(checkList.get(i));
        if (isShow){
            viewHolder.lPhotoCb.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lPhotoCb.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Only stores the flag. Checkbox visibility changes as rows are next bound, so the caller must
     * refresh the adapter for the change to show.
     */
    public void setShow(boolean isShow){
        this.isShow = isShow;
    }

    public SparseBooleanArray getCheck(){
        return checkList;
    }

    /**
     * Adds to the current selection without clearing other entries and without redrawing the list.
     */
    public void setOneCheck(int positon){
        checkList.put(positon, true);
    }

    /**
     * Clears and refills the array so its keys are exactly 0 to size-1. Callers can run it again
     * after the list changes.
     */
    public void initCheck(){
        checkList.clear();
        for (int i = 0; i < list.size();i++){
            checkList.put(i, false);
        }
    }

    class ViewHolder {
        @Bind(R.id.l_photo_img)
        ImageView lPhotoImg;
        @Bind(R.id.l_photo_cb)
        CheckBox lPhotoCb;
        @Bind(R.id.l_photo_name)
        TextView  lPhotoName;
        @Bind(R.id.l_photo_num)
        TextView  lPhotoNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
