/*
 * Builds and controls a floating ball with three menu entries (account, gift, customer service)
 * through FloatBallManager, on one shared instance. startFloatView decodes the icons from the
 * SDK's current activity and gives each entry a click listener that opens an activity from the
 * context passed in. It then hands the entries to FloatBallManager. showFloat and closeFloat later
 * show or hide the ball it registered, so startFloatView has to run first. These three calls are
 * gated by SupportAndroidVersion, and exceptions inside them are printed rather than thrown.
 */
package com.obbenex.sdk.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cc.sylerel.framework.floatballplugin.FloatBallEntity;
import cc.sylerel.framework.floatballplugin.FloatBallManager;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.openapi.AkSDK;

import com.obbenex.sdk.activity.DkmGoWebsiteActivity;
import com.obbenex.sdk.activity.DkmPersoncenter;
import com.obbenex.sdk.bean.DkmUserInfo;
import com.obbenex.sdk.model.DkmUserModel;

public class FloatManager {
    private static FloatManager ourInstance;
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the listener passed to setFloatViewListener belongs to the class rather than to
     * an instance; it is null until set.
     */
    private static FloatMangetListener mListener = null;
    private int mState = 0;
    private final Object obj = new Object();
    private boolean isShowFloat = true;
    /**
     * Holds the base64 string exactly as given to setFloatIcon; it starts empty and is never
     * decoded here.
     */
    private String mIcon = "";

    public interface FloatMangetListener {
        void onFinished(int resultCode, String info);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so state
     * such as mIcon is shared by every caller.
     */
    public static FloatManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new FloatManager();
        }
        return ourInstance;
    }

    /**
     * Resources come from AkSDK's current activity, while every click listener launches its
     * activity from the context argument it captures. If any step throws before InitFloatBall, no
     * ball is registered and the exception is only printed.
     */
    public int startFloatView(final Context context, boolean bp) {
        if (SupportAndroidVersion()) {
            try{
                Activity act = AkSDK.getInstance().getActivity();
                // The panda drawable is the default ball icon; the next branch replaces it only
                // when the AK_NOMARKED setting is exactly "true" (default "false").
                Bitmap ballIcon = BitmapFactory.decodeResource(act.getResources(), ResourcesUtil.getDrawableId(act, "dkm_icon_panda"));
                String flag = PlatformConfig.getInstance().getData("AK_NOMARKED", "false");
                if ("true".equals(flag)){
                    ballIcon = BitmapFactory.decodeResource(act.getResources(), ResourcesUtil.getDrawableId(act, "dkm_icon_jimi"));
                }
                // Normal and pressed bitmaps are decoded from the same drawable names, so each
                // menu item looks the same in both states.
                Bitmap userNormal = BitmapFactory.decodeResource(act.getResources(), ResourcesUtil.getDrawableId(act, "dkmnew_homepage_check_small"));
                Bitmap giftNormal = BitmapFactory.decodeResource(act.getResources(), ResourcesUtil.getDrawableId(act, "dkmnew_gift_check_small"));
                Bitmap serverNormal = BitmapFactory.decodeResource(act.getResources(), ResourcesUtil.getDrawableId(act, "dkmnew_gs_small"));
                Bitmap userPress = BitmapFactory.decodeResource(act.getResources(), ResourcesUtil.getDrawableId(act, "dkmnew_homepage_check_small"));
                Bitmap giftPress = BitmapFactory.decodeResource(act.getResources(), ResourcesUtil.getDrawableId(act, "dkmnew_gift_check_small"));
                Bitmap serverPress = BitmapFactory.decodeResource(act.getResources(), ResourcesUtil.getDrawableId(act, "dkmnew_gs_small"));

                // All three entries share the single ballIcon bitmap and are passed to
                // InitFloatBall in the order account, gift, customer service.
                FloatBallEntity User = new FloatBallEntity();
                User.setFloatBallIcon(ballIcon);
                User.setNormalMenuBitmap(userNormal);
                User.setDownMenuBitmap(userPress);
                User.setMenuName("账户");
                User.setListener(new FloatBallEntity.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context,DkmPersoncenter.class);
                        // Opens the same activity as the customer-service fallback branch; only
                        // the "type" extra differs ("usercenter" here, "kefu" there).
                        intent.putExtra("type","usercenter");
                        context.startActivity(intent);
                    }
                });

                FloatBallEntity gift = new FloatBallEntity();
                gift.setFloatBallIcon(ballIcon);
                gift.setNormalMenuBitmap(giftNormal);
                gift.setDownMenuBitmap(giftPress);
                gift.setMenuName("礼物");
                gift.setListener(new FloatBallEntity.ClickListener(){
                    @Override
                    public void onClick(View view) {
                        // With no logged-in user this click does nothing; otherwise the gift URL
                        // is built from the user's ID and SDK token.
                        DkmUserInfo userInfo = DkmUserModel.getLoginUserInfo();
                        if(userInfo!=null){
                            String url = dkmHttp.SdkOpenUrl(userInfo.getUserId(), userInfo.getSdkToken(), "gift");
                            Intent giftintent = new Intent();
                            giftintent.setClass(context, DkmGoWebsiteActivity.class);
                            giftintent.putExtra("url",url);
                            context.startActivity(giftintent);
                        }
                    }
                });

                FloatBallEntity kefu = new FloatBallEntity();
                kefu.setFloatBallIcon(ballIcon);
                kefu.setNormalMenuBitmap(serverNormal);
                kefu.setDownMenuBitmap(serverPress);
                kefu.setMenuName("客服");
                kefu.setListener(new FloatBallEntity.ClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Reads the same AK_NOMARKED key as the icon choice, but defaults to ""
                        // and compares against "9130". Any other value, including the default,
                        // takes the DkmPersoncenter branch.
                        String platform =  PlatformConfig.getInstance().getData("AK_NOMARKED","");
                        if (platform.equals("9130")){
                            DkmUserInfo userinfo =  DkmUserModel.getLoginUserInfo();
                            // Unlike the gift entry, this path still opens the page when nobody is
                            // logged in, passing empty uid and token to SdkOpenUrl.
                            String uid = "";
                            String token = "";
                            if(userinfo!=null){
                                uid = userinfo.getUserId();
                                token = userinfo.getSdkToken();
                            }
                            String url = dkmHttp.SdkOpenUrl(uid, token, "kefuonline");
                            Intent kefuIntent = new Intent();
                            kefuIntent.setClass(context, DkmGoWebsiteActivity.class);
                            kefuIntent.putExtra("url",url);
                            context.startActivity(kefuIntent);
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(context,DkmPersoncenter.class);
                            intent.putExtra("type","kefu");
                            context.startActivity(intent);
                        }
                    }
                });

                // Registers the activity and the three configured entries with the plugin;
                // showFloat and closeFloat act on the ball created here.
                FloatBallManager.InitFloatBall(act,User,gift,kefu);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return mState;
    }

    public void startFloatViewService(final Activity context) {
        startFloatView(context,true);
    }

    public void dissmiss() {
        if (SupportAndroidVersion()) {

        }
    }

    public void setFloatIcon(String base64) {
        mIcon = base64;
    }

    public String getFloatIcon() {
        return mIcon;
    }

    public void showFloat(Activity act) {
        if (SupportAndroidVersion()) {
            try{
                // Shows the ball the plugin currently holds; any exception is printed and
                // swallowed, so the caller gets no signal of failure.
                FloatBallManager.getCurrentFloatBall().show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void closeFloat() {
        if (SupportAndroidVersion()) {
            try{
                // Hides through the plugin's static call rather than through the current ball
                // object; failures are printed, not rethrown.
                FloatBallManager.hideFloatBall();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void floatResume(Activity activity) {
        if (SupportAndroidVersion()) {

        }
    }

    public void floatPause() {
        if (SupportAndroidVersion()) {


        }
    }

    public void floatDestroy() {
        if (SupportAndroidVersion()) {


        }
    }

    public void floatConfigurationChanged(Configuration newConfig) {
        if (SupportAndroidVersion()) {

        }
    }

    public void viewMenuDismiss() {
        if (SupportAndroidVersion()) {


        }
    }


    public void setFloatClose(boolean isBool) {
        isShowFloat = isBool;
    }

    /** 悬浮窗的回调
     * @param listener
     */
    public void setFloatViewListener(FloatMangetListener listener) {
        mListener = listener;
    }

    public FloatMangetListener getFloatViewListener() {
        return mListener;
    }

    /**
     * True on API level 14 (Ice Cream Sandwich) and above; below that, every method gated by this
     * check does nothing.
     */
    public boolean SupportAndroidVersion() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        }
        return false;
    }


}
