/*
 * Copies one file between an SMB share and local storage and keeps its state in the fileDown or
 * fileUp table through FileDBUtils. download() and upload() first insert or refresh the row, then
 * queue a DownloadThread or UploadThread on a shared pool. The thread streams 1024-byte chunks and
 * writes the running percentage into mFileInfo, the same object the database calls read,
 * broadcasting it at most once a second. When the copy ends it sets 100, broadcasts a finished
 * intent with the FileInfo and writes the row again.
 */
package com.valsaza.valsaza.utils.DB;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valsaza.valsaza.entity.FileInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

public class DownloadTask2 {

    /**
     * Static, so every task in the process shares it; with five threads, a sixth transfer waits in
     * the queue until one finishes.
     */
    public static ExecutorService sExecutorService = Executors.newFixedThreadPool(5);
    private Context mContext = null;
    private FileInfo mFileInfo = null;
    private FileDBUtils mFileDBUtils = null;
    private long mFinished = 0;
    private int mThreadCount = 1;

    private Map<String, FileInfo> infos = null;

    public DownloadTask2(Context mContext, FileInfo mFileInfo, int mThreadCount) {
        this.mContext = mContext;
        this.mFileInfo = mFileInfo;
        mFileDBUtils = new FileDBUtils(mContext);
        this.mThreadCount = mThreadCount;
    }

    public void upload() {
        // The map is keyed by each row's url column, so the lookup uses the full target URL that
        // UpThread stored in mFileInfo.
        Map<String, FileInfo> fileInfos = mFileDBUtils.checkAllLoadInfo("fileUp");
        // Inserts a row the first time a URL is seen and otherwise overwrites the row whose
        // localurl equals this local file, since upDateLoadInfo matches fileUp by localurl.
        if (fileInfos.get(mFileInfo.getUrl()) == null || fileInfos.size() == 0) {
            fileInfos.put(mFileInfo.getUrl(), mFileInfo);
            mFileDBUtils.insterLoadInfo(mFileInfo, "fileUp");
        } else {
            mFileDBUtils.upDateLoadInfo("fileUp", mFileInfo, mFileInfo.getLocalFile());
        }

        UploadThread thread = new UploadThread(mFileInfo);
        // The thread is only handed to the executor, so run() executes once for one transfer.
        sExecutorService.execute(thread);
    }

    public void download() {
        // Restarting a download of the same URL refreshes its existing row, matched by url,
        // instead of adding a second one.
        Map<String, FileInfo> fileInfos = mFileDBUtils.checkAllLoadInfo("fileDown");
        if (fileInfos.get(mFileInfo.getUrl()) == null) {
            fileInfos.put(mFileInfo.getUrl(), mFileInfo);
            mFileDBUtils.insterLoadInfo(mFileInfo, "fileDown");
        } else {

            mFileDBUtils.upDateLoadInfo("fileDown", mFileInfo, mFileInfo.getUrl());


        }


        DownloadThread thread = new DownloadThread(mFileInfo);
        sExecutorService.execute(thread);

    }

    /**
     * Called only after a completed copy; it broadcasts first and then persists the row with
     * progress 100, matched by URL, holding this task's lock.
     */
    private synchronized void checkAllThreadFinished() {


        Intent intent = new Intent(DownloadService2.ACTION_FINISHED);
        intent.putExtra("fileinfo", mFileInfo);
        mContext.sendBroadcast(intent);

        mFileDBUtils.upDateLoadInfo("fileDown", mFileInfo, mFileInfo.getUrl());

    }

    class DownloadThread extends Thread {
        private FileInfo fileInfo = null;
        public boolean isFinished = false;

        public DownloadThread(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        @Override
        public void run() {

            try {

                // Counts bytes of this run from zero, and the output stream is opened without
                // append, so each run rewrites the local file from its first byte.
                int finished = 0;
                Intent intent = new Intent(DownloadService2.ACTION_UPDATE);
                long time = System.currentTimeMillis();
                SmbFile smbFile = new SmbFile(fileInfo.getUrl());
                int fileSize = smbFile.getContentLength();
                int len = -1;
                File localFile = new File(mFileInfo.getLocalFile());
                InputStream is = new BufferedInputStream(new SmbFileInputStream(smbFile));
                OutputStream os = new BufferedOutputStream(new FileOutputStream(localFile));
                byte[] buffer = new byte[1024];
                Log.e("44444", "开始下载");
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    finished += len;
                    // Example: 512 of 2048 bytes gives 0.25 * 100 = 25; the cast truncates, so
                    // 2047 of 2048 shows 99.
                    int progress = (int) ((double) finished / fileSize * 100);
                    mFileInfo.setProgress(progress);
                    Log.e("44444", "已下载：" + progress + "%");
                    // Sends only when more than 1000 ms passed since the last send, reusing one
                    // intent whose extras are replaced, so a copy shorter than a second sends no
                    // update before the finished broadcast.
                    if (System.currentTimeMillis() - time > 1000) {

                        time = System.currentTimeMillis();
                        intent.putExtra("url", mFileInfo.getUrl());
                        intent.putExtra("finished", mFileInfo.getProgress());
                        mContext.sendBroadcast(intent);
                        Log.e(" mFinished==update==", ((mFinished * 100) / fileInfo.getLength()) + "");
                    }
                }
                isFinished = true;
                // Set after the loop so the final value is exactly 100 whatever the truncation in
                // the loop gave.
                mFileInfo.setProgress(100);

                is.close();
                os.close();
                checkAllThreadFinished();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failed download keeps the progress it reached in its row, without the
                // finished broadcast.
                mFileDBUtils.upDateLoadInfo("fileDown", mFileInfo, mFileInfo.getUrl());
            } catch (IOException e) {
                e.printStackTrace();
                mFileDBUtils.upDateLoadInfo("fileDown", mFileInfo, mFileInfo.getUrl());
            }
        }

    }


    class UploadThread extends Thread {
        private FileInfo fileInfo = null;
        public boolean isFinished = false;


        public UploadThread(FileInfo fileInfo) {
            this.fileInfo = fileInfo;


        }

        @Override
        public synchronized void run() {
            // Start as null so the finally block can tell whether both streams were opened.
            InputStream is = null;
            OutputStream os = null;
            int finished = 0;
            Intent intent = new Intent(DownloadService2.ACTION_UPDATE_UP);
            long time = System.currentTimeMillis();

            File localFile = new File(fileInfo.getLocalFile());
            try {
                // Taken from the local file, so the percentage is measured against the bytes read,
                // not bytes confirmed on the share.
                long fileSize = localFile.length();
                int len = -1;
                Log.e("fileup", "文件大小" + fileSize);
                // Here the URL is the full target path UpThread built from the remote directory
                // and the local name.
                SmbFile smbFile = new SmbFile(fileInfo.getUrl());
                Log.e("fileup", "文件开始上传");
                is = new BufferedInputStream(new FileInputStream(localFile));//本地读入流
                os = new BufferedOutputStream(new SmbFileOutputStream(smbFile));//远程写入流

                byte[] buffer = new byte[1024];

                while ((len = is.read(buffer)) != -1) {
                    // The check runs before the write, so each broadcast carries the progress of
                    // the previous chunk.
                    if (System.currentTimeMillis() - time > 1000) {
                        time = System.currentTimeMillis();
                        intent.putExtra("url", mFileInfo.getUrl());
                        intent.putExtra("finished", mFileInfo.getProgress());
                        mContext.sendBroadcast(intent);
                        Log.e(" mFinished==update==", ((mFinished * 100) / fileInfo.getLength()) + "");
                    }
                    os.write(buffer, 0, len);

                    finished += len;
                    int progress = (int) ((double) finished / fileSize * 100);

                    mFileInfo.setProgress(progress);
                    Log.e("fileup", "上传中..." + progress + "%");

                }
                Log.e("fileup", "结束上传");
                // Only set in memory here; the database write after the finally block persists it.
                mFileInfo.setProgress(100);
                isFinished = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null && is != null) {
                    try {
                        // The output is closed first, which flushes its buffered bytes to the
                        // share before the input is released.
                        os.close();
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only a finished upload is announced as finished; after an IOException the row keeps
            // its last progress.
            if (isFinished) {
                Intent intents = new Intent(DownloadService2.ACTION_FINISHED_UP);
                intents.putExtra("fileinfo", mFileInfo);
                mContext.sendBroadcast(intents);
            }
            // Runs whether or not the copy finished, matching the row by local path.
            mFileDBUtils.upDateLoadInfo("fileUp", mFileInfo, mFileInfo.getLocalFile());

        }

    }

}
