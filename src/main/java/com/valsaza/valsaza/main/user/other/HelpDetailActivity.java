/*
 * Shows one of seven built-in help topics, chosen by the integer "position" extra of the launching
 * Intent. onCreate inflates the layout, binds the views, registers the screen with the application
 * and wires the back control before calling init. init asks getData for the topic's text and list
 * of drawable ids, then writes the text and appends one ImageView per drawable to the contact
 * container. The content lives in code, not in resources or storage, so adding a topic means
 * adding a case to getData.
 */
package com.valsaza.valsaza.main.user.other;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasActivity;
import com.valsaza.valsaza.MyApplication;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.HelpDetailInfo;
import com.valsaza.valsaza.utils.view.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpDetailActivity extends BeasActivity {
    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.contact_lin)
    LinearLayout contactLin;
    @Bind(R.id.activity_help_detail)
    LinearLayout activityHelpDetail;
    /**
     * Stays null until init finds a "position" extra; afterwards it holds the topic being shown.
     */
    public HelpDetailInfo helpDetailInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // the bound fields are used by the following lines and by init.
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        back(R.id.back);
        title.setText("帮助详情");//设置标题
        // Runs last so that title, text and contactLin are already bound when it writes to them.
        init();
    }

    @Override
    public void init() {
        // Without the extra, nothing below runs and the screen shows only its title.
        if (getIntent().hasExtra("position")) {//判断Intent是否带有position
            // The default of 0 is never used here, because the extra's presence was checked first.
            int position = getIntent().getIntExtra("position", 0);
            helpDetailInfo = getData(position);
            if (helpDetailInfo != null) {
                text.setText(helpDetailInfo.getTxt());//设置文字详情
                //循环设置对应的图片
                for (int i = 0; i < helpDetailInfo.getImg().size(); i++){
                    // One ImageView is built per drawable id, in list order; for example position
                    // 5 yields two images, a61 followed by a62, under the text.
                    ImageView img = new ImageView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Width wraps the content, but the height is fixed at 1600 pixels regardless
                    // of the bitmap's size.
                    params.height = 1600;
                    img.setLayoutParams(params);
                    // The drawable id is passed to BitmapUtils.resToImg and the returned bitmap is
                    // shown.
                    img.setImageBitmap(BitmapUtils.resToImg(this,
                            helpDetailInfo.getImg().get(i)));
                    // CENTER_INSIDE keeps the bitmap's aspect ratio and only scales it down if it
                    // exceeds the 1600-pixel-high box, so it is never cropped.
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Views are appended, so the images appear in the same order as the ids in
                    // getImg().
                    contactLin.addView(img);
                }

            }
        }
    }

    /**
     * 获取对应帮助内容
     *
     * @param position 位置
     * @return 帮助内容
     */
    private HelpDetailInfo getData(int position) {
        // A fresh info object and list are built on every call, so topics never share or
        // accumulate images.
        HelpDetailInfo info = new HelpDetailInfo();
        List<Integer> imgList = new ArrayList<>();
        // There is no default branch: for a position outside 0 to 6, the returned object has
        // neither its text nor its image list set.
        switch (position) {
            case 0://第一个
                imgList.add(R.drawable.a11);
                info.setImg(imgList);
                info.setTxt("如何连接设备？\n" +
                        "1. 将RS1000设备连接路由器（可不连接网线），并开启设备；\n" +
                        "2. 将装有RSKing  app的移动设备连接路由器网络，使得RSKing  app的移动设备" +
                        "与RS1000处于同一个网络 （局域网）中；\n" +
                        "3. 打开RSKing App，点击选择已连接连接上的RS1000设备图标（如下图）；\n" +
                        "4. 首次登陆需勾选用户协议；\n");
                break;
            case 1://第二个
                imgList.add(R.drawable.a21);
                info.setImg(imgList);
                info.setTxt("如何上传文件？\n" +
                        "1. 点击进入需上传的文件夹，点击上传，上传需上传的文件即可；");
                break;
            case 2://第三个
                imgList.add(R.drawable.a31);
                info.setImg(imgList);
                info.setTxt("如何给文件排序？\n" +
                        "按文件名称排序\n" +
                        "1. 按文件名称的首字母拼音排序，数字最前、英文其次，中文最后；\n" +
                        "2. 按操作时间排序\n" +
                        "3. 按最近操作文件的时间进行排序，距离当前时间越近，排位越靠前；");
                break;
            case 3://第四个
                imgList.add(R.drawable.a41);
                info.setImg(imgList);
                info.setTxt("如何新建文件夹？\n" +
                        "1. 点击新建文件夹会弹出新建文件夹页面，即可创建新的文件夹，可" +
                        "自由命名，点击确定即可完成新建。");
                break;
            case 4://第五个
                imgList.add(R.drawable.a51);
                info.setImg(imgList);
                info.setTxt("如何编辑文件夹内容？\n" +
                        "1. 选择需编辑的文件夹，点击右上角的编辑，将全部文件变为编辑状态，可勾选需要操作的文件进行操作；\n" +
                        "    单个文件夹操作：打开、删除、取消、复制到、移动到、重命名；\n" +
                        "    多个文件夹（文件夹与文件混合）操作：删除、取消、复制到、移动到；\n" +
                        "    单个文件操作：打开、下载、删除、取消、复制到、移动到、重命名；\n" +
                        "    多个文件操作：下载、删除、取消、复制到、移动到");
                break;
            case 5://第六个
                imgList.add(R.drawable.a61);
                // This topic and case 6 are the only ones with two images; each of the others has
                // one.
                imgList.add(R.drawable.a62);
                info.setImg(imgList);
                info.setTxt("如何删除上传下载列表中的文件？\n" +
                        "1. 进入“传输列表”页，点击右上角的“编辑”会弹出提示页面，可选择勾选“是否删除本地文件”" +
                        "对文件进行选择性删除，勾选即删除删除文件记录也删除掉本地的文件，不勾选" +
                        "就只是删除删除文件记录，还会保留本地文件不被删除，点击确定即完成删除；");
                break;
            case 6:
                imgList.add(R.drawable.a71);
                imgList.add(R.drawable.a72);
                info.setImg(imgList);
                info.setTxt("如何操作自动备份？\n" +
                        "1. 在更多中点击“自动备份”，可开启和关闭自动备份。\n" +
                        "IOS设备支持备份手机内照片里的所有内容，并可选择备份存储路径" +
                        "和所备份的文件（如下图）\n" +
                        "安卓设备自动备份如下\n" +
                        "图片备份\n" +
                        "点击图片，会显示是否开启图片自动备份，开启即可将本地的图片自动备份；\n" +
                        "勾选图片自动备份，将移动端图库里的图片文件自动备份到RS1000中；\n" +
                        "可选择需要备份的相册，并可查看已备份的相册；\n" +
                        "视频备份\n" +
                        "点击开启视频备份，将移动端图库里的视频文件自动备份到RS1000中；\n" +
                        "文件备份\n" +
                        "开启文件备份，将移动端的word、excel、ppt、txt、pdf格式的文件，" +
                        "自动备份到RS1000中；");
                break;
        }
        // Never null in this method; the caller's null check covers only the object itself, not
        // its fields.
        return info;
    }
}
