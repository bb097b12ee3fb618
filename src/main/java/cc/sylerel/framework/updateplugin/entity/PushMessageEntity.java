/*
 * Serializable description of one pushed APK download, sent through the DownloadService Intent to
 * JServiceImplement. The URL and size go to NetworkManager, breakPointFile is its temp file and
 * saveTargetFile the finished file, and the nested NotificationEntity carries the notification
 * ids. equals and hashCode use only apkUrl, so lists treat two entities for the same URL as one.
 */
package cc.sylerel.framework.updateplugin.entity;

import java.io.File;
import java.io.Serializable;

/**
 * One pushed APK download, saved to a file until it is done; two are equal when their APK URL is.
 */
public class PushMessageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String apkUrl;
	private int downloadType;
	private boolean showNotification;
	/**
	 * JServiceImplement uses only its name, as the key of the completion marker.
	 */
	private File fileName;
	private File saveTargetFile;
	/**
	 * Holds the partial bytes between runs; NetworkManager resumes from its length.
	 */
	private File breakPointFile;
	private long fileSize;
	private boolean start;
	private boolean complete;
	private NotificationEntity nitificationEntity;

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public boolean isShowNotification() {
		return showNotification;
	}

	public void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}

	public File getFileName() {
		return fileName;
	}

	public void setFileName(File fileName) {
		this.fileName = fileName;
	}

	public File getSaveTargetFile() {
		return saveTargetFile;
	}

	public void setSaveTargetFile(File saveTargetFile) {
		this.saveTargetFile = saveTargetFile;
	}

	public File getBreakPointFile() {
		return breakPointFile;
	}

	public void setBreakPointFile(File breakPointFile) {
		this.breakPointFile = breakPointFile;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public NotificationEntity getNotificationEntity() {
		return nitificationEntity;
	}

	public void setNotificationEntity(NotificationEntity notificationEntity) {
		this.nitificationEntity = notificationEntity;
	}

	@Override
	public boolean equals(Object obj) {
		// With a null apkUrl this returns false for every argument, this object included.
		return obj instanceof PushMessageEntity && apkUrl != null && apkUrl.equals(((PushMessageEntity) obj).apkUrl);
	}

	@Override
	public int hashCode() {
		return apkUrl == null ? 0 : apkUrl.hashCode();
	}
}
