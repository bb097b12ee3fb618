// Stand-in for the QQ SDK, which no registry serves: see README.md.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
