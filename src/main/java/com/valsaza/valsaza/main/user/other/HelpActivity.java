/*
 * Shows the help center as a list of fixed question titles, and tapping a row opens
 * HelpDetailActivity with that row's index. onCreate inflates the layout, binds views, registers
 * with the application singleton, wires the back control, then calls init to set the title and
 * attach the adapter and click listener. The inner adapter reads list directly, so the array's
 * order and length decide both which rows appear and which index each tap sends.
 */
package com.valsaza.valsaza.main.user.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;

/**
 * 帮助中心
 */

public class HelpActivity extends BeasActivity {

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.activity_help)
    LinearLayout activityHelp;

    /**
     * An entry's array index equals its list position, so the entry labelled n is sent as index
     * n-1; reordering or inserting entries changes which index a tap sends.
     */
    String[] list = {"1、如何连接设备？", "2、如何上传文件？", "3、如何给文件排序？", "4、如何新建文件夹？", "5、如何编辑文件夹内容？", "6、如何删除上传下载列表中的文件？", "7、如何操作自动备份？"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        back(R.id.back);
        init();
    }

    @Override
    public void init() {
        title.setText("帮助中心");

        lv.setAdapter(new HelpAdpater());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HelpActivity.this, HelpDetailActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    class HelpAdpater extends BaseAdapter {

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(HelpActivity.this).inflate(R.layout.item_string, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.itemText.setText(list[position]);

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.item_text)
            TextView itemText;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
