package com.valsaza.valsaza.utils.net;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import jcifs.smb.SmbFile;

/**
 * A file cache in a folder under the app's cache dir ("ACache" unless named). Remote SMB files
 * are copied into it under their own names so they can be opened locally.
 */
public class ACache {

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return get(ctx, "ACache");
    }

    public static ACache get(Context ctx, String cacheName) {
        // Each call makes a new instance; instances share only the folder.
        return new ACache(new File(ctx.getCacheDir(), cacheName));
    }

    /**
     * 复制Smb文件到默认缓存目录，返回本地路径，失败返回null
     */
    public static String put(Context ctx, SmbFile smbFile) {
        return get(ctx).put(smbFile);
    }

    /**
     * 复制Smb文件到本缓存目录（每次都复制，覆盖同名的旧副本），返回本地路径，失败返回null
     */
    public String put(SmbFile smbFile) {
        // Named only by the remote file's own name, so two SMB files with the same name overwrite
        // each other here.
        File file = new File(cacheDir, smbFile.getName());
        try {
            FileUtils.copyInputStreamToFile(smbFile.getInputStream(), file);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清空缓存目录
     */
    public void clear() {
        for (File f : cacheDir.listFiles()) {
            FileUtils.deleteQuietly(f);
        }
    }
}
