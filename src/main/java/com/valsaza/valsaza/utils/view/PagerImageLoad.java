package com.valsaza.valsaza.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.valsaza.valsaza.utils.net.ACache;
import com.valsaza.valsaza.utils.net.MyThreadPool;

import java.net.MalformedURLException;

import jcifs.smb.SmbFile;

/**
 * Shows the full-size image of an smb URL in a pager page. The file is copied into the "pager"
 * ACache on the pool, decoded there and set on the main thread.
 */
public class PagerImageLoad {

    private Context context;
    private Handler handler;

    public PagerImageLoad(Context context) {
        this.context = context;
        // Bound to the main looper, so the bitmap posted below is set on the UI thread.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Copies the smb file into the "pager" cache on a pool thread. A malformed URL or a null path
     * from put leaves the view as it was.
     */
    public void DispalyImage(final String url, final ImageView imageView) {
        MyThreadPool.putRunToPool(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    path = ACache.get(context, "pager").put(new SmbFile(url));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (path == null) {
                    return;
                }
                // Decoded at full size, with no sampling, unlike the grid thumbnails in
                // SmbImageLoad.
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
