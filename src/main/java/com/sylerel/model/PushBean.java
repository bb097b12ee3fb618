/*
 * Holds one push message's data as a plain serializable value object. Every field has a getter and
 * a setter, and none of them validates, converts or derives anything, so whatever a caller stores
 * is returned unchanged.
 */
package com.sylerel.model;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole object serializes with default Java
 * serialization and needs no custom handling.
 */
public class PushBean implements Serializable{
	/**
	 * Fixed at 1; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Stores the value as given. Nothing ties it to offlineTime, so an end earlier than the start
     * is accepted.
     */
    public void setOfflineEndTime(long offlineEndTime) {
        this.offlineEndTime = offlineEndTime;
    }

    /**
     * Nothing else writes messageID, so it stays 0 until this setter is called.
     */
    public void setMessageID(long messageID) {
        this.messageID = messageID;
    }

    /**
     * The String fields stay null, not empty, until they are set, so code that reads them must
     * allow for null.
     */
    private String title;//标题
	private String content;//内容
	private int type;
	private String h5GameUrl;
	private String h5NoticeUrl;
	private String packageName;
	private String gameDownLoadUrl;
	private long messageID;
	/**
	 * Int and long fields default to 0 when unset, so a stored 0 cannot be told apart from a value
	 * that was never assigned.
	 */
	private int gameDownLoadType;
	private int gameDownLoadShow;
	private int gameDownLoadClick;
	private int pushTime;
	private int size;
    private String gameDownLoadTitle;
    private int offlineType;
    private int offlineWeek;

    public long getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    private long offlineTime;
	public long getOfflineEndTime() {
        return offlineEndTime;
    }
	private long offlineEndTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getH5GameUrl() {
		return h5GameUrl;
	}

	public void setH5GameUrl(String h5GameUrl) {
		this.h5GameUrl = h5GameUrl;
	}
	
	public String getH5NoticeUrl() {
		return h5NoticeUrl;
	}

	public void setH5NoticeUrl(String h5NoticeUrl) {
		this.h5NoticeUrl = h5NoticeUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
    public String getGameDownLoadUrl() {
        return gameDownLoadUrl;
    }

    public void setGameDownLoadUrl(String url) {
        this.gameDownLoadUrl = url;
    }
    public long getMessageID() {
        return messageID;
    }

    public int getGameDownLoadType() {
        return gameDownLoadType;
    }

    public void setGameDownLoadType(int gameDownLoadType) {
        this.gameDownLoadType = gameDownLoadType;
    }

    public int getGameDownLoadShow() {
        return gameDownLoadShow;
    }

    public void setGameDownLoadShow(int gameDownLoadShow) {
        this.gameDownLoadShow = gameDownLoadShow;
    }

    public int getGameDownLoadClick() {
        return gameDownLoadClick;
    }

    public void setGameDownLoadClick(int gameDownLoadClick) {
        this.gameDownLoadClick = gameDownLoadClick;
    }

    public int getPushTime() {
        return pushTime;
    }

    public void setPushTime(int pushTime) {
        this.pushTime = pushTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getGameDownLoadTitle() {
        return gameDownLoadTitle;
    }

    public void setGameDownLoadTitle(String gameDownLoadTitle) {
        this.gameDownLoadTitle = gameDownLoadTitle;
    }

    public int getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(int offlineType) {
        this.offlineType = offlineType;
    }

    public int getOfflineWeek() {
        return offlineWeek;
    }

    public void setOfflineWeek(int offlineWeek) {
        this.offlineWeek = offlineWeek;
    }
}
