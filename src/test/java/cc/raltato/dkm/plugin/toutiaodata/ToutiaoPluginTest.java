/*
 * Checks that the statistics plugin starts AppLog only when the backend's init reply sets
 * isToutiaoSdk, and that it forwards register, login and purchase events to AppLog. Each assertion
 * counts AppLog's recorded inits or events before and after Sdk.start, so it compares differences,
 * not absolute sizes. Sdk.backend is a static field kept across tests, so the flag is reset after
 * each one.
 */
package cc.raltato.dkm.plugin.toutiaodata;

import static org.junit.Assert.assertEquals;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.openapi.AkSDK;

import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import testsupport.Sdk;
import testsupport.SdkTest;

public class ToutiaoPluginTest extends SdkTest {

	@After
	public void serverOff() {
		Sdk.backend.isToutiaoSdk = "0";
	}

	@Test
	public void appLogStartsOnlyWhenTheInitReplyOrTheStoredFlagEnablesIt() throws Exception {
		// This first start only settles any earlier state, and its inits are not counted because
		// the baseline is taken afterwards.
		Sdk.start();
		Sdk.backend.isToutiaoSdk = "0";
		int inits = AppLog.getInits().size();
		Sdk.start();
		assertEquals(inits, AppLog.getInits().size());

		// The aid, channel and app name checked below are those of the one AppContext this start
		// added, found at index inits.
		Sdk.backend.isToutiaoSdk = "1";
		Sdk.start();
		assertEquals(inits + 1, AppLog.getInits().size());
		AppContext started = AppLog.getInits().get(inits);
		assertEquals(164000, started.getAid());
		assertEquals("ch_demo", started.getChannel());
		assertEquals("demo_game", started.getAppName());

		// With the reply flag off again, another init still happens, so an earlier enabled flag
		// must be kept locally and not read from the reply alone.
		Sdk.backend.isToutiaoSdk = "0";
		Sdk.start();
		assertEquals("the stored flag keeps it on", inits + 2, AppLog.getInits().size());
	}

	@Test
	public void registerLoginAndPurchaseAreSentToAppLog() throws Exception {
		// A fresh backend instance, so the register and login below are the newest events in
		// AppLog.
		Sdk.backend = standin.StandInBackend.start();
		Sdk.backend.isToutiaoSdk = "1";
		Sdk.start();
		Sdk.register();
		assertEquals(AkSDKConfig.sUid, AppLog.getUserUniqueID());

		// Every registered statistics plugin gets both the payment start and the completed
		// payment, and the expected tail records the start as purchase with false and the
		// completion with true.
		for (IStatistics statistics : AkSDK.getInstance().getStatistics()) {
			statistics.setGamePaymentStart(null, new AkPayParam("p1", "Gems", "60 gems", 6.5f), "t1", "alipay", "CNY", 6.5f, 60, "Gems", 1);
			statistics.setGamePayment(null, new AkPayParam("p1", "Gems", "60 gems", 6.5f), "t1", "alipay", "CNY", 6.5f, 60, "Gems", 1);
		}
		List<String> events = AppLog.getEvents();
		String tail = events.subList(events.size() - 4, events.size()).toString();
		assertEquals("only the completed payment is a successful purchase",
				"[register:官方SDK:true, login:官方SDK:true, purchase:p1:1:CNY:false:6, purchase:p1:1:CNY:true:6]", tail);
	}
}
