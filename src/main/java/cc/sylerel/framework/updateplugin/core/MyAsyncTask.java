package cc.sylerel.framework.updateplugin.core;

import android.os.Handler;
import android.os.Looper;

/**
 * onPrevious on the caller's thread, onWorkThread on a new thread, then onPost on the main
 * thread.
 */
public abstract class MyAsyncTask {
	/**
	 * Bound to the main looper, so onPost runs on the main thread whichever thread called execute.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public abstract void onPrevious();

	public abstract void onWorkThread();

	public abstract void onPost();

	public void execute() {
		onPrevious();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If onWorkThread throws, the thread ends and onPost never runs.
				onWorkThread();
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPost();
					}
				});
			}
		}).start();
	}
}
