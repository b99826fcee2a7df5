/*
 * Lists the device's mounted storage volumes and, on a tap, opens a browser screen for the chosen
 * one. init reads the volumes, fills list with one label per mounted volume and hands it to the
 * adapter. onItemClick records the chosen label in storage and, once write permission is held,
 * calls gofile, which builds an Intent from this activity's own extras and picks the target screen
 * from the type extra. ButterKnife.bind must run before init because initView uses lv.
 */
package com.valsaza.valsaza.main.locad;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.StorageBean;
import com.valsaza.valsaza.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class StorageActivity extends BeasActivity implements AdapterView.OnItemClickListener {


    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.activity_storage)
    LinearLayout activityStorage;
    int toPosition;
    /**
     * Row labels shown by SAdapter, one per mounted volume, in the order StorageUtils returns the
     * volumes.
     */
    private List<String> list = new ArrayList<>();
    private Intent intent;
    private String storage;
    private static final int MY_CALL_CODE = 1;
    /**
     * Path of the last mounted removable volume seen in init; it is put into the Intent as SDpath
     * when the SD card row is chosen.
     */
    private String sdPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        back(R.id.back);
        init();
    }

    @Override
    public void init() {
        // Each mounted non-removable volume adds the phone label and each mounted removable one
        // adds the SD card label, so a device with internal storage and one card gives two rows,
        // while unmounted volumes add none.
        List<StorageBean> bean = StorageUtils.getStorageData(this);
        for (StorageBean b : bean) {
            if (!b.getRemovable() && b.getMounted().equals("mounted")) {
                list.add("手机");
            }
            if (b.getRemovable() && b.getMounted().equals("mounted")) {
                list.add("SD卡");
                sdPath = b.getPath();
            }
        }
        initView();
    }

    private void initView() {
        SAdapter adapter = new SAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }


    class SAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so view binding runs only once
            // per inflated row and later calls just update the text.
            if (convertView == null) {
                convertView = LayoutInflater.from(StorageActivity.this).inflate(R.layout.item_folder, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.folderTv.setText(list.get(position));
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.folder_img)
            ImageView folderImg;
            @Bind(R.id.folder_tv)
            TextView folderTv;

            ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label is saved before the permission check so gofile can read it later; only
        // WRITE_EXTERNAL_STORAGE is checked, while both read and write are requested.
        storage = list.get(position);
        //判断权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // On this path gofile is not called, so after the user grants permission the row must
            // be tapped again for the next screen to open.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_CALL_CODE);

        } else {
            //goto to  调转页面
            gofile();
        }
    }

    private void gofile() {
        intent = new Intent();
        // The upload and smb extras are copied only when present, so the next screen receives the
        // same flags this one was started with.
        if (getIntent().hasExtra("upload")) {
            intent.putExtra("upload", getIntent().getBooleanExtra("upload", false));
        }
        if (getIntent().hasExtra("smb")) {
            intent.putExtra("smb", getIntent().getStringExtra("smb"));
        }
            if (storage.equals("手机")) {
                // type picks the screen: for example 图片 opens PPhotoActivity, and 自定义 also
                // forwards the filename extra to PMyActivity.
                String type= getIntent().getStringExtra("type");
                if (type.equals("图片")) {
                    intent.setClass(this, PPhotoActivity.class);
                }else if (type.equals("音频")) {
                    intent.setClass(this, PAudioActivity.class);
                }else if (type.equals("视频")) {
                    intent.setClass(this, PVideoActivity.class);
                }else if (type.equals("文档")) {
                    intent.setClass(this, PTextActivity.class);
                }else if (type.equals("文件夹")) {
                    intent.setClass(this, POtherActivity.class);
                }else if (type.equals("自定义")) {
                    intent.putExtra("filename",getIntent().getStringExtra("filename"));
                    intent.setClass(this, PMyActivity.class);
                }
                startActivity(intent);
            }
            if (storage.equals("SD卡")) {
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("SDpath", sdPath);
                Toast.makeText(this,"没有数据！",Toast.LENGTH_SHORT).show();
            }

    }
}
