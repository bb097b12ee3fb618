package cc.sylerel.framework.updateplugin.entity;

import java.io.Serializable;

/**
 * The APK of a self-update: where to fetch it, its MD5 and its size.
 */
public class ApkInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String md5;
	private long apkSize;

	public ApkInfo(String url, String md5, long apkSize) {
		this.url = url;
		this.md5 = md5;
		this.apkSize = apkSize;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public long getApkSize() {
		return apkSize;
	}
}
