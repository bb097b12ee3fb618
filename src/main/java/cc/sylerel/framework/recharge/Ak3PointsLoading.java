/*
 * Draws three dots in a row centred in this layout, with a text label that starts hidden, and
 * animates them through a main-looper Handler. showAnimation sets showing and sends message 0.
 * Each message 0 schedules the three fades 500 ms apart and re-sends itself after 1500 ms, so the
 * cycle repeats while showing stays true. stopAnimation and disMiss drop every pending message and
 * Runnable, then send -1 to clear the dots' animations.
 */
package cc.sylerel.framework.recharge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.sylerel.framework.util.AKLogUtil;

/**
 * Three-dot loading indicator: the dots fade one after another while showing, with an optional
 * message beside them.
 */
public class Ak3PointsLoading extends RelativeLayout {
    ImageView dotOne;
    ImageView dotTwo;
    ImageView dotThree;
    TextView messageText;
    Context  context;

    /**
     * Stagger between dots: dot i starts its fade i * shortDelay ms after a cycle begins, which
     * gives 0, 500 and 1000 ms.
     */
    long     shortDelay   = 500;
    /**
     * Both the length of one fade and the period between cycles, so the third dot ends at 2500 ms
     * while the next cycle has already restarted the first at 1500 ms.
     */
    long     animDuration = 1500;

    float    fromAlpha    = .8f;
    float    toAlpha      = .1f;

    /**
     * Gates message 0: once this is false, a pending cycle neither schedules fades nor re-sends
     * itself.
     */
    boolean  showing      = false;

    Handler  handler;

    public Ak3PointsLoading(Context context){
        super(context);
        bindContext(context);
    }

    public Ak3PointsLoading(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        bindContext(context);
    }

    private Animation createFadeAnimation() {
        AlphaAnimation aa = new AlphaAnimation(fromAlpha, toAlpha);
        aa.setDuration(animDuration);
        aa.setRepeatCount(0);
        // Fill-after holds each dot at 0.1 alpha after its fade until the next cycle restarts it.
        aa.setFillAfter(true);
        aa.setFillBefore(false);

        return aa;
    }

    private void bindContext(Context context){
        this.context = context;
        LinearLayout row = new LinearLayout(context);
        dotOne = addDot(row);
        dotTwo = addDot(row);
        dotThree = addDot(row);
        messageText = new TextView(context);
        messageText.setVisibility(View.GONE);
        row.addView(messageText);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(row, params);
        // Bound to the main looper, so the dot animations run on the UI thread whichever thread
        // calls showAnimation.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ImageView[] dots = {dotOne, dotTwo, dotThree};
                for (int i = 0; i < dots.length; i++) {
                    final ImageView dot = dots[i];
                    if (msg.what == -1) {
                        dot.clearAnimation();
                    } else if (msg.what == 0 && showing) {
                        // The fades are posted on this same handler, so
                        // removeCallbacksAndMessages(null) also cancels fades that have not
                        // started yet.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dot.startAnimation(createFadeAnimation());
                            }
                        }, i * shortDelay);
                    }
                }
                if (msg.what == 0 && showing) {
                    sendEmptyMessageDelayed(0, animDuration);
                }
            }
        };
    }

    private ImageView addDot(LinearLayout row) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFF3F8EFC);
        // Each oval is 24 by 24 pixels, and the 8-pixel padding on every side makes each dot take
        // 40 by 40.
        dot.setSize(24, 24);
        ImageView view = new ImageView(context);
        view.setImageDrawable(dot);
        view.setPadding(8, 8, 8, 8);
        row.addView(view);
        return view;
    }

    /**
     * Clears the dots the same way stopAnimation does but leaves showing unchanged, so isShowing
     * keeps its earlier value; it always returns true.
     */
    public boolean disMiss() {
        if (dotOne != null && dotTwo != null && dotThree != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(-1);
        }
        return true;
    }

    public boolean isShowing() {
        return showing;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AKLogUtil.e("AP3PointsLoading", "onKeyDown");
		// Any key press while showing stops the dots, then normal key handling continues.
		if (showing) {
			stopAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setText(String str) {
        messageText.setText(str);
        messageText.setVisibility(View.VISIBLE);
    }

    public boolean showAnimation() {
        showing = true;
        handler.sendEmptyMessage(0);
        return true;
    }

    public void stopAnimation() {
        if (dotOne != null && dotTwo != null && dotThree != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(-1);
        }
        showing = false;
    }
}
