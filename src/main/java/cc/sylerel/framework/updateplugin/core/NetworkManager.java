/*
 * Runs a resumable HTTP download on the calling thread: downloadFile asks for the bytes past the
 * temp file's length, appends them and renames the temp file onto the target at the end of the
 * stream. Another thread may set state 1 to pause, and the loop checks it before each write. Every
 * outcome reaches the listener through post, on the looper given to setLooper or inline when none
 * was set.
 */
package cc.sylerel.framework.updateplugin.core;

import android.os.Handler;
import android.os.Looper;

import cc.sylerel.framework.updateplugin.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a URL into the temp file, going on from what the temp file already holds (HTTP
 * Range), then moves it to the target file. State 0 downloads, 1 pauses, 2 done, 3 failed.
 * The listener is called on the given looper, with progress at most once per send time.
 */
public class NetworkManager {

	public interface DownloadListener {
		void onDownloadListener(long totalSize, long downloadsIze);

		void onFail(Throwable e);

		void onSuccess(File file);

		void onPause();

		void onError();
	}

	private final String mUrl;
	private final File mTargetFile;
	private final long mSize;
	/**
	 * Shared between the download thread and callers of setState and getState, hence volatile.
	 */
	private volatile int mState = 0;
	private File mTempFile;
	private Handler mHandler;
	/**
	 * Minimum gap in milliseconds between progress reports.
	 */
	private long mSendTime = 1000;
	private DownloadListener mListener;

	public NetworkManager(String url, File targetFile, long size) {
		mUrl = url;
		mTargetFile = targetFile;
		mSize = size;
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		mState = state;
	}

	/** False once paused: a paused download reports no more progress. */
	public boolean getFlag() {
		return mState != 1;
	}

	public void setTempFile(File tempFile) {
		mTempFile = tempFile;
	}

	public void setLooper(Looper looper) {
		mHandler = new Handler(looper);
	}

	public void setSendTime(long sendTime) {
		mSendTime = sendTime;
	}

	public void setOnDownloadListener(DownloadListener listener) {
		mListener = listener;
	}

	/** Blocks until the file is done, paused or failed. */
	public void downloadFile() {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			// mTempFile must be set before this call; its directory is created if needed.
			mTempFile.getParentFile().mkdirs();
			long done = mTempFile.exists() ? mTempFile.length() : 0;
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// A 200 means the server ignored the Range and is sending the whole file, so
				// writing restarts at offset 0.
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				mState = 3;
				post(-1, 0, 0, null, null);
				return;
			}
			long length = conn.getContentLengthLong();
			// Example: 300 bytes on disk and a 206 reply of 700 bytes give a total of 1000;
			// without a content length the size given to the constructor is used.
			final long total = length > 0 ? done + length : mSize;
			out = new RandomAccessFile(mTempFile, "rw");
			// Truncating to done drops any bytes past the resume point, and after a 200 empties
			// the file.
			out.setLength(done);
			out.seek(done);
			in = conn.getInputStream();
			byte[] buf = new byte[8192];
			long lastSend = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				// The pause is seen only after the next read, so that buffer is dropped; the temp
				// file keeps what was written, for a later call to resume from.
				if (mState == 1) {
					post(1, 0, 0, null, null);
					return;
				}
				out.write(buf, 0, n);
				done += n;
				// lastSend starts at 0, so the first buffer is always reported; later reports are
				// at least mSendTime apart.
				if (System.currentTimeMillis() - lastSend >= mSendTime) {
					lastSend = System.currentTimeMillis();
					post(0, total, done, null, null);
				}
			}
			out.close();
			// One last report with the full count goes out even when a throttled one was just
			// sent.
			post(0, total, done, null, null);
			mTargetFile.delete();
			if (!mTempFile.renameTo(mTargetFile)) {
				throw new IOException("cannot move " + mTempFile + " to " + mTargetFile);
			}
			mState = 2;
			post(2, 0, 0, mTargetFile, null);
		} catch (MalformedURLException e) {
			mState = 3;
			post(-1, 0, 0, null, null);
		} catch (IOException e) {
			mState = 3;
			post(3, 0, 0, null, e);
		} finally {
			Utils.closeStream(in);
			Utils.closeStream(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void post(final int what, final long total, final long done, final File file, final Throwable e) {
		Runnable call = new Runnable() {
			@Override
			public void run() {
				if (mListener == null) {
					return;
				}
				switch (what) {
				case 0:
					mListener.onDownloadListener(total, done);
					break;
				case 1:
					mListener.onPause();
					break;
				case 2:
					mListener.onSuccess(file);
					break;
				case 3:
					mListener.onFail(e);
					break;
				default:
					mListener.onError();
					break;
				}
			}
		};
		if (mHandler != null) {
			mHandler.post(call);
		} else {
			// Without a looper the listener runs on the download thread itself.
			call.run();
		}
	}
}
