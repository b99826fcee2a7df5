/*
 * Shows SMB image files one per page in a full-screen ViewPager, opened at the path given in the
 * intent, with a menu to download, rename or delete the page shown. onCreate reads the path list
 * and the current path, then init builds one ImageView per path and sets the adapter. index
 * follows the selected page and picks the file that each menu action works on. Delete and rename
 * run on MyThreadPool and report back through handler messages, so view updates happen on the main
 * thread. Both actions set NetListFragment.IMG_REQUEST_CODE as the activity result.
 */
package com.valsaza.valsaza.main.net;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.valsaza.valsaza.main.NetListFragment;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.dailog.Alldialog;
import com.valsaza.valsaza.utils.net.ACache;
import com.valsaza.valsaza.utils.net.MyThreadPool;
import com.valsaza.valsaza.utils.view.FileUtil;
import com.valsaza.valsaza.utils.view.PagerImageLoad;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

/**
 * Full-screen pager over a list of SMB image paths; each page is a prebuilt ImageView kept in
 * pageViews, so pageViews and img must stay index-aligned.
 */
public class OpenImageActivity extends BeasActivity implements ViewPager.OnPageChangeListener,View.OnClickListener  {
    /**
     * Path the activity was opened at; it is used only for the first title, the counter and the
     * starting page.
     */
    private String curPath;
    /**
     * Position of the selected page, kept by onPageSelected; it stays 0 until a page change is
     * reported.
     */
    private int index;
    private List<ImageView> pageViews=new ArrayList<>();
    private MyPagerAdapter adapter;
    /**
     * SMB paths from the "list" extra, in page order.
     */
    private List<String> img;

    @Bind(R.id.img_title)
    TextView imgTitle;
    @Bind(R.id.img_num_all)
    TextView imgNumAll;
    @Bind(R.id.img_num)
    TextView imgNum;
    @Bind(R.id.img_vp)
    ViewPager imgVp;
    @Bind(R.id.activity_open_image)
    RelativeLayout activityOpenImage;
    @Bind(R.id.img_more)
    TextView imgMore;
    @Bind(R.id.img_down)
    Button imgDown;
    @Bind(R.id.img_rename)
    Button imgRename;
    @Bind(R.id.img_delete)
    Button imgDelete;
    @Bind(R.id.img_dismiss)
    Button imgDismiss;
    @Bind(R.id.img_more_lin)
    LinearLayout imgMoreLin;
    @Bind(R.id.img_top)
    RelativeLayout imgTop;
    @Bind(R.id.back)
    RelativeLayout back;


    private EditText renameEt;
    private Alldialog renameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before the content view, so the viewer opens without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_open_image);
        // Binding needs the inflated views, so it must follow setContentView.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        back(R.id.back);
        Intent intent=getIntent();
        // Without a "path" extra nothing is loaded and the pager never gets an adapter.
        if(intent.hasExtra("path")){
            img=intent.getStringArrayListExtra("list");
            curPath=intent.getStringExtra("path");
            // The title is the last path segment, e.g. ".../dir/a.jpg" gives "a.jpg".
            imgTitle.setText(curPath.substring(curPath.lastIndexOf("/")+1));
            // The counter is split over two views: for the third of five images, imgNum shows "3)"
            // and imgNumAll shows "(5".
            imgNum.setText((img.indexOf(curPath)+1)+")");
            imgNumAll.setText("("+img.size());
            init();
        }
    }

    @Override
    public void init() {
        // One EditText is built here and reused by every rename dialog, so message 1 clears its
        // text after each rename.
        renameEt=new EditText(this);
        renameEt.setInputType(InputType.TYPE_CLASS_TEXT);
        renameEt.setBackgroundColor(getResources().getColor(R.color.gary));
        initView();
        // The adapter is created after initView because getCount reads the size of pageViews.
        adapter=new MyPagerAdapter();
        imgVp.setAdapter(adapter);
        imgMore.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        imgDismiss.setOnClickListener(this);
        imgDown.setOnClickListener(this);
        imgRename.setOnClickListener(this);
        // The listener is registered before the jump so that the initial selection can update
        // index and the title. When the start page is 0, no change is reported and index keeps its
        // default of 0.
        imgVp.addOnPageChangeListener(this);
        // Passing false jumps straight to the opened image without a scroll animation.
        imgVp.setCurrentItem(img.indexOf(curPath), false);
    }
    /**
     * Shared by every page. A tap hides the top bar and the action menu together, or shows the top
     * bar alone when it is hidden.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(imgTop.getVisibility()==View.VISIBLE){
                imgTop.setVisibility(View.GONE);
                imgMoreLin.setVisibility(View.GONE);
            }else {
                imgTop.setVisibility(View.VISIBLE);
            }
        }
    };
   /**
    * One ImageView per path, created up front so positions in pageViews match positions in img.
    */
   private void initView(){
        pageViews.clear();
       for (String s:img) {
           ImageView v=new ImageView(this);
           v.setOnClickListener(listener);
           pageViews.add(v);
       }
   }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // index is the position that download, rename and delete read when they run.
        index=position;
        imgNum.setText((position+1)+")");
        imgTitle.setText(img.get(position).substring(img.get(position).lastIndexOf("/")+1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_more:showMore();
                break;
            // Queues a download of the file shown, then closes the menu.
            case R.id.img_down:down(img.get(index));dismiss();
                break;
            // Only opens the dialog and hides the menu; the rename itself starts from the dialog's
            // button through message 7.
            case R.id.img_rename:showRename();dismiss();
                // This result tells the caller the folder contents may have changed.
                setResult(NetListFragment.IMG_REQUEST_CODE);
                break;
            case R.id.img_delete:
                // The SMB delete runs off the UI thread; message 2 then updates the lists on the
                // main thread, at the page shown when delete was tapped (arg1), even if the user
                // has swiped since.
                final int deleted=index;
                MyThreadPool.putRunToPool(new Runnable() {
                    @Override
                    public void run() {
                        // delete returns nothing. Message 2 therefore follows every attempt,
                        // including the non-empty-folder case and caught exceptions.
                        delete(img.get(deleted));
                        Message msg=new Message();
                        msg.what=2;
                        msg.arg1=deleted;
                        handler.sendMessage(msg);
                    }
                });
                break;
            case R.id.img_dismiss:dismiss();
                break;
        }
    }

    /**
     * 展示更多按钮
     */
    private void showMore() {
        // With every page deleted there is no image for download, rename or delete to act on.
        if(imgMoreLin.getVisibility()==View.GONE&&!img.isEmpty()){
            imgMoreLin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the action menu if it is shown; called after each menu action and after a delete
     * completes.
     */
    private void dismiss() {
        if(imgMoreLin.getVisibility()==View.VISIBLE){
            imgMoreLin.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a pool thread. A folder with entries is left in place and a toast is shown; a file
     * or an empty folder is deleted after connecting. Failures are only logged, so the caller
     * cannot tell them apart from success.
     */
    private void delete(String fileName) {
        try {
            SmbFile smbFile=new SmbFile(fileName);
            if(smbFile.exists()){
                 if(smbFile.isDirectory()&&smbFile.listFiles().length>0){
                    // Runs on the pool, so the toast is shown from the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyApplication.context,"提示：此文件包含子文件无法删除！",Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    smbFile.connect();
                    smbFile.delete();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 下载文件
     * @param path
     */

    private void down(String path) {
        // Describes the download job: the name is the last path segment (e.g. "a.jpg"), progress
        // starts at 0, the url is the SMB path, and the local target is LoadService.DOWNLOAD_PATH.
        FileInfo fileInfo=new FileInfo();
        fileInfo.setFileName(path.substring(path.lastIndexOf("/")+1));
        fileInfo.setProgress(0L);
        fileInfo.setUrl(path);
        fileInfo.setLocalFile(LoadService.DOWNLOAD_PATH);
        Intent intent=new Intent(this, LoadService.class);
        // The job goes to LoadService as a START_DOWN intent carrying the FileInfo under
        // "fileinfo". The toast appears as soon as the request is sent, before any transfer.
        intent.setAction("START_DOWN");
        intent.putExtra("fileinfo", fileInfo);
        Toast.makeText(this,"已添加下载",Toast.LENGTH_SHORT).show();
        startService(intent);
    }

    /**
     * 重命名
     */
    private void showRename() {
        // The first call builds the dialog around renameEt and activityOpenImage; later calls show
        // the same dialog again. Its confirm button closes the dialog and sends message 7, so the
        // name is read and checked on the main thread.
        if(renameDialog==null){
            renameDialog=new Alldialog(this);
            renameDialog.customDioloLayout(activityOpenImage, renameEt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renameDialog.getCustomDailog().dismiss();
                    handler.sendEmptyMessage(7);
                }
            },"重命名");
        }else {
            renameDialog.getCustomDailog().show();
        }
    }

    /**
     * Keeps the old extension: renaming "a.jpg" to "b" yields parent + "/b.jpg". img is updated,
     * at the renamed path's place, only if the new file exists; a null obj leaves the title
     * unchanged.
     */
    private void reName(String path,String name){
        try {
            String newName;
            Message msg=new Message();
            msg.what=1;
            // Runs on a pool thread. If an exception is caught before the message is sent, no
            // message 1 arrives and renameEt keeps the typed name.
            SmbFile smbFile=new SmbFile(path);
            newName=smbFile.getParent()+"/"+name+"."+FileUtil.getType(smbFile.getName());
            SmbFile file=new SmbFile(newName);
            smbFile.renameTo(file);
            if(file.exists()){
                // path came from img.get(index), so it is normally found. Only img changes here;
                // the ImageView at that position keeps its bitmap.
                img.set(img.indexOf(path),newName);
                msg.obj=file.getName();
            }
            handler.sendMessage(msg);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Main-thread handler: 0 sets a loaded bitmap at arg1, 1 ends a rename, 2 ends the delete of
     * page arg1, 7 starts a rename.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                     // Message 0 fills the page at arg1 with the bitmap in obj. CENTER_INSIDE
                     // scales a large bitmap down to fit and never scales a small one up.
                     ImageView imageView=pageViews.get(msg.arg1);
                     imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                     imageView.setImageBitmap((Bitmap)msg.obj);
                     // With getItemPosition returning POSITION_NONE, this rebuilds the pages the
                     // pager holds.
                     imgVp.getAdapter().notifyDataSetChanged();
                    break;
                // obj holds the new file name, or null when the renamed file was not found.
                // renameEt is cleared in both cases.
                case 1:String newName=(String)msg.obj;
                    if(newName!=null){
                        imgTitle.setText(newName);
                    }
                    renameEt.setText("");
                    break;
                // Removes the same index from img and pageViews to keep them aligned before the
                // adapter refreshes.
                case 2:img.remove(msg.arg1);imgVp.removeView(pageViews.get(msg.arg1));pageViews.remove(msg.arg1);
                    // The total follows pageViews, e.g. "(5" becomes "(4" after one delete.
                    imgNumAll.setText("("+pageViews.size());
                       imgVp.getAdapter().notifyDataSetChanged();
                    setResult(NetListFragment.IMG_REQUEST_CODE);
                    dismiss();
                    break;
                case 7:
                    // An empty name only shows a toast. Otherwise the rename runs on the pool and
                    // uses index as it stands when the task runs.
                    final String newName1=renameEt.getText().toString();
                    if(newName1.equals("")){
                        Toast.makeText(MyApplication.context,"文件名不能为空",Toast.LENGTH_SHORT).show();
                    }else {
                        MyThreadPool.putRunToPool(new Runnable() {
                            @Override
                            public void run() {
                                reName(img.get(index),newName1);
                            }
                        });
                    }
                    break;
            }
        }
    };
    /**
     * Pages are the ImageViews in pageViews, so the count and views follow that list.
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * One loader serves the pager for its whole life; instantiateItem hands it each page's
         * path and ImageView.
         */
        PagerImageLoad load=new PagerImageLoad(OpenImageActivity.this);
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView itself, as returned by instantiateItem.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching here lets the same prebuilt ImageView be added again when its page is
            // instantiated later; a view that still has a parent cannot be added a second time.
            container.removeView(((ImageView) object));
        }

        @Override
        public ImageView instantiateItem(ViewGroup container, int position) {
              // Reuses the prebuilt view at this position, asks the loader to display its path
              // there, then attaches it.
              load.DispalyImage(img.get(position),pageViews.get(position));
              container.addView(pageViews.get(position));
              return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-create the current pages.
            // After a delete, the pages at and after the removed index take their new positions.
            return POSITION_NONE;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the ACache store named "pager" when the activity is destroyed.
        ACache.get(this, "pager").clear();
    }
}
