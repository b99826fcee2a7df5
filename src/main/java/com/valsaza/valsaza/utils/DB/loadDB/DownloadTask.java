/*
 * Copies one SMB file to a local path on a shared pool, resuming from the byte count saved in the
 * thread_info_down table. download() reuses or creates the progress row keyed by the local path
 * and submits a DownloadThread. That thread seeks the local file and skips the remote stream to
 * the same offset, then copies in 1 MiB chunks. It broadcasts INIT_DOWN, then UPDATE_DOWN with a
 * percent about once a second, and saves its count when isPause is set. At end of stream
 * checkAllThreadFinished sets progress to 100, deletes the row and broadcasts FINISHED_DOWN.
 */
package com.valsaza.valsaza.utils.DB.loadDB;

import android.content.Context;
import android.content.Intent;

import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.entity.ThreadInfo;
import com.valsaza.valsaza.utils.DB.FileDBUtils;
import com.valsaza.valsaza.utils.view.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jcifs.smb.SmbFile;

/**
 * 描述：下载器
 */
public class DownloadTask {
    private Context mContext = null;
    private FileInfo mFileInfo = null;
    private LoadDBUtils mDBUtils = null;
    private FileDBUtils mFileDBUtils = null;
    /**
     * Bytes copied, including those from earlier runs, since run adds the saved finish count
     * before copying.
     */
    private long mFinished = 0;
    /**
     * Checked after each chunk; setting it stops the copy and stores the count for a later resume.
     */
    public boolean isPause = false;
    private int mThreadCount = 3; // 线程数目
    private List<DownloadThread> mThreadList = new ArrayList<DownloadThread>();
    private static String mThreadType = "thread_info_down";
    //线程池
    private static ExecutorService service = Executors.newFixedThreadPool(5);

    public DownloadTask(Context context, FileInfo fileInfo) {
        mContext = context;
        mFileInfo = fileInfo;
        mFileDBUtils = new FileDBUtils(context);
        mDBUtils=new LoadDBUtils(mContext,mThreadType);

    }

    /**
     * With no saved row, a file record is inserted and a row covering 0 to length with nothing
     * finished is stored. Otherwise the first saved row is reused, so the copy resumes from its
     * finish count.
     */
    public void download() {
        List<ThreadInfo> threadInfos = mDBUtils.getThread(mFileInfo.getLocalFile());
        ThreadInfo threadInfo = null;
        LogUtil.e("<<<<<<<<<<<<<<<<<------------- threadsize:  " + threadInfos.size() + "   ------------>>>>>>>>>>>>>>>>>>>");

        if (threadInfos == null || threadInfos.size() == 0) {
            mFileDBUtils.insterLoadInfo(mFileInfo,"fileDown");
            LogUtil.e("<<<<<<<<<<<<<<<<<------------- length:  " + mFileInfo.getLength() + "   ------------>>>>>>>>>>>>>>>>>>>");
            threadInfo = new ThreadInfo(mFileInfo.getId(), mFileInfo.getLocalFile(), 0, mFileInfo.getLength(), 0);
            mDBUtils.insertThread(threadInfo);
        } else {
            threadInfo = threadInfos.get(0);
        }
        DownloadThread downloadThread = new DownloadThread(threadInfo);
        service.execute(downloadThread);
    }

    // 下载线程
    class DownloadThread extends Thread {
        private ThreadInfo mThreadInfo = null;
        public boolean isFinished = false; // 标识线程是否执行完毕

        public DownloadThread(ThreadInfo mThreadInfo) {
            this.mThreadInfo = mThreadInfo;
        }

        @Override
        public void run() {
            RandomAccessFile raf = null;
            InputStream is = null;
            try {
                LogUtil.e(" downloadTask  <<<<<<<<<<<<<<<<<------------- start:   ------------>>>>>>>>>>>>>>>>>>>");
                //设置下载位置
                long start = mThreadInfo.getStart() + mThreadInfo.getFinish();
                Intent intentInit = new Intent("INIT_DOWN");
                mContext.sendBroadcast(intentInit);
                Intent intent = new Intent("UPDATE_DOWN");

                File file = new File(mFileInfo.getLocalFile());
                SmbFile smbFile = new SmbFile(mFileInfo.getUrl());
                // Offset example: start 0 and finish 4096 make the write begin at byte 4096, and
                // the remote read skips the same 4096 bytes. Mode rwd writes content through to
                // storage on each write.
                raf = new RandomAccessFile(file, "rwd");
                raf.seek(start);

                // The file record is found by remote url; its id tags each UPDATE_DOWN so
                // receivers can tell transfers apart.
                int id=mFileDBUtils.checkLoadInfo("fileDown",mFileInfo.getUrl()).getId();
                mFileInfo.setId(id);

                mFinished += mThreadInfo.getFinish();

                is = smbFile.getInputStream();
                // The remote read resumes at the same byte as the local write.
                is.skip(start);

                byte b[] = new byte[1024 * 1024];
                int len;
                long time = System.currentTimeMillis();
                while (true) {
                    len = is.read(b);
                    if (len == -1) {
                        isFinished = true;
                        LogUtil.e(" downloadTask  <<<<<<<<<<<<<<<<<------------- end: ------------>>>>>>>>>>>>>>>>>>>");
                        checkAllThreadFinished();
                        is.close();
                        raf.close();
                        return;
                    }
                    raf.write(b, 0, len);
                    mFinished += len;
                    mThreadInfo.setFinish(mThreadInfo.getFinish() + len);
                    // Throttle: at most one broadcast and record update per second of copying.
                    if (System.currentTimeMillis() - time > 1000) {
                        time = System.currentTimeMillis();
                        // Integer percent, e.g. 250000 of 1000000 bytes gives 25.
                        long mprogress = mFinished * 100 / mFileInfo.getLength();
                        mFileInfo.setProgress(mprogress);
                        intent.putExtra("id",id);
                        intent.putExtra("finished", mprogress);

                        mContext.sendBroadcast(intent);
                        LogUtil.e("<<<<<<<<<<<<<<<<<------------- mProgress:  " + mprogress + "   ------------>>>>>>>>>>>>>>>>>>>");
                        mFileDBUtils.upDateLoadInfo("fileDown",mFileInfo,mFileInfo.getUrl());
                    }
                    if (isPause) {
                        // The only write-back of the running count; the next download() resumes
                        // from it.
                        mDBUtils.upDateThread(mFileInfo.getLocalFile(), mThreadInfo.getId(), mThreadInfo.getFinish());
                        return;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private synchronized void checkAllThreadFinished() {
        boolean allFinished = true;
        // With an empty mThreadList the loop leaves allFinished true.
        for (DownloadThread thread : mThreadList) {
            if (!thread.isFinished) {
                allFinished = false;
                break;
            }
        }
        if (allFinished) {
            mFileInfo.setProgress(100);
            mFileDBUtils.upDateLoadInfo("fileDown",mFileInfo,mFileInfo.getUrl());
            // Deleting the rows for the local path makes a later download() start again at byte 0.
            mDBUtils.deleteThread(mFileInfo.getLocalFile());
            Intent intent = new Intent("FINISHED_DOWN");
            intent.putExtra("fileinfo", mFileInfo);

            mContext.sendBroadcast(intent);
        }
    }

}
