/*
 * Shows the device's JPEG and PNG images in a grid, one cell per parent folder, and lets the user
 * open, delete, upload or pick folders. getImages queries MediaStore on a background thread and
 * posts a path-to-images map to mHandler, which turns it into ImageBean rows for GroupAdapter.
 * mGruopMap, list and the adapter's check flags are shared: a selected grid position indexes both
 * list and the checks, and its cover path leads back to the map entry. The intent extras choose
 * the mode: opening a folder's images, multi-select for delete or SMB upload, or, with tag,
 * returning chosen folder paths to the caller.
 */
package com.valsaza.valsaza.main.locad;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.Beas.ImageBean;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.main.adapter.GroupAdapter;
import com.valsaza.valsaza.main.user.backup.BackupActivity;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.dailog.MyProgressDialog;
import com.valsaza.valsaza.utils.net.MyThreadPool;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

/**
 * 本地照片上传/删除/备份，显示所有有照片的文件夹
 */
public class PPhotoActivity extends BeasActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener{
    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.local_gv)
    GridView localGv;
    @Bind(R.id.photo_up_btn)
    Button photoUpBtn;
    @Bind(R.id.main_delete_btn)
    Button mainDeleteBtn;
    @Bind(R.id.photo_dismiss_btn)
    Button photoDismissBtn;
    @Bind(R.id.photo_more)
    LinearLayout photoMore;
    @Bind(R.id.activity_pphoto)
    LinearLayout activityPphoto;
    @Bind(R.id.photo_file_btn)
    Button photoFileBtn;
    @Bind(R.id.photo_file)
    RelativeLayout photoFile;
    /**
     * The what code mHandler expects for a finished scan, whose obj is the path map.
     */
    public static final int SCAN_OK = 100; //扫描OK
    /**
     * The request code for PImgChildActivity, which onActivityResult compares with the result
     * code.
     */
    public final static int CHANGE_CODE = 1; //转跳下一个界面
    private List<ImageBean> list; //对应Adapter的数据
    private GroupAdapter adapter;
    private ContentResolver mContentResolver; //用于管理相册
    /**
     * Keyed by the parent folder's full path, so two folders with the same name on different paths
     * stay apart. Each scan builds a new map, which the main thread swaps in on SCAN_OK.
     */
    private HashMap<String, List<String>> mGruopMap; //所有相册路径的数据
    /**
     * Set from the "upload" extra. When true, long-press shows the upload button and the SMB path
     * is passed to the child screen.
     */
    private boolean isUpLoad = false;
    /**
     * Target SMB URL from the "smb" extra. It is null when the extra is absent and is used as the
     * folder listed and uploaded to.
     */
    private String smbPath;
    private boolean tag = false; //上个界面传过来备份照片的判断
    private Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    MyProgressDialog mProgressDialog;

    /**
     * 主线程ui更新
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    mGruopMap = (HashMap<String, List<String>>) msg.obj;
                    list = subGroupOfImage(mGruopMap);
                    adapter = new GroupAdapter(list, PPhotoActivity.this);
                    localGv.setAdapter(adapter);
                    break;
            }
        }
    };

    /**
     * 删除后更新数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //成功
                    list.clear();
                    list.addAll(subGroupOfImage(mGruopMap));
                    adapter.notifyDataSetChanged();
                    photoMore.setVisibility(View.GONE);
                    mProgressDialog.dismis();
                    break;

            }
        }
    };

    /**
     * 初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pphoto);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        // Missing extras leave the defaults: false for the flags and null for smbPath.
        if (getIntent().hasExtra("upload")) {
            isUpLoad = getIntent().getBooleanExtra("upload", false);
        }
        if (getIntent().hasExtra("smb")) {
            smbPath = getIntent().getStringExtra("smb");
        }
        if (getIntent().hasExtra("tag")) {
            tag = getIntent().getBooleanExtra("tag", false);
        }
        // init runs after ButterKnife.bind, since it sets listeners on the bound views.
        init();
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // The dialog, list, map and adapter are set before getImages starts its thread, because a
        // button (back too) reads the adapter's checks before the scan's result arrives.
        mProgressDialog = new MyProgressDialog(this, activityPphoto);
        list = new ArrayList<ImageBean>();
        mGruopMap = new HashMap<String, List<String>>();
        adapter = new GroupAdapter(list, PPhotoActivity.this);
        getImages();
        photoFileBtn.setOnClickListener(this);
        localGv.setOnItemClickListener(this);
        localGv.setOnItemLongClickListener(this);
        photoDismissBtn.setOnClickListener(this);
        mainDeleteBtn.setOnClickListener(this);
        photoUpBtn.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * 内容获取器，异步查询系统中的图像，按父文件夹分组
     */
    private void getImages() {

        // The query fills a new map on a plain thread; SCAN_OK hands it to the main thread, the only
        // one that sets mGruopMap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Also stored for delete, which removes media rows through this resolver after the
                // scan has set it.
                mContentResolver = getContentResolver();

                // 只查询jpeg和png的图片    mime_type mime类型 image/jpeg image/png image
                // _data 路径  date_modified 上次修改时间
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);

                // A null cursor sends no message, so the grid keeps the empty adapter from init.
                if (mCursor != null) {
                    // A fresh map per scan means the main thread never shares a map still being
                    // filled.
                    HashMap<String, List<String>> map = new HashMap<String, List<String>>();
                    while (mCursor.moveToNext()) {
                        //获取完整的图片路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        //获取父文件的路径
                        String parentName = new File(path).getParent();
                        List<String> childList = null;
                        //HashMap中还没有该文件夹时创建集合，否则直接添加
                        if (!map.containsKey(parentName)) {
                            childList = new ArrayList<String>();
                            childList.add(path);
                            map.put(parentName, childList);
                        } else {
                            map.get(parentName).add(path);
                        }
                    }

                    // 通知Handler扫描图片完成,在Handler中对列表进行填充
                    Message msg = new Message();
                    msg.what = SCAN_OK;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                    // The map was already built from the cursor, so closing it after sending is
                    // fine.
                    mCursor.close();
                }
            }
        }).start();

    }

    /**
     * 得到图片的父文件夹组成的集合
     * @param mGruopMap
     * @return
     */
    private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {

        // An empty map gives an empty list rather than null, so callers can addAll or index it
        // directly.
        if (mGruopMap.size() == 0) {
            return new ArrayList<ImageBean>();
        }

        List<ImageBean> list = new ArrayList<ImageBean>();

        //遍历键值对，得到ImageBean，将其添加到list中
        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet()
                .iterator();

        // HashMap iteration order is unspecified, so grid positions can change from one scan to
        // the next.
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            ImageBean mImageBean = new ImageBean();
            //获取键值对中的一个键
            String key = entry.getKey();
            //获取键值对应的一个集合
            List<String> value = entry.getValue();
            //获取所含图片集合的大小
            mImageBean.setImgParentPath(new File(key).getName());
            // For key "/sdcard/DCIM/Camera" with 3 paths this gives name "Camera" and count 3.
            // get(0) cannot fail, because each list is created with one path, and the query's date
            // order makes it the first image returned for that folder.
            mImageBean.setImgCount(value.size());
            //设置阵列第一张图
            mImageBean.setImgTop(value.get(0));
            list.add(mImageBean);
        }
        return list;
    }

    /**
     * list的点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     * 如果有备份需求，出现文件夹选择
     * 跳转到下一个页面PImgChildActivity，将点击的文件夹对应的图片路径的集合传送到下个页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In folder-pick mode a tap selects the cell and shows the backup button instead of
            // opening the folder.
            if (tag) {
                adapter.setShow(true);
                adapter.setOneCheck(position);
                photoFile.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                // The bean holds only the folder name, so the map key is rebuilt from the parent
                // of the cover path. The cast holds because the scan stores ArrayList values.
                List<String> childList = mGruopMap.get(new File(list.get(position).getImgTop()).getParent());
                Intent mIntent = new Intent(this, PImgChildActivity.class);
                //这个list存放的是图片的路径
                mIntent.putStringArrayListExtra("data", (ArrayList<String>) childList);
                mIntent.putExtra("name", list.get(position).getImgParentPath());
                if (isUpLoad) {
                    mIntent.putExtra("smb", smbPath);
                    mIntent.putExtra("upload", true);
                }
                startActivityForResult(mIntent, CHANGE_CODE);
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child is started with CHANGE_CODE (1), so the rescan happens only when it returns
        // result code 1.
        if (requestCode == resultCode) {
            getImages();
            list.clear();
            list = subGroupOfImage(mGruopMap);
        }
    }


    /**
     * list的长按事件
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //当备份照片时长按事件是无效的
        if (!tag) {
            adapter.setShow(true);
            adapter.setOneCheck(position);
            if (isUpLoad) {
                photoUpBtn.setVisibility(View.VISIBLE);
            } else {
                photoUpBtn.setVisibility(View.GONE);
            }
            photoMore.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * 返回需要操作的文件夹列表
     * @return
     */
    private List<ImageBean> getList(){
        List<ImageBean> imgs = new ArrayList<ImageBean>();
        for (int i = 0; i < adapter.getCheck().size(); i++) {
            if (adapter.getCheck().get(i)) {
                imgs.add(list.get(i));
            }
        }
        return imgs;
    }

    /**
     * 删除列表中单个文件夹
     * @param folder
     * 删除本地文件，同时数据库中图片信息也要删除
     */
    private void delete(ImageBean folder) {
        String nameColumn = MediaStore.Images.Media.DATA;
        // The group is looked up by the folder's path, the parent of its first image.
        List<String> pathlist = mGruopMap.get(new File(folder.getImgTop()).getParent());
        for (int i = 0; i < pathlist.size(); i++) {
            File file = new File(pathlist.get(i));
            // A file that fails to delete keeps both its file and its media entry.
            if (file.delete()) {
                // The media row is removed only if the file delete succeeded.
                mContentResolver.delete(mImageUri, nameColumn + " = ?", new String[]{pathlist.get(i)});
            }
        }
    }

    /**
     * 开始上传，用service处理线程，需要一个文件信息和上传后存储路径
     * Runs on a pool thread, since listing the share is network I/O; toasts go to the UI thread.
     * @param f
     * @param smbUrl
     */
    private void localupload(final File f, String smbUrl) {
        // Lists the target folder to skip files whose name already exists there. If listing fails
        // with an SMB or URL error, isExist stays false and the upload still starts.
        SmbFile smbFile = null;
        boolean isExist = false;
        try {
            smbFile = new SmbFile(smbUrl);
            SmbFile[] smbFiles = smbFile.listFiles();
            for (int i = 0; i < smbFiles.length; i++) {
                if (smbFiles[i].isFile()) {
                    if (smbFiles[i].getName().equals(f.getName())) {
                        isExist = true;
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        }

        if (!isExist) {
            //创建文件的传入信息
            FileInfo info = new FileInfo();
            info.setFileName(f.getName());
            info.setLocalFile(f.getPath());
            info.setUrl(smbUrl);
            //开启服务
            Intent intent = new Intent(this, LoadService.class);
            intent.setAction("START_UP");
            intent.putExtra("fileinfo", info);
            // Toasts must be shown from the UI thread, because this method runs on a pool thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PPhotoActivity.this, "开始上传", Toast.LENGTH_SHORT).show();
                }
            });
            startService(intent);
            MyApplication.getInstance().exit();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PPhotoActivity.this, f.getName() + "此文件已经存在当前选中文件夹", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 点击事件，根据不同的按钮做出不同的响应
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Computed for every click, including back, so init sets an adapter before the scan's own
        // one arrives.
        final List<ImageBean> imgList = getList();
        // Every branch except back and dismiss reads imgList, the folders whose check flag is set.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.main_delete_btn:
                mProgressDialog.show();
                if (imgList.isEmpty()) {
                    Toast.makeText(this, "没有选择删除的文件夹", Toast.LENGTH_SHORT).show();
                } else {
                    // Deleting touches files and the media store, so it runs on a pool thread, and
                    // the list update is posted back through handler.
                    MyThreadPool.putRunToPool(new Runnable() {
                        @Override
                        public void run() {
                            //删除选中的文件夹
                            for (int i = 0; i < imgList.size(); i++) {
                                delete(imgList.get(i));
                            }
                            // The rescan runs on its own thread and hands its map to mHandler;
                            // message 0 rebuilds the list from the map the main thread holds.
                            getImages();
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    });
                }
                mProgressDialog.dismis();
                break;
            case R.id.photo_up_btn: //上传
                if (imgList.isEmpty()) {
                    Toast.makeText(this, "没有选择上传文件夹", Toast.LENGTH_SHORT).show();
                } else {
                    // The upload lists the SMB folder over the network, so it runs on a pool thread.
                    MyThreadPool.putRunToPool(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < imgList.size(); i++) {
                                // Each selected folder's files are found again through the map by
                                // the cover path's parent, and each file is checked and uploaded
                                // on its own.
                                List<String> child = mGruopMap.get(new File(imgList.get(i).getImgTop()).getParent());
                                Iterator<String> it = child.iterator();
                                while (it.hasNext()) {
                                    String pathString = it.next();
                                    File file = new File(pathString);
                                    localupload(file, smbPath);
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.photo_dismiss_btn: //取消
                // Cancel leaves multi-select: the checks are hidden and reset, and the action bar
                // is hidden.
                adapter.setShow(false);
                adapter.initCheck();
                photoMore.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.photo_file_btn: //文件夹备份
                if (imgList.isEmpty()) {
                    Toast.makeText(this, "没有选择文件夹", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // The result holds one full folder path per selected folder, in grid order.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        // For "/sdcard/DCIM/Camera/a.jpg" this gives "/sdcard/DCIM/Camera", the
                        // folder's full path.
                        String path = imgList.get(i).getImgTop().substring(0, imgList.get(i).getImgTop().lastIndexOf("/"));
                        list.add(path);
                    }
                    intent.putStringArrayListExtra("file", list);
                    // Returns the paths under the "file" extra with BackupActivity.FILE_CODE as
                    // the result code.
                    setResult(BackupActivity.FILE_CODE, intent);
                    MyApplication.getInstance().exitOne(this);
                }
                break;
        }
    }
}
