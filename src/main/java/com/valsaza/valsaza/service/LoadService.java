/*
 * Runs SMB downloads and uploads in two steps. A DownThread or UpThread sizes the target file to
 * the source length and records the length and final path in the FileInfo, then posts it to
 * mHandler. On the main thread, the handler creates a DownloadTask or UploadTask, starts it, and
 * stores it in downTask keyed by URL or in upTask keyed by local path. Pause actions look up a
 * task by the same key and set its isPause flag. Every UploadTask receives the current isBackup
 * value.
 */
package com.valsaza.valsaza.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.utils.DB.loadDB.DownloadTask;
import com.valsaza.valsaza.utils.DB.loadDB.UploadTask;
import com.valsaza.valsaza.utils.view.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;

public class LoadService extends Service {

    public static final String INIT_DOWN = "INIT_DOWN";
    public static final String INIT_UP = "INIT_UP";

    /**
     * Start and pause actions arrive through onStartCommand, each carrying a FileInfo in the
     * "fileinfo" extra.
     */
    public static final String START_DOWN = "START_DOWN";   //下载
    public static final String START_UP = "START_UP";     //上传
    public static final String PAUSE_DOWN = "PAUSE_DOWN"; //下载
    public static final String PAUSE_UP = "PAUSE_UP";    //上传
    public static final String UPDATE_DOWN = "UPDATE_DOWN";
    public static final String UPDATE_UP = "UPDATE_UP";
    public static final String FINISHED_DOWN = "FINISHED_DOWN";
    public static final String FINISHED_UP = "FINISHED_UP";

    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRS1000/";

    public static final int runThreadCount = 3;
    /**
     * Kept across commands and changed only by an intent that carries "backup", so a later upload
     * without that extra reuses the previous value.
     */
    private boolean isBackup;
    /**
     * A second task with the same key replaces the earlier entry, and the earlier task can then no
     * longer be paused from here.
     */
    private Map<String, UploadTask> upTask = new LinkedHashMap<>();
    private Map<String, DownloadTask> downTask = new LinkedHashMap<>();

    private static final int MSG_INIT = 2;
    private static final int MSG_UP = 4;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created without a Looper argument, it binds to the main thread the service is built on. The
     * task maps are therefore touched only there and in onStartCommand, which also runs on that
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FileInfo fileInfo;
            switch (msg.what) {
                case MSG_INIT:
                    fileInfo = (FileInfo) msg.obj;
                    DownloadTask downloadTask = new DownloadTask(LoadService.this, fileInfo);
                    downloadTask.download();
                    downTask.put(fileInfo.getUrl(), downloadTask);
                    break;
                case MSG_UP:
                    fileInfo = (FileInfo) msg.obj;
                    UploadTask uploadTask = new UploadTask(LoadService.this, fileInfo, isBackup);
                    uploadTask.upload();
                    upTask.put(fileInfo.getLocalFile(), uploadTask);
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system passes when restarting a sticky service, carries no action,
        // so nothing is done.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent.hasExtra("backup")) {
            isBackup = intent.getBooleanExtra("backup", false);
        }

        if (START_DOWN.equals(intent.getAction())) {
            FileInfo fileInfo = intent.getParcelableExtra("fileinfo");
            new DownThread(fileInfo).start();
        }
        if (START_UP.equals(intent.getAction())) {
            FileInfo fileInfo = intent.getParcelableExtra("fileinfo");
            new UpThread(fileInfo).start();
        }
        if (PAUSE_DOWN.equals(intent.getAction())) {
            FileInfo fileInfo = intent.getParcelableExtra("fileinfo");
            // DownThread never changes the URL, so the URL from the pause request matches the
            // stored key. For uploads the key is the local path because UpThread rewrites the URL.
            if (downTask.get(fileInfo.getUrl()) != null) {
                DownloadTask downloadTask = downTask.get(fileInfo.getUrl());
                downloadTask.isPause = true;
            }
        }
        if (PAUSE_UP.equals(intent.getAction())) {
            FileInfo fileInfo = intent.getParcelableExtra("fileinfo");
            if (upTask.get(fileInfo.getLocalFile()) != null) {
                UploadTask uploadTask = upTask.get(fileInfo.getLocalFile());
                uploadTask.isPause = true;
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }


    class DownThread extends Thread {

        private FileInfo mFileInfo;

        public DownThread(FileInfo mFileInfo) {
            this.mFileInfo = mFileInfo;
        }

        @Override
        public void run() {
            // 初始化，获得文件信息
            try {
// 获取目标文件资源
                SmbFile smbFile = new SmbFile(mFileInfo.getUrl());
//还是需要获取本地下载对应文件
                File file = new File(mFileInfo.getLocalFile());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // getLocalFile names the local folder. For a folder ".../MyRS1000" and a remote
                // file "a.mp4", the download goes to ".../MyRS1000/a.mp4", and setLocalFile below
                // rewrites the path to that file.
                File childfile = new File(file.getPath(), smbFile.getName());
// 随机读写文件
                RandomAccessFile raf = new RandomAccessFile(childfile, "rwd");
                long length = smbFile.length();
                // The local file is sized to the remote length before DownloadTask starts writing
                // into it.
                raf.setLength(length);
                mFileInfo.setLength(length);
                mFileInfo.setLocalFile(childfile.getPath());

                raf.close();
                mHandler.obtainMessage(MSG_INIT, mFileInfo).sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    class UpThread extends Thread {

        private FileInfo mFileInfo;

        public UpThread(FileInfo mFileInfo) {
            this.mFileInfo = mFileInfo;
        }

        @Override
        public void run() {
            // 初始化，获得文件信息
            try {
// 获取目标文件资源
                File file = new File(mFileInfo.getLocalFile());
                // The two-argument constructor resolves the local file's name against getUrl, so
                // getUrl is expected to name the remote folder.
                SmbFile smbFile = new SmbFile(mFileInfo.getUrl(), file.getName());

                SmbRandomAccessFile smbAFile = new SmbRandomAccessFile(smbFile, "rw");
                if (!smbFile.exists()) {
                    smbFile.mkdirs();
                }
                long length = file.length();
                // The remote file takes the local length. setUrl then swaps the folder URL for the
                // full file path, so UploadTask writes to the file itself.
                smbAFile.setLength(length);
                mFileInfo.setLength(length);
                LogUtil.e("<<<<<<<<<<<<<<<<<------------- length:  " + length + "   ------------>>>>>>>>>>>>>>>>>>>");
                mFileInfo.setUrl(smbFile.getPath()); //更新上传远程路径
                smbAFile.close();
                mHandler.obtainMessage(MSG_UP, mFileInfo).sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
