package com.sylerel.push;

import cc.sylerel.framework.WebPageActivity;
import cc.sylerel.framework.util.StringUtil;

/** Shows the pushed notice of the "pushweburl" extra, or the H5 game of "pushh5weburl" without one. */
public class PushWebActivity extends WebPageActivity {
	@Override
	protected String pageUrl() {
		String notice = getIntent().getStringExtra("pushweburl");
		// An empty pushweburl counts as absent too, not only a missing one.
		return StringUtil.isEmpty(notice) ? getIntent().getStringExtra("pushh5weburl") : notice;
	}
}
