/*
 * Plain holder for one float ball menu entry, filled through setters and read by FloatBallManager
 * when it builds its views; nothing is checked, so null bitmaps, names or listeners pass through
 * as they are.
 */
package cc.sylerel.framework.floatballplugin;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One entry of the float ball's menu: its bitmaps, name and what a tap does; the first entry's
 * icon is the ball's.
 */
public class FloatBallEntity {

	/**
	 * Called with the tapped menu view, after FloatBallManager has already closed the menu.
	 */
	public interface ClickListener {
		void onClick(View view);
	}

	/**
	 * Only the first entity's ball icon is used by FloatBallManager; this field is ignored on
	 * every other entity.
	 */
	private Bitmap floatBallIcon;
	private Bitmap normalMenuBitmap;
	private Bitmap downMenuBitmap;
	private String menuName;
	private ClickListener listener;

	public Bitmap getFloatBallIcon() {
		return floatBallIcon;
	}

	public void setFloatBallIcon(Bitmap floatBallIcon) {
		this.floatBallIcon = floatBallIcon;
	}

	public Bitmap getNormalMenuBitmap() {
		return normalMenuBitmap;
	}

	public void setNormalMenuBitmap(Bitmap normalMenuBitmap) {
		this.normalMenuBitmap = normalMenuBitmap;
	}

	public Bitmap getDownMenuBitmap() {
		return downMenuBitmap;
	}

	public void setDownMenuBitmap(Bitmap downMenuBitmap) {
		this.downMenuBitmap = downMenuBitmap;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public ClickListener getListener() {
		return listener;
	}

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}
}
