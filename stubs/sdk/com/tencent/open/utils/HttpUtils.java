// Stand-in for the QQ SDK, which no registry serves: see README.md.
package com.tencent.open.utils;

public class HttpUtils {
	public static class NetworkUnavailableException extends Exception {
		public NetworkUnavailableException(String msg) {
			super(msg);
		}
	}

	public static class HttpStatusException extends Exception {
		public HttpStatusException(String msg) {
			super(msg);
		}
	}
}
