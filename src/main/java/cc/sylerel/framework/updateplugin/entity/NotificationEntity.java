/*
 * Serializable notification data for one pushed download, carried inside PushMessageEntity;
 * JServiceImplement uses downloadId for the progress notification and compDownloadId for the one
 * posted when the file is done.
 */
package cc.sylerel.framework.updateplugin.entity;

import java.io.File;
import java.io.Serializable;

/**
 * The notifications of one pushed download: their ids, title, the app's package and the finished
 * file.
 */
public class NotificationEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int downloadId;
	private int compDownloadId;
	private String title;
	private String packageName;
	private int priority;
	/**
	 * Set by JServiceImplement when the download succeeds; null before that.
	 */
	private File downloadFile;

	public int getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(int downloadId) {
		this.downloadId = downloadId;
	}

	public int getCompDownloadId() {
		return compDownloadId;
	}

	public void setCompDownloadId(int compDownloadId) {
		this.compDownloadId = compDownloadId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public File getDownloadFile() {
		return downloadFile;
	}

	public void setDownloadFile(File downloadFile) {
		this.downloadFile = downloadFile;
	}
}
