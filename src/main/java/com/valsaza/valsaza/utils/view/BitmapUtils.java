/*
 * Decodes resources in a 16-bit pixel format, crops bitmaps to fixed-size thumbnails and makes
 * video thumbnails that are memoized in the shared synchronized map. Only thumbnails that were
 * created are stored, so a path that fails is tried again on each call.
 */
package com.valsaza.valsaza.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmap helpers. Thumbnails are kept in maps, by path or URL, until toClearMaps empties it
 * when the app exits.
 */
public class BitmapUtils {

    /**
     * 缩略图缓存，key为路径或Smb地址（SmbImageLoad也用它）
     */
    static Map<String, Bitmap> maps = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * 以RGB_565读取资源图片，省内存
     */
    public static Bitmap resToImg(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha, so
        // transparent areas lose their transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, opt);
    }

    /**
     * 缩放并居中裁剪为width x height，bitmap为null时返回null
     */
    public static Bitmap toMiniBitmap(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * 视频缩略图，取不到时返回null
     */
    public static Bitmap toVideoBitmap(String path) {
        // The get and the put are separate synchronized calls, so two threads can both miss and
        // both create a thumbnail for the same path; the later put replaces the earlier one.
        Bitmap bitmap = maps.get(path);
        if (bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                maps.put(path, bitmap);
            }
        }
        return bitmap;
    }

    public static void toClearMaps() {
        maps.clear();
    }
}
