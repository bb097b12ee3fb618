/*
 * Chooses and starts vendor push services once the SDK reports a successful init. initSuccessData
 * reads three on/off flags from the app's manifest meta-data, and the Xiaomi id and key from the
 * init response, falling back to PlatformConfig. It then broadcasts a start action. Finally it
 * either follows a channel push flag or detects the ROM through getSystem to pick Xiaomi, Huawei
 * or Getui. getSystem reads build.prop, and for Flyme it reads a system property fetched by
 * reflection.
 */
package com.sylerel.plugin;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import cc.sylerel.framework.plugin.IPublicPlugin;
import cc.sylerel.framework.updateplugin.export.JDownloadManager;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.AppInfo;
import cc.sylerel.framework.util.DeviceUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.framework.utils.x;
import cc.sylerel.openapi.AkSDK;

import com.sylerel.getui.push.DkmGetuiIntentService;
import com.sylerel.getui.push.DkmGetuiPushService;
import com.huawei.android.pushagent.api.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.json.JSONObject;

public class ProxyPushPlugin extends IPublicPlugin {

    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    @Override
    public void initSuccessData(JSONObject jsObj) {

        // Each flag counts as on when its meta-data string is non-empty. If the package lookup
        // fails they stay empty, which turns off every provider that depends on them.
        String dkmmipush = "";
        String dkmhuaweipush = "";
        String dkmgetuipush = "";
        try {
            ApplicationInfo appInfo = x.app().getPackageManager().getApplicationInfo(AppInfo.getAppPackage(),PackageManager.GET_META_DATA);
            dkmmipush = appInfo.metaData.getString("dkm_mi_push");
            dkmhuaweipush = appInfo.metaData.getString("dkm_huawei_push");
            dkmgetuipush = appInfo.metaData.getString("dkm_getui_push");
            AKLogUtil.d("dkmmipush = " + dkmmipush);
            AKLogUtil.d("dkmhuaweipush = " + dkmhuaweipush);
            AKLogUtil.d("dkmgetuipush = " + dkmgetuipush);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AKLogUtil.d("ProxyPushPlugin initSuccessData jsObj = " + jsObj.toString());

        //推送用
        //小米push appid,appkey
        String pushMiAppId = jsObj.optJSONObject("data").optString("push_mi_app_id", "");
        String pushMiAppKey = jsObj.optJSONObject("data").optString("push_mi_app_key", "");


        // The id and key are replaced as a pair. If either one is missing from the response, both
        // are taken from PlatformConfig, so a response that carries only an id still ends up using
        // the configured id.
        if (StringUtil.isEmpty(pushMiAppId) || pushMiAppKey.isEmpty()) {
            pushMiAppId = PlatformConfig.getInstance().getData("MI_PUSH_APPID", "");
            pushMiAppKey = PlatformConfig.getInstance().getData("MI_PUSH_APPKEY", "");
        }

        // Sent before any provider is registered, and sent even when no provider is chosen.
        Intent initIntent = new Intent();
        initIntent.setAction("dkmsdk.action.ON_START");
        x.app().sendBroadcast(initIntent);

        String pushFlag = PlatformConfig.getInstance().getData("AK_CHANNEL_PUSH_FLAG","");
        // A non-empty channel flag skips ROM detection entirely. Only "huawei" and "xiaomi" start
        // anything, each still gated by its manifest flag. Getui never starts on this path, so any
        // other flag value registers no push service.
        if(!StringUtil.isEmpty(pushFlag)){
            if(pushFlag.equals("huawei") && !StringUtil.isEmpty(dkmhuaweipush)){
                PushManager.requestToken(AkSDK.getInstance().getActivity());
            }
            if(pushFlag.equals("xiaomi") && !StringUtil.isEmpty(pushMiAppId)
                    && !StringUtil.isEmpty(pushMiAppKey) && !StringUtil.isEmpty(dkmmipush)){
                MiPushClient.registerPush(x.app().getApplicationContext(), pushMiAppId, pushMiAppKey);
                // The device id from DeviceUtil is bound as the alias right after registration,
                // with a null category.
                MiPushClient.setAlias(x.app().getApplicationContext(), DeviceUtil.getOneDeviceId(), null);
            }


        } else {

            // The else-if chain starts at most one provider, and Getui is the fallback whenever
            // the earlier branches fail. For example, with system = sys_miui and dkm_mi_push
            // empty, the Xiaomi branch is skipped, the EMUI test fails, and Getui starts if its
            // flag is set. Flyme and unrecognised ROMs also reach Getui.
            String system = getSystem();
            AKLogUtil.d("system = " + system);

            //只有在手机系统为小米并且小米推送开关打开的情况下才初始化小米
            if (SYS_MIUI.equals(system) && !StringUtil.isEmpty(pushMiAppId) && !StringUtil.isEmpty(pushMiAppKey) && !StringUtil.isEmpty(dkmmipush)) {
                MiPushClient.registerPush(x.app().getApplicationContext(), pushMiAppId, pushMiAppKey);
                MiPushClient.setAlias(x.app().getApplicationContext(), DeviceUtil.getOneDeviceId(), null);
            }
            //如果是华为手机则初始化华为推送
            else if (SYS_EMUI.equals(system) && !StringUtil.isEmpty(dkmhuaweipush)) {

                AKLogUtil.d("system huawei");

                PushManager.requestToken(AkSDK.getInstance().getActivity());
            }
            //其他或未识别出的手机系统，个推开关打开则初始化个推
            else if (!StringUtil.isEmpty(dkmgetuipush)) {
                // initialize runs before registerPushIntentService, and both calls use the
                // application context.
                com.igexin.sdk.PushManager.getInstance().initialize(x.app().getApplicationContext(), DkmGetuiPushService.class);
                com.igexin.sdk.PushManager.getInstance().registerPushIntentService(x.app().getApplicationContext(), DkmGetuiIntentService.class);
            }
        }
    }

    @Override
    public void loginSuccess(JSONObject jsonObject){

        JDownloadManager.prepare();

    }


    /**
     * Returns SYS_MIUI, SYS_EMUI, SYS_FLYME or "" when nothing matches or build.prop cannot be
     * read. MIUI keys are checked before EMUI keys, so the first match wins.
     */
    public static String getSystem() {
        String SYS = "";
        try {
            Properties prop = new Properties();
            // Try-with-resources closes the stream even when load throws. Any IOException is
            // caught below and leaves the result empty.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                prop.load(in);
            }
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                SYS = ProxyPushPlugin.SYS_MIUI;
            } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    ||prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                SYS = ProxyPushPlugin.SYS_EMUI;
            } else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
                SYS = ProxyPushPlugin.SYS_FLYME;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SYS;
    }

    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. Because get is static, the receiver passed to invoke is ignored.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }
}
