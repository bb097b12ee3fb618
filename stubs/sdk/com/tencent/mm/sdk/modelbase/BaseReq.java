// Stand-in for the WeChat SDK, which no registry serves under this package: see README.md.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("wx_command_type", getType());
		bundle.putString("wx_transaction", transaction);
	}
}
