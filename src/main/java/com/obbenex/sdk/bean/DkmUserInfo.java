package com.obbenex.sdk.bean;

/** The logged-in account. idCheck: 1 when its real name is checked, 0 when not. */
public class DkmUserInfo {
	private String userId;
	private String userName;
	private String sdkToken;
	private int idCheck;

	/**
	 * parseSuccessLogin passes 1 for idCheck when the backend's id_check is missing.
	 */
	public DkmUserInfo(String userId, String userName, String sdkToken, int idCheck) {
		this.userId = userId;
		this.userName = userName;
		this.sdkToken = sdkToken;
		this.idCheck = idCheck;
	}

	public String getUserId() {
		return userId;
	}

	public String getSdkToken() {
		return sdkToken;
	}

	public void setIdCheck(int idCheck) {
		this.idCheck = idCheck;
	}
}
