/*
 * Feeds a list of FolderInfo to an AdapterView. Each row shows the folder's name and an icon
 * chosen from its type, and rows reuse recycled views through a ViewHolder stored in the view's
 * tag. The list is kept by reference rather than copied, so changes to it appear once the owner
 * notifies the adapter.
 */
package com.valsaza.valsaza.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FolderInfo;

import java.util.List;

/**
 * 上传时选择文件夹类型的Adapter: one cell per folder, drawn like the local tab's grid.
 */
public class LocalPopupAdapter extends BaseAdapter {

    private List<FolderInfo> list;
    private Context context;

    public LocalPopupAdapter(List<FolderInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FolderInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the folders carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the parent applies none of the layout attributes set
            // on the item's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_locad, null);
            holder = new ViewHolder(convertView);
            // The tag keeps the holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.localItemTv.setText(list.get(position).getNikeName());
        // ic_other stays for "other" and "my".
        holder.localItemImg.setImageResource(R.mipmap.ic_other);
        // These are separate ifs, not else-ifs. The type strings differ, so at most one matches
        // and overrides ic_other; for "photo" the icon goes from ic_other to ic_album.
        if (list.get(position).getType().equals("video")) {
            holder.localItemImg.setImageResource(R.mipmap.ic_video);
        }
        if (list.get(position).getType().equals("photo")) {
            holder.localItemImg.setImageResource(R.mipmap.ic_album);
        }
        if (list.get(position).getType().equals("audio")) {
            holder.localItemImg.setImageResource(R.mipmap.ic_audio);
        }
        if (list.get(position).getType().equals("text")) {
            holder.localItemImg.setImageResource(R.mipmap.ic_document);
        }
        return convertView;
    }

    /**
     * Holds the two child views of one inflated row.
     */
    class ViewHolder {
        ImageView localItemImg;
        TextView localItemTv;

        ViewHolder(View view) {
            localItemImg = (ImageView) view.findViewById(R.id.local_item_img);
            localItemTv = (TextView) view.findViewById(R.id.local_item_tv);
        }
    }
}
