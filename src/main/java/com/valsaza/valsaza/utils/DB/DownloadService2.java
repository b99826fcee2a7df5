/*
 * Starts SMB file transfers from intents: ACTION_START downloads a remote file and ACTION_START_UP
 * uploads a local one, and both read a FileInfo from the "fileinfo" extra. A short worker thread
 * first does the blocking SMB lookups. For a download that is the remote size and the local
 * target; for an upload it is the remote directory and the target path. The thread then posts the
 * completed FileInfo to mHandler, which builds a DownloadTask2, calls download() or upload() and
 * keeps the task in tasks under its URL.
 */
package com.valsaza.valsaza.utils.DB;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.valsaza.valsaza.entity.FileInfo;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedHashMap;
import java.util.Map;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class DownloadService2 extends Service {
	private static final String TAG = "DownloadService2";

	/**
	 * ACTION_START is received here, while DownloadTask2 broadcasts ACTION_UPDATE with progress
	 * and ACTION_FINISHED with the FileInfo for downloads.
	 */
	public static final String ACTION_START = "ACTION_START_2";
	public static final String ACTION_UPDATE = "ACTION_UPDATE_2";
	public static final String ACTION_FINISHED = "ACTION_FINISHED_2";
	public static final String ACTION_PAUSE_DOWN = "ACTION_PAUSE_2";

	/**
	 * ACTION_START_UP is received here, while DownloadTask2 broadcasts ACTION_UPDATE_UP and
	 * ACTION_FINISHED_UP for uploads.
	 */
	public static final String ACTION_START_UP = "ACTION_START_1";
	public static final String ACTION_UPDATE_UP = "ACTION_UPDATE_1";
	public static final String ACTION_FINISHED_UP = "ACTION_FINISHED_1";
	public static final String ACTION_PAUSE_UP = "ACTION_PAUSE_2";

	/**
	 * Passed to every DownloadTask2 this service creates as its thread count.
	 */
	public static final int runThreadCount = 1;

	/**
	 * Keyed by the FileInfo URL, so a second transfer of the same URL replaces the earlier entry;
	 * insertion order is kept.
	 */
	private Map<String, DownloadTask2> tasks = new LinkedHashMap<String, DownloadTask2>();

	/**
	 * Ends with a slash, which InitThread strips to get the directory to create.
	 */
	public static final String DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/MyRS1000/";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A restart of the sticky service after it was killed passes a null intent, which starts
		// nothing.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		if (ACTION_START.equals(intent.getAction())) {
			FileInfo fileInfo = intent
					.getParcelableExtra("fileinfo");
			Log.e(TAG, "onStartCommand: ACTION_START_DOWN" + fileInfo.toString());
			// Runs on a new thread so the network lookup in SmbFile.length() stays off the thread
			// that calls onStartCommand.
			new InitThread(fileInfo).start();

		} else if (ACTION_START_UP.equals(intent.getAction())) {
			FileInfo fileInfo = intent
					.getParcelableExtra("fileinfo");
			new UpThread(fileInfo).start();

		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class InitThread extends Thread {
		private FileInfo tFileInfo;

		public InitThread(FileInfo tFileInfo) {
			this.tFileInfo = tFileInfo;
		}

		@Override
		public void run() {
			try {
				// A malformed URL or SMB failure is only printed, so no message is posted and no
				// task starts for this intent.
				SmbFile smbFile = new SmbFile(tFileInfo.getUrl());
				String fileName = smbFile.getName();

				// Cuts at the last slash to drop the trailing one, e.g. "<root>/MyRS1000/" becomes
				// "<root>/MyRS1000"; mkdirs also creates missing parents.
				File dir = new File(DOWNLOAD_PATH.substring(0,
						DOWNLOAD_PATH.lastIndexOf("/")));
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, fileName);

				// The remote size and the local path are filled in before the task starts; the
				// local file keeps the remote file's name.
				tFileInfo.setLength(smbFile.length());
				tFileInfo.setLocalFile(file.getPath());
				Message msg = mHandler.obtainMessage(MSG_INIT, tFileInfo);
				msg.sendToTarget();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (SmbException e) {
				e.printStackTrace();
			}
		}
	}

	class UpThread extends Thread {
		private FileInfo tFileInfo;

		public UpThread(FileInfo tFileInfo) {
			this.tFileInfo = tFileInfo;
		}

		@Override
		public synchronized void run() {

			try {

				File file = new File(tFileInfo.getLocalFile());

				String fileName = file.getName();
				Long fileLength = file.length();

				SmbFile smbFile = new SmbFile(tFileInfo.getUrl().substring(
						0, tFileInfo.getUrl().lastIndexOf("/")));


				if (!smbFile.exists()) {
					smbFile.mkdirs();
				}
				SmbFile smb = new SmbFile(tFileInfo.getUrl() + fileName);
				tFileInfo.setLength(fileLength);
				// From here on the URL is the full target path, which UploadThread opens and
				// upload() uses as its map key.
				tFileInfo.setUrl(smb.getPath());

				Message msg = mHandler.obtainMessage(MSG_UP, tFileInfo);
				msg.sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static final int MSG_INIT = 2;
	private static final int MSG_UP = 4;

	/**
	 * Created during service construction with no Looper given, so handleMessage runs on that
	 * thread's looper rather than on the worker threads, and tasks is only written here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 初始化线程
			case MSG_INIT:
				FileInfo fileinfo = (FileInfo) msg.obj;
				Log.e("mHandler--fileinfo:", fileinfo.toString());
				// 开启下载
				DownloadTask2 downloadTask = new DownloadTask2(
						DownloadService2.this, fileinfo, runThreadCount);
				// download() only queues the copy and returns, so the task is stored while its
				// transfer may already be running.
				downloadTask.download();
				tasks.put(fileinfo.getUrl(), downloadTask);
				break;
			case MSG_UP:
				FileInfo info = (FileInfo) msg.obj;
				Log.e("mHandler--fileinfo:", info.toString());
				DownloadTask2 uploadTask = new DownloadTask2(
						DownloadService2.this, info, runThreadCount);
				uploadTask.upload();
				tasks.put(info.getUrl(), uploadTask);
			}
		}
	};

}
