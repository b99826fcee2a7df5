/*
 * Backs up new photos and videos listed by MediaStore, and the contents of chosen local folders,
 * to SMB folders named in SharedPreferences. A scan walks each enabled type, skips names already
 * present on the share, and collects one upload job per remaining file in runnables. At the end of
 * the scan, AutoBackup adds the job count to all_count and hands the jobs to executor. Each job
 * copies its file and reports through checkBackupFinished, which turns the falling count into
 * progress and completion broadcasts. A stop request shuts executor down, and the next start
 * replaces it.
 */
package com.valsaza.valsaza.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.MediaStore;

import com.valsaza.valsaza.entity.BackupInfo;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.utils.SharedPreferenceUtil;
import com.valsaza.valsaza.utils.view.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

/**
 * Android service that uploads selected photos, videos and folders to SMB shares. Scanning runs on
 * scanExecutor and queues upload jobs in runnables, which are then run one at a time on executor.
 */
public class BackupService extends Service {
    /**
     * Assigned at the start of each AutoBackup, so getNewImgFile and getNewVideo only work once a
     * scan has begun.
     */
    private ContentResolver mContentResolver;
    private ExecutorService executor = Executors.newSingleThreadExecutor();//创建一个定长线程池
    private ExecutorService scanExecutor = Executors.newSingleThreadExecutor();//创建一个定长线程池
    /**
     * BACKUP_START and BACKUP_STOP are actions this service receives; BACKUP_FINISHED and
     * BACKUP_FINISHED_ALL are actions it broadcasts.
     */
    public static String BACKUP_START = "BACKUP_START";
    public static String BACKUP_FINISHED = "BACKUP_FINISHED";
    public static String BACKUP_STOP = "BACKUP_STOP";
    public static String BACKUP_FINISHED_ALL = "BACKUP_FINISHED_ALL";

    /**
     * Filled by localupload on the scan thread and drained at the end of AutoBackup; retries in
     * BackupThread go straight to executor and never pass through this list.
     */
    private List<Runnable> runnables = new ArrayList<>();

    /**
     * Counts jobs handed to executor that have neither finished nor been dropped by a stop or a
     * second failure.
     */
    private int all_count = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (BACKUP_START.equals(intent.getAction())) {
                // A stopped executor rejects new jobs, so it is rebuilt here before the scan that
                // will feed it.
                if (executor.isShutdown()) {
                    executor = Executors.newSingleThreadExecutor();
                }
                // The scan always goes to scanExecutor, which is never shut down, so a stop request
                // halts queued uploads but not a scan already running; that scan then submits
                // nothing.
                scanExecutor.execute(new Runnable() {
                    @Override
                    public synchronized void run() {
                        AutoBackup();
                    }
                });
            }
            if (BACKUP_STOP.equals(intent.getAction())) {
                // shutdownNow drops uploads still queued, which leave the count, and interrupts the
                // running one. The next BACKUP_START builds a fresh executor.
                all_count -= executor.shutdownNow().size();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * For each type, the preference "<type>file" holds a comma-separated list of local folders and
     * "<type>path" the SMB target. The list is re-read and re-split on every loop pass.
     */
    public void AutoBackup() {
        mContentResolver = getContentResolver();

        if (SharedPreferenceUtil.getBoolean("photo", false)) {
            for (int i = 0; i < getBackupFile("photo").length; i++) {
                List<BackupInfo> photoList = getNewImgFile(getBackupFile("photo")[i]);
                for (BackupInfo p : photoList) {
                    backup(getBackupPath("photo"), p);
                }
            }
        }

        if (SharedPreferenceUtil.getBoolean("video", false)) {
            for (int i = 0; i < getBackupFile("video").length; i++) {
                List<BackupInfo> videoList = getNewVideo(getBackupFile("video")[i]);
                for (BackupInfo p : videoList) {
                    backup(getBackupPath("video"), p);
                }
            }
        }

        if (SharedPreferenceUtil.getBoolean("file", false)) {
            for (int i = 0; i < getBackupFile("file").length; i++) {
                // For folders there is no MediaStore query; every entry is walked on disk by
                // backupFile.
                backupFile(getBackupPath("file"), getBackupFile("file")[i]);
            }
        }
        // The counter adds this scan's jobs to those still pending from an earlier start. If
        // runnables is empty, nothing is submitted and no finish broadcast is sent. The list is
        // emptied once handed over, so a later start submits only its own scan's jobs.
        if (!executor.isShutdown()) {
            all_count += runnables.size();
            for (Runnable r : runnables) {
                executor.execute(r);
            }
        }
        runnables.clear();
    }


    /**
     * Lists the target folder once per file and skips the file when any entry has the same name.
     * An SMB or URL error skips this file and the scan goes on.
     */
    private void backup(String path, BackupInfo backupInfo) {
        File f = new File(backupInfo.getFilePath());
        try {
            SmbFile[] smb = new SmbFile(path).listFiles();
            boolean isExist = false;
            for (SmbFile s : smb) {
                if (s.getName().equals(f.getName())) {
                    isExist = true;
                }

            }
            if (isExist) {
                LogUtil.e("文件或文件夹存在  " + f.getName());

            } else {
                localupload(f, path, backupInfo.getId());
            }
        } catch (SmbException | MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * file is a local folder. For a path of P and a folder "/sdcard/Docs", the remote folder is P
     * + "Docs/". If that name exists at P, the local folder is not walked: only an entry named
     * "Docs" inside the remote folder is looked for, and f goes to localupload if none is found.
     * Otherwise the remote folder is created and its contents are queued recursively.
     */
    private void backupFile(String path, String file) {
        File f = new File(file);
        try {
            SmbFile[] smb = new SmbFile(path).listFiles();
            boolean isExist = false;
            for (SmbFile s : smb) {
                if (s.getName().equals(f.getName())) {
                    isExist = true;
                }

            }
            // The trailing slash marks the URL as a directory for jcifs, which listFiles and
            // mkdirs need.
            SmbFile smbFile = new SmbFile(path + f.getName() + "/");
            if (isExist) {
                SmbFile[] smbChild = smbFile.listFiles();

                boolean isExistChild = false;
                for (SmbFile s : smbChild) {
                    if (s.getName().equals(f.getName())) {
                        isExistChild = true;
                    }
                }
                if (!isExistChild) {
                    localupload(f, smbFile.getPath(), -1);
                }
            } else {
                if (!smbFile.exists()) {
                    smbFile.mkdirs();
                }
                if (f.isDirectory()) {
                    localuploadfile(f.listFiles(), smbFile.getPath());
                }
            }

        } catch (SmbException | MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public String getBackupPath(String type) {
        return SharedPreferenceUtil.getString(type + "path", "");
    }

    /**
     * An unset preference yields one empty entry, not an empty array, so each loop still runs
     * once.
     */
    public String[] getBackupFile(String type) {
        return SharedPreferenceUtil.getString(type + "file", "").split(",");
    }

    /**
     * folderName is the last path segment with its slash, for example "/sdcard/DCIM/Camera" gives
     * "/Camera". The saved id under "/Cameraid" is the threshold, and only images with a larger id
     * are returned. The same key is sent as the "type" extra by BackupThread.
     */
    public ArrayList<BackupInfo> getNewImgFile(String path) {
        String folderName = path.substring(path.lastIndexOf("/"));
        long saveId = SharedPreferenceUtil.getLong(folderName + "id", 0);
        ArrayList<BackupInfo> img = new ArrayList<>();
        LogUtil.e("save id :" + saveId);
        // The pattern %path% matches any image whose path contains the folder, so files in its
        // subfolders are included.
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DATA + " like ? AND" + " _id > ? ", new String[]{"%" + path + "%", saveId + ""}, null);
        if (mCursor != null) {
            LogUtil.e("自动被份图片：" + mCursor.getCount());

            while (mCursor.moveToNext()) {
                // The Audio column constants resolve to the same "_id" and "_data" names used in
                // the image projection.
                int id = mCursor.getInt(mCursor
                        .getColumnIndex(MediaStore.Audio.Media._ID));
                String data = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA));
                BackupInfo backupInfo = new BackupInfo(id, data);
                LogUtil.e("\n监测图片：" + id + "\n监测地址：" + data + "\nfilename:" + folderName);
                img.add(backupInfo);


            }
        }

        return img;
    }

    private ArrayList<BackupInfo> getNewVideo(String path) {
        // Math.max keeps the index at 0 when there is no slash, so "DCIM" gives "DCIM" and
        // "/sdcard/DCIM" gives "/DCIM".
        String folderName = path.substring(Math.max(path.lastIndexOf("/"), 0));
        long saveId = SharedPreferenceUtil.getLong(folderName + "id", 0);
        ArrayList<BackupInfo> video = new ArrayList<>();
        // Like the image query, this returns the folder's videos above the saved id. An empty
        // folder setting matches videos from every folder.
        Cursor mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA},
                MediaStore.Video.Media.DATA + " like ? AND" + " _id > ? ", new String[]{"%" + path + "%", saveId + ""}, null);
        if (mCursor != null) {

            while (mCursor.moveToNext()) {
                int id = mCursor.getInt(mCursor
                        .getColumnIndex(MediaStore.Audio.Media._ID));
                String data = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Audio.Media.DATA));
                BackupInfo backupInfo = new BackupInfo(id, data);
                video.add(backupInfo);
            }
        }

        return video;
    }


    /**
     * Called from upload threads once per finished job. When the counter reaches 0, one
     * BACKUP_FINISHED_ALL broadcast is sent; otherwise a progress broadcast carries the remaining
     * count.
     */
    public void checkBackupFinished(int id, String type) {
        // all_count is read and written by the scan, upload and main threads without
        // synchronization.
        all_count--;
        LogUtil.e("all_count" + all_count);
        if (all_count == 0) {
            Intent intent = new Intent();
            intent.setAction(BACKUP_FINISHED_ALL);
            sendBroadcast(intent);
            LogUtil.e("Finished All");
        } else {
            Intent intent = new Intent();
            intent.setAction(BACKUP_FINISHED);
            // id is the MediaStore id, or -1 for folder files. type is the "<folder>id" preference
            // key. For example, with all_count at 3, the first two jobs broadcast all=2 and all=1,
            // and the third sends only BACKUP_FINISHED_ALL with no id or type.
            intent.putExtra("id", id);
            intent.putExtra("type", type);
            intent.putExtra("all", all_count);
            LogUtil.e(" finished  " + all_count);

            sendBroadcast(intent);
        }
    }

    /**
     * Mirrors the local tree. Each subfolder gets a remote folder of the same name, created if
     * missing, and is then descended into. Each file is queued with id -1.
     */
    private void localuploadfile(File[] f, String smbUrl) {
        for (File file : f) {
            if (file.isDirectory()) {
                try {
                    SmbFile smbFile = new SmbFile(smbUrl + file.getName());
                    if (!smbFile.exists()) {
                        smbFile.mkdirs();
                    }
                    // The appended "/" lets localupload and deeper calls build child URLs by plain
                    // concatenation.
                    localuploadfile(pathToList(file.getPath()), smbFile.getPath() + "/");

                } catch (MalformedURLException | SmbException e) {
                    e.printStackTrace();
                }
            } else {
                localupload(file, smbUrl, -1);
            }
        }
    }

    private File[] pathToList(String path) {
        File file = new File(path);
        return file.listFiles();
    }


    /**
     * Queues a job unless a regular file with the same name is already in smbUrl. If listing
     * fails, isExist stays false and the job is still queued. Remote folders with a matching name
     * do not block it.
     */
    private void localupload(File f, String smbUrl, int id) {
        SmbFile smbFile;
        SmbFile smbFiles[];
        boolean isExist = false;
        try {
            smbFile = new SmbFile(smbUrl);
            smbFiles = smbFile.listFiles();
            for (int i = 0; i < smbFiles.length; i++) {
                if (smbFiles[i].isFile() && smbFiles[i].getName().equals(f.getName())) {
                    isExist = true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (SmbException e) {
            e.printStackTrace();
        }
        if (!isExist) {
            FileInfo info = new FileInfo();
            info.setFileName(f.getName());
            info.setLocalFile(f.getPath());
            info.setId(id);
            info.setProgress(0);
            info.setUrl(smbUrl + f.getName() + "/");
            runnables.add(new BackupThread(info));
        }
    }

    /**
     * Although it extends Thread, it is only passed to executor.execute, so run() executes on the
     * executor's single worker thread. The retried flag lives per job.
     */
    class BackupThread extends Thread {
        FileInfo mFileInfo;
        boolean retried;

        public BackupThread(FileInfo mFileInfo) {
            this.mFileInfo = mFileInfo;
        }

        @Override
        public synchronized void run() {
            LogUtil.e("开始备份  -----------》 " + mFileInfo.getFileName());
            try {
                SmbFile smbFile = new SmbFile(mFileInfo.getUrl());
                File file = new File(mFileInfo.getLocalFile());

                InputStream is = new FileInputStream(file);
                OutputStream os = new SmbFileOutputStream(smbFile);

                // Each read moves up to 4,194,304 bytes, so a 10 MiB file takes three writes of 4,
                // 4 and 2 MiB.
                byte[] buffer = new byte[4 * 1024 * 1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                // For "/sdcard/DCIM/Camera/a.jpg" this gives "/Camera", which becomes the
                // "/Cameraid" key read by getNewImgFile.
                String type = file.getParent().substring(file.getParent().lastIndexOf("/"));
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                LogUtil.e(" 结束备份 -----------》 " + mFileInfo.getFileName());
                // Reported only after both streams close, so the remote copy is complete when the
                // count drops.
                checkBackupFinished(mFileInfo.getId(), type + "id");

            } catch (IOException e) {
                e.printStackTrace();

                // An IO failure goes back on the executor once, so a stop drops it like the other
                // queued uploads. A second failure gives the upload up: it leaves the count
                // without a progress broadcast, and the last one to leave ends the badge.
                if (!retried && !executor.isShutdown()) {
                    // The flag is set before re-queuing, so the same job failing again takes the
                    // give-up branch.
                    retried = true;
                    executor.execute(this);
                } else if (--all_count == 0) {
                    sendBroadcast(new Intent(BACKUP_FINISHED_ALL));
                }
            }


        }
    }
}
