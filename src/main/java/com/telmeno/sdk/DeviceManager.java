/*
 * Resolves the app's identifiers and distribution channel once and publishes them through public
 * static fields. The first getInstance call runs getGameAndAppId, which fills imeil from Util,
 * appid, gameid and appKey from manifest meta-data, and agentid from the channel when it is
 * numeric, else from the 58WAN_AGENT meta-data. getChannel tries the Walle channel embedded in the
 * APK, then falls back to scanning the APK's zip entries for a META-INF/gamechannel name. Later
 * getInstance calls reuse the first instance and ignore their context.
 */
package com.telmeno.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.telmeno.sdk.util.MgLog;
import com.telmeno.sdk.util.Util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceManager {
    private static DeviceManager mManager;
    public static String appid;
    public static String gameid;
    /**
     * Kept when the manifest has no meta-data or the package lookup fails.
     */
    public static int agentid = 100;
    public static String imeil;
    public static String appKey;
    private static final String KEY = "wl";
    /**
     * Keys are built from KEY, so KEY_TOKEN is "wl_token" and KEY_ISAUTO is "wl_isAuto_login".
     */
    private static final String KEY_TOKEN = KEY + "_token";
    private static final String KEY_USERNAME = KEY + "_username";
    private static final String KEY_ISAUTO = KEY + "_isAuto_login";

    private DeviceManager(Context context) {
        init(context);
    }

    /**
     * Double-checked creation; only the first caller's context is used, and the ids are computed
     * once in the constructor.
     */
    public static DeviceManager getInstance(Context context) {
        if (mManager == null) {
            synchronized (DeviceManager.class) {
                if (mManager == null) {
                    mManager = new DeviceManager(context);
                }
            }
        }
        return mManager;
    }

    private void init(Context context) {
        getGameAndAppId(context);
    }

    private void getGameAndAppId(Context context){
        PackageManager manager = context.getPackageManager();
        imeil = getImei(context);
        ApplicationInfo appInfo = null;
        try {
            appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null){
                // Bundle.getInt yields 0 for an absent key, so a missing id becomes "0" rather
                // than null.
                appid  = metaData.getInt("58WAN_APPID") + "";
                gameid = metaData.getInt("58WAN_GAMEID") + "";
                // String.valueOf of an int is never empty, so the emptiness check below always
                // lets the agent value through.
                String agent = String.valueOf(metaData.getInt("58WAN_AGENT"));
                appKey = metaData.getString("58WAN_APPKEY");
                String channel = getChannel(context);
                MgLog.msg("channel = " + channel);
                try {
                    // Example: channel "1203" sets agentid 1203; an empty channel with 58WAN_AGENT
                    // 77 sets 77; channel "abc" throws NumberFormatException and the catch falls
                    // back to 77.
                    if (channel == null || "".equals(channel)){
                        if (!TextUtils.isEmpty(agent)) {
                            agentid = Integer.parseInt(agent);
                        }

                    }else {
                        agentid = Integer.parseInt(channel);
                        MgLog.msg("不为空");
                    }

                    MgLog.msg("agentid =" + agentid);
                } catch (NumberFormatException e) {
                    // A channel name that is not a number falls back to the app's own agent.
                    agentid = Integer.parseInt(agent);
                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getChannel(Context context) {
        // "100" is the default passed in, and a result equal to it is treated as no Walle channel,
        // moving on to the zip scan.
        String channel = WalleChannelReader.getChannel(context,"100");
        if (!TextUtils.isEmpty(channel) && !channel.equals("100")) {
            return channel;
        }

        // 未写入 Walle 渠道时，从 META-INF/gamechannel_xxx 文件名中读取
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        String ret = "";
        ZipFile zipFile = null;
        try {
            // Opens the installed APK as a zip; the first entry whose name starts with
            // META-INF/gamechannel wins, and the finally block closes the file on every path.
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/gamechannel")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the second "_"-separated piece: "META-INF/gamechannel_1203" and
        // "META-INF/gamechannel_1203_x" both give "1203"; with no entry ret stays "", split yields
        // one element and "" is returned.
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.split("_")[1];
        }

        return "";
    }

    /**
     * When Util throws, the previous imeil value is returned, null on the first call.
     */
    public String getImei(Context context) {
        try {
            imeil = Util.getUniquePsuedoID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imeil;
    }

}
