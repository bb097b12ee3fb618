package testsupport;

import com.obbenex.sdk.activity.DkmDialogManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the SDK under Robolectric; the SDK's dialogs are closed before its window goes. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	@After
	public void closeDialogs() {
		for (int id : new int[] {1, 2, 3, 8}) {
			DkmDialogManager.dismiss(id);
		}
	}
}
