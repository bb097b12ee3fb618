// Stand-in for the Getui push SDK, which no registry serves: see README.md.
package com.igexin.sdk.message;

public class GTTransmitMessage {
	private final String pkgName;
	private final String taskId;
	private final String messageId;
	private final byte[] payload;
	private final String clientId;

	public GTTransmitMessage(String pkgName, String taskId, String messageId, byte[] payload, String clientId) {
		this.pkgName = pkgName;
		this.taskId = taskId;
		this.messageId = messageId;
		this.payload = payload;
		this.clientId = clientId;
	}

	public String getAppid() {
		return pkgName;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getMessageId() {
		return messageId;
	}

	public byte[] getPayload() {
		return payload;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getClientId() {
		return clientId;
	}
}
