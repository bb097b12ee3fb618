package cc.sylerel.notice;

import cc.sylerel.framework.WebPageActivity;

/** Shows the notice page of the "wapurl" extra under the "noticeTitle" extra. */
public class DkmNoticeActivity extends WebPageActivity {
	@Override
	protected String pageUrl() {
		// A missing extra gives null, for the title as for the URL.
		setTitle(getIntent().getStringExtra("noticeTitle"));
		return getIntent().getStringExtra("wapurl");
	}
}
