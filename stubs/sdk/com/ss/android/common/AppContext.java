// Stand-in for the Toutiao AppLog SDK, which no registry serves: see README.md.
package com.ss.android.common;

public interface AppContext {
	String getAppName();

	String getChannel();

	int getAid();
}
