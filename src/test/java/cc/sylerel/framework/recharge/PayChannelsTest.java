/*
 * Exercises the recharge channel list, its two list adapters and the three-dot loading view under
 * Robolectric. The channel list falls back to four default ids when given null and drops ids it
 * does not know. Each adapter turns a channel id into a row whose ViewHolder tag carries the
 * label, channel id and icon. The loading view works by tasks posted to the main looper, so the
 * test runs those tasks itself and moves the fake clock forward.
 */
package cc.sylerel.framework.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import testsupport.SdkTest;

public class PayChannelsTest extends SdkTest {

	@Test
	public void serverListOrTheDefaultFour() {
		// A null server list gives the default four ids in a fixed order.
		AkPayChannelList.setServerPayList(null);
		assertEquals(Arrays.asList("alipay", "tenpay", "wxzwxh5", "ucpay"), AkPayChannelList.getServerPayList());
		// Unknown ids are dropped and the rest keep their order, so weixin, bitcoin, qqwallet
		// becomes weixin, qqwallet.
		AkPayChannelList.setServerPayList(new ArrayList<String>(Arrays.asList("weixin", "bitcoin", "qqwallet")));
		assertEquals(Arrays.asList("weixin", "qqwallet"), AkPayChannelList.getServerPayList());
	}

	@Test
	public void bothAdaptersBuildAndReuseRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AkPayChannelList.setServerPayList(new ArrayList<String>(Arrays.asList("weixin", "qqwallet")));
		ArrayList<String> list = AkPayChannelList.getServerPayList();
		FrameLayout parent = new FrameLayout(activity);
		// Position 0 in the portrait adapter and position 1 in the horizontal adapter cover both
		// adapters and both entries of the two-item list.
		View portraitRow = new AkPortraitAdapter(activity, list).getView(0, null, parent);
		View scrollRow = new AkHorizontalScrollViewAdapter(activity, list).getView(1, null, parent);
		assertRow(portraitRow, "微信支付", "weixin");
		assertRow(scrollRow, "QQ钱包", "qqwallet");

		// Passing the row back as convertView must return the same view, bound again in place to
		// position 1, so its holder now shows the second channel.
		assertSame(portraitRow, new AkPortraitAdapter(activity, list).getView(1, portraitRow, parent));
		assertRow(portraitRow, "QQ钱包", "qqwallet");
		int wechatIcon = activity.getResources().getIdentifier("raltato_d_qudao_icon_wechat", "drawable", activity.getPackageName());
		int qqIcon = activity.getResources().getIdentifier("raltato_d_qudao_icon_qq", "drawable", activity.getPackageName());
		// Icons are looked up by resource name, and both must exist and differ, or the next check
		// could pass with the wrong icon.
		assertTrue(wechatIcon != 0 && qqIcon != 0 && wechatIcon != qqIcon);
		// The scroll row's icon background must have been built from the QQ drawable id, not the
		// WeChat one.
		assertEquals(qqIcon, shadowOf(((ViewHolder) scrollRow.getTag()).icon.getBackground()).getCreatedFromResId());
	}

	/**
	 * Reads the ViewHolder stored as the row's tag and checks its label, its channel id and that
	 * an icon background is set.
	 */
	private static void assertRow(View row, String name, String channelId) {
		ViewHolder holder = (ViewHolder) row.getTag();
		assertEquals(name, holder.name.getText().toString());
		assertEquals(channelId, holder.channelId);
		assertNotNull(holder.icon.getBackground());
	}

	@Test
	public void loadingViewShowsFadesAndStops() {
		Ak3PointsLoading loading = new Ak3PointsLoading(RuntimeEnvironment.getApplication());
		loading.setText("加载中");
		assertEquals(View.VISIBLE, loading.messageText.getVisibility());

		// showAnimation returns true when it starts, and the dots fade one after another, so after
		// the first tasks only dot one is animating.
		assertTrue(loading.showAnimation());
		runTasks();
		assertNotNull(loading.dotOne.getAnimation());
		assertNull("the next dot fades later", loading.dotThree.getAnimation());
		// Moving the clock 1100 ms forward lets the delayed task for dot three run on the next
		// pass.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
		runTasks();
		assertTrue(loading.isShowing());
		assertNotNull(loading.dotThree.getAnimation());

		// Stopping must hide the view and clear the animation from every dot.
		loading.stopAnimation();
		runTasks();
		assertFalse(loading.isShowing());
		assertNull(loading.dotOne.getAnimation());
		assertNull(loading.dotThree.getAnimation());
	}

	/** Runs queued tasks one by one: Robolectric's animation frames would keep idle() busy. */
	private static void runTasks() {
		// The fixed count of 30 caps the tasks run per call, and anything posted beyond that stays
		// queued for the next call.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}
}
