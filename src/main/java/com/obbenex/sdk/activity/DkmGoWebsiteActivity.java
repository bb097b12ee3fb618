package com.obbenex.sdk.activity;

import cc.sylerel.framework.WebPageActivity;

/** Shows the page of the "url" extra. */
public class DkmGoWebsiteActivity extends WebPageActivity {
	@Override
	protected String pageUrl() {
		// null when the extra is missing.
		return getIntent().getStringExtra("url");
	}
}
