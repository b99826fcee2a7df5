/*
 * Static helpers move files and images between an SMB share, reached through jcifs URLs, and local
 * storage. Downloads land in the RSKing folder on external storage, which getSDcardCachePath
 * creates on demand and stores in SDCARDPATH. smbGet streams a remote file there in 1 KB chunks
 * and reports progress through the shared static downloadlistener, which callers must set before
 * calling it. smbPut copies a local file into a fixed MyFiles folder on the share and logs its
 * progress instead of using a listener. getSmbBitmap decodes a remote image and shrinks it to a
 * 40x40 thumbnail.
 */
package com.valsaza.valsaza.utils.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.valsaza.valsaza.lisenter.DownloadLisenter;
import com.valsaza.valsaza.lisenter.UploadListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

public class SmbUtils {
    private static int num = 0;
    private static String lastName;
    /**
     * Receives progress codes from smbGet: 0 at the start, 0 to 100 while copying, 101 at the end
     * of the stream and -1 on an IOException; being static, it is shared by every caller of
     * smbGet.
     */
    public static DownloadLisenter downloadlistener;
    public static UploadListener uploadListener;
    private static String SDCARDPATH = "";


    /**
     * 获取SDcard缓存路径
     */
    public static String getSDcardCachePath() {
        // The path is rebuilt on every call, so the field follows the current external storage
        // root.
        SDCARDPATH = Environment.getExternalStorageDirectory() + File.separator
                + "RSKing";
        File file = new File(SDCARDPATH);

        // mkdirs also creates missing parent folders; the path is returned whatever mkdirs
        // reports.
        if (!file.exists()) {
            file.mkdirs();
        }

        return SDCARDPATH;

    }


    /**
     * 获取bitmap图片（缩放为40x40）
     */
    public static Bitmap getSmbBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            SmbFile sf = new SmbFile(url);

            in = new BufferedInputStream(new SmbFileInputStream(sf));// 以Smb文件建一个Smb的输入流

            bitmap = BitmapFactory.decodeStream(in);
            // The image is decoded at full size first and then scaled to 40x40; if opening or
            // reading throws an IOException, bitmap stays null and null is returned.
            bitmap = BitmapUtils.toMiniBitmap(bitmap, 40, 40);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 读取Smb文件内容，始终返回null
     */

    public static File getSmbfile(String smb_fileurl) {

        InputStream in = null;
        try {
            SmbFile sf = new SmbFile(smb_fileurl);

            in = new BufferedInputStream(new SmbFileInputStream(sf));// 以Smb文件建一个Smb的输入流
            BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Samba共享下载
     *
     * @param file 远程Smb文件地址
     */
    public static void smbGet(String file) {


        InputStream in = null;
        OutputStream out = null;
        int filelength = 0;
        String savePath = getSDcardCachePath();
        try {
            downloadlistener.onFileDownloadLisenter(0);
            SmbFile remoteFile = new SmbFile(file);
            String name = remoteFile.getName();
            filelength = remoteFile.getContentLength();
            // The local copy keeps the remote file name, so a file of the same name already in the
            // cache folder is overwritten by FileOutputStream.
            File localFile = new File(savePath + File.separator + name);

            in = new BufferedInputStream(new SmbFileInputStream(remoteFile));
            out = new BufferedOutputStream(new FileOutputStream(localFile));
            byte[] buffer = new byte[1024];
            int len = 0;
            int count = 0;
            while (true) {
                len = in.read(buffer);
                if (len == -1) {
                    // 101 marks the end of the stream and is distinct from the last progress
                    // value, which already reaches 100 once all bytes are counted.
                    downloadlistener.onFileDownloadLisenter(101);
                    break;
                }
                out.write(buffer, 0, len);
                count += len;
                // Percentage of bytes copied so far: for example, 512 of 2048 bytes gives (512 /
                // 2048) * 100 = 25; the double cast keeps integer division from truncating every
                // partial value to 0.
                int progress = (int) (((double) count / filelength) * 100);
                downloadlistener.onFileDownloadLisenter(progress);
            }
        } catch (IOException e) {
            // -1 reports that the download failed; whatever was written before the exception stays
            // in the local file.
            downloadlistener.onFileDownloadLisenter(-1);
            e.printStackTrace();
        } finally {
            try {
                // The input stream is opened first, so it is closed also when the output file could
                // not be created.
                if (in != null) {
                    if (out != null) {
                        out.close();
                    }
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Samba共享上传（目标目录固定，remotePath不被使用）
     *
     * @param localPath 本地文件路径
     */
    public static void smbPut(String remotePath, String localPath) {
        InputStream in = null;
        OutputStream out = null;
        long filelength = 0;
        File file = new File(localPath);
        String filestrname = file.getName();
        String smburl = "smb://192.168.3.59/downloads";

        // The remotePath argument is overwritten here, so the target directory is always the fixed
        // MyFiles folder under smburl.
        remotePath = smburl + File.separator + "MyFiles";
        try {
            filelength = file.length();
            Log.e("fileup", "文件大小" + filelength);
            SmbFile smbFile = new SmbFile(remotePath);
            // When the MyFiles folder does not exist yet, it is created with mkdirs before the
            // file is written into it.
            if (!smbFile.exists()) {
                Log.e("11111", "文件创建成功，可以上传");
                smbFile.mkdirs();

                Log.e("fileup", "文件不存在");
                smbFile.connect();
            }
            Log.e("fileup", "文件开始上传");
            // The uploaded file keeps the local file name inside the MyFiles folder.
            SmbFile remoteFile = new SmbFile(remotePath + File.separator + filestrname);
            in = new FileInputStream(file);
            out = new SmbFileOutputStream(remoteFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            int count = 0;
            while (true) {
                len = in.read(buffer);
                if (len == -1) {
                    Log.e("fileup", "结束上传");
                    break;
                }
                out.write(buffer, 0, len);
                count += len;
                // Same percentage as in smbGet, but over the local file length: for example, 1024
                // of 4096 bytes logs 25%.
                int progress = (int) (((double) count / filelength) * 100);
                Log.e("fileup", "上传中..." + progress + "%");

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // As in smbGet, the streams are closed only when the input stream was opened, and out
            // is closed before in.
            if (in != null) {

                try {
                    if (out != null) {
                        out.close();
                    }
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
