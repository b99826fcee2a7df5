/*
 * Copies one local file to an SMB path, resuming from the byte count saved in thread_info_up under
 * the local path. upload() reuses or creates that row and, unless isBackup is set, inserts or
 * refreshes the file's fileUp record. It then submits an UploadThread to a shared five-thread
 * pool, or for backups to a single-thread executor. The thread seeks the remote file and skips the
 * local stream to the same offset, then copies in 1 MiB chunks. Normal uploads broadcast UPDATE_UP
 * about once a second, stop on isPause and end with FINISHED_UP; backups do none of this.
 */
package com.valsaza.valsaza.utils.DB.loadDB;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.entity.ThreadInfo;
import com.valsaza.valsaza.utils.DB.FileDBUtils;
import com.valsaza.valsaza.utils.view.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;

/**
 * 描述：上传器
 */
public class UploadTask {

    private Context mContext = null;
    private FileInfo mFileInfo = null;
    private LoadDBUtils mDBUtils = null;
    private FileDBUtils mFileDBUtils = null;
    /**
     * Bytes sent, including those from earlier runs, which run adds before copying.
     */
    private long mFinished = 0;
    public boolean isPause = false;
    /**
     * Picks the executor and turns off record keeping, progress, pause and completion handling.
     */
    public boolean isBackup = false;

    private int mThreadCount = 3; // 线程数目
    private List<UploadThread> mThreadList = new ArrayList<UploadThread>();
    private static String mThreadType = "thread_info_up";
    //线程池
    private static ExecutorService service = Executors.newFixedThreadPool(5);
    /**
     * Static and single-threaded, so backups from all tasks run one after another in submission
     * order.
     */
    private static ExecutorService serviceBackup = Executors.newSingleThreadExecutor();

    public UploadTask(Context context, FileInfo fileInfo,boolean isBackup) {
        mContext = context;
        mFileInfo = fileInfo;
        this.isBackup=isBackup;
        mFileDBUtils = new FileDBUtils(context);
        mDBUtils=new LoadDBUtils(mContext,mThreadType);

    }

    //任务上传
    public void upload() {
        List<ThreadInfo> threadInfos = mDBUtils.getThread(mFileInfo.getLocalFile());
        ThreadInfo threadInfo = null;
        // No saved row: a row covering 0 to length with nothing finished is stored, so the copy
        // starts at byte 0.
        if (threadInfos == null || threadInfos.size() == 0) {
            if(!isBackup){
                mFileDBUtils.insterLoadInfo(mFileInfo,"fileUp");
            }

            threadInfo = new ThreadInfo(mFileInfo.getId(), mFileInfo.getLocalFile(), 0, mFileInfo.getLength(), 0);
            threadInfos.add(threadInfo);
            mDBUtils.insertThread(threadInfo);
        }else {
            // For a resumed upload, the existing "fileUp" record is refreshed, keeping its id,
            // instead of a new one being inserted.
            threadInfo = threadInfos.get(0);
            if(!isBackup){
                mFileInfo.setId(mFileDBUtils.checkLoadInfo("fileUp",mFileInfo.getLocalFile()).getId());
                mFileDBUtils.upDateLoadInfo("fileUp",mFileInfo,mFileInfo.getLocalFile());
            }
        }
        UploadThread uploadThread = new UploadThread(threadInfo);
        if (isBackup){
            serviceBackup.execute(uploadThread);
        }else {
            service.execute(uploadThread);
        }

        // Registered for checkAllThreadFinished, which needs every listed thread finished.
        mThreadList.add(uploadThread);

    }

    //文件传输线程
    class UploadThread extends Thread {
        private ThreadInfo mThreadInfo = null;
        public boolean isFinished = false; // 标识线程是否执行完毕

        public UploadThread(ThreadInfo mThreadInfo) {
            this.mThreadInfo = mThreadInfo;
        }

        @Override
        public synchronized void run() {
            InputStream is = null;
            try {

                // Example: a saved finish of 2097152 with start 0 makes both the remote write and
                // the local read resume at byte 2097152.
                long start = mThreadInfo.getStart() + mThreadInfo.getFinish();
                Intent intent = new Intent("UPDATE_UP");
                SmbFile smbFile = new SmbFile(mFileInfo.getUrl());
                // Opened read-write so writing can begin at the resume offset rather than at the
                // start of the remote file.
                SmbRandomAccessFile smbRaf = new SmbRandomAccessFile(smbFile, "rw");
                smbRaf.seek(start);
                mFinished += mThreadInfo.getFinish();
                // The fileUp record is found by local path; its id tags each UPDATE_UP broadcast.
                int id=mFileDBUtils.checkLoadInfo("fileUp",mFileInfo.getLocalFile()).getId();
                mFileInfo.setId(id);
                is = new BufferedInputStream(new FileInputStream(new File(mFileInfo.getLocalFile())));
                // The local read resumes at the same byte as the remote write.
                is.skip(start);

                byte b[] = new byte[1024 * 1024];
                int len;
                long time = System.currentTimeMillis();
                while ((len = is.read(b)) != -1) {
                    smbRaf.write(b, 0, len);
                    mFinished += len;
                    mThreadInfo.setFinish(mThreadInfo.getFinish() + len);
                    if (!isBackup){

                        // At most one broadcast and record update per second; e.g. 3145728 of
                        // 12582912 bytes sent gives 25.
                        if (System.currentTimeMillis() - time > 1000) {
                            time = System.currentTimeMillis();
                            long mUploadProgress = mFinished * 100 / mFileInfo.getLength();
                            intent.putExtra("id", id);
                            LogUtil.e("uploadTask  <<<<<<<<<<<<<<<<<------------- id:  " + id + "   ------------>>>>>>>>>>>>>>>>>>>");
                            intent.putExtra("finished", mUploadProgress);
                            mFileInfo.setProgress(mUploadProgress);
                            mFileDBUtils.upDateLoadInfo("fileUp",mFileInfo,mFileInfo.getLocalFile());
                            mContext.sendBroadcast(intent);
                            Log.e(" mFinished==update==", mFinished * 100 / mFileInfo.getLength() + "");
                        }

                        // Checked after each chunk of a non-backup upload; the saved count lets
                        // the next upload() resume.
                        if (isPause) {
                            mDBUtils.upDateThread(mFileInfo.getLocalFile(), mThreadInfo.getId(), mThreadInfo.getFinish());
                            return;
                        }
                    }
                }
                // Set before the check so this thread counts as finished in it.
                isFinished = true;
                // For backups no FINISHED_UP is sent and the progress row is not deleted.
                if (!isBackup){

                    checkAllThreadFinished();
                }
                is.close();
                smbRaf.close();

            } catch (IOException e) {
                // On failure nothing is saved or broadcast, and the row keeps its last stored
                // count.
                e.printStackTrace();
            }
        }

    }

    private synchronized void checkAllThreadFinished() {
        boolean allFinished = true;
        for (UploadThread thread : mThreadList) {
            if (!thread.isFinished) {
                allFinished = false;
                break;
            }
        }
        if (allFinished) {
            mFileInfo.setProgress(100);
            mFileDBUtils.upDateLoadInfo("fileUp",mFileInfo,mFileInfo.getLocalFile());
            mDBUtils.deleteThread(mFileInfo.getLocalFile());
            Intent intent = new Intent("FINISHED_UP");
            intent.putExtra("fileinfo", mFileInfo);

            mContext.sendBroadcast(intent);
        }
    }

}
