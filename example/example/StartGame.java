package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;

/**
 * Starts the SDK the way a game does, under Robolectric (this code's Android host here), against
 * the backend stand-in, and prints what came back: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		StandInBackend backend = StandInBackend.start();
		backend.notice = 1;
		backend.noticeTitle = "Welcome";
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Waits at most about 10 seconds (500 rounds of 20 ms), running the main looper's queued
		// tasks each round because the reply is posted there.
		for (int i = 0; i < 500 && game.initReply == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("init reply: " + game.initReply);
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("dialog shown: " + (dialog == null ? "none" : dialog.getClass().getSimpleName()));
		for (StandInBackend.Call call : backend.calls) {
			System.out.println("backend got " + call.m + " " + call.params);
		}
		// Checked only after printing, so the backend's calls still show when init failed.
		if (game.initReply == null) {
			throw new AssertionError("no init reply");
		}
	}
}
