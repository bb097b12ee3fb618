/*
 * Builds one row holding the ball image and a hidden menu row, and adds it over the Activity's
 * content at the left edge, centred vertically. The last built instance is kept in a static so the
 * static calls can reach it; InitFloatBall hides any earlier ball before building a new one, and
 * show and hideFloatBall switch the whole row on and off.
 */
package cc.sylerel.framework.floatballplugin;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A ball over the Activity's content; a tap on it opens or closes the menu of its entries.
 */
public class FloatBallManager {
	/**
	 * The ball built most recently, or null before the first InitFloatBall.
	 */
	private static FloatBallManager sCurrent;
	private final LinearLayout mLayout;
	private final LinearLayout mMenu;

	/**
	 * entities must have at least one element, since entities[0] supplies the ball icon; an empty
	 * array throws ArrayIndexOutOfBoundsException here.
	 */
	private FloatBallManager(Activity act, FloatBallEntity... entities) {
		mLayout = new LinearLayout(act);
		mLayout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView ball = new ImageView(act);
		ball.setImageBitmap(entities[0].getFloatBallIcon());
		ball.setContentDescription("float ball");
		mLayout.addView(ball);
		mMenu = new LinearLayout(act);
		mMenu.setVisibility(View.GONE);
		mLayout.addView(mMenu);
		ball.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GONE rather than INVISIBLE, so a closed menu takes no width in the row.
				mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		for (final FloatBallEntity entity : entities) {
			StateListDrawable icon = new StateListDrawable();
			// The pressed state goes in first because a StateListDrawable uses the first state set
			// that matches, and the empty set matches every state.
			icon.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(act.getResources(), entity.getDownMenuBitmap()));
			icon.addState(new int[0], new BitmapDrawable(act.getResources(), entity.getNormalMenuBitmap()));
			TextView item = new TextView(act);
			item.setText(entity.getMenuName());
			item.setGravity(Gravity.CENTER);
			item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			item.setPadding(12, 0, 12, 0);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMenu.setVisibility(View.GONE);
					if (entity.getListener() != null) {
						entity.getListener().onClick(v);
					}
				}
			});
			mMenu.addView(item);
		}
		act.addContentView(mLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
	}

	/** Puts a ball with the first entity's icon on the Activity, in place of an earlier one. */
	public static void InitFloatBall(Activity act, FloatBallEntity... entities) {
		// The earlier ball is only hidden, not removed, so its views stay in their Activity's
		// content.
		hideFloatBall();
		sCurrent = new FloatBallManager(act, entities);
	}

	public static FloatBallManager getCurrentFloatBall() {
		return sCurrent;
	}

	public void show() {
		mLayout.setVisibility(View.VISIBLE);
	}

	public static void hideFloatBall() {
		if (sCurrent != null) {
			sCurrent.mMenu.setVisibility(View.GONE);
			sCurrent.mLayout.setVisibility(View.GONE);
		}
	}
}
