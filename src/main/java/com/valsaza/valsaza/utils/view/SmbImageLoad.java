/*
 * Shows an image's thumbnail in an ImageView without blocking the main thread. A hit in
 * BitmapUtils.maps is set at once; otherwise the bitmap is made on MyThreadPool, cached, and
 * posted through a Handler on the main looper. The view's tag holds the latest path asked for, so
 * a late result for a reused view is dropped.
 */
package com.valsaza.valsaza.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.valsaza.valsaza.utils.net.MyThreadPool;

/**
 * Shows the thumbnail of an image, from an smb URL or a local path, in an ImageView. The bitmap
 * is made on the pool and set on the main thread; thumbnails are kept in BitmapUtils' map.
 */
public class SmbImageLoad {

    /**
     * The size the shorter side of a local image is scaled toward when subsampling; see
     * getLocalBitmap.
     */
    private static final int LOCAL_SIZE = 200;

    private Handler handler;

    public SmbImageLoad(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * 列表的ImageView会被复用，以tag记下最后请求的地址，只显示与它相符的图片
     */
    public void DispalySmbImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        // The cache lookup runs on the caller's thread, before any pool work is queued.
        Bitmap cached = BitmapUtils.maps.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        MyThreadPool.putRunToPool(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                if (path.startsWith("smb://")) {
                    bitmap = SmbUtils.getSmbBitmap(path);
                } else {
                    bitmap = getLocalBitmap(path);
                }
                // A null bitmap is neither cached nor shown, and the view keeps whatever it showed
                // before.
                if (bitmap == null) {
                    return;
                }
                // The bitmap is cached even if the view has since been reused, so a later request
                // for this path is a map hit.
                BitmapUtils.maps.put(path, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * 按比例缩小读取本地图片，短边不小于LOCAL_SIZE
     */
    private Bitmap getLocalBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 1000x800 image gives 800/200 = 4, a quarter-size decode of 250x200. A 150x100
        // image gives 0, which is raised to 1 (full size). If the bounds decode fails, outWidth
        // and outHeight are -1 and the sample size is 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / LOCAL_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
