package com.sylerel.push;

import cc.sylerel.framework.WebPageActivity;

/** Shows the pushed H5 game of the "pushh5weburl" extra. */
public class PushH5WebActivity extends WebPageActivity {
	@Override
	protected String pageUrl() {
		// null when the extra is missing.
		return getIntent().getStringExtra("pushh5weburl");
	}
}
