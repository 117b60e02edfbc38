/*
 * Static helpers for packages and files: comparing an archive's version with an installed package,
 * checking for two fixed installed apps, running a shell chmod, creating directories recursively,
 * reading and writing single keys of a properties file, and GBK URL decoding.
 */
package com.telmeno.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Properties;

public class FileUitl {
    public static String PAY_APPNAME = "com.telmeno.pay";

    public static int getAPKVersionCode(Context context, String apkpath) {

        // A null result, from an unreadable archive, throws on the next line.
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        return pi.versionCode;
    }
    public static boolean isAliPayInstalled(Context context){
        // True when an installed activity resolves a view intent for this fixed URI; the intent is
        // only resolved, never started.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName!=null;
    }
    public static boolean isWeixinAvilible(Context context) {
        try {
            // Only checks that the fixed package name exists; any exception other than
            // NameNotFoundException propagates.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName, String apkpath) {
        // The archive's version is read first, and an installed package counts only if its
        // versionCode is at least that value, e.g. archive 5 with installed 7 is true and with
        // installed 4 is false. A null packageName scans the whole list and returns false.
        int apkVersionCode = getAPKVersionCode(context, apkpath);
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (packageName != null && packageName.equals(pinfo.get(i).packageName) && pinfo.get(i).versionCode >= apkVersionCode) {
                return true;
            }
        }
        return false;
    }


    public static void chmod(String permission, String path) {
        try {
            // The process is started but the method neither waits for it nor reads its exit
            // status.
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean createFile(File file) throws IOException {
        // Parent directories are created only when the file is missing; createNewFile then returns
        // false if the file already existed.
        if (!file.exists()) {
            makeDir(file.getParentFile());
        }
        return file.createNewFile();
    }

    public static void makeDir(File dir) {
        // Recurses up to the first existing ancestor, then calls mkdir on the way back down, so
        // the topmost missing directory is created first.
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }

    public static String getProperites(String filePath, String key) {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(filePath)) {
            properties.load(in);
            // A missing key falls back to no and then to an empty string, so a key stored with the
            // value no also reads back as empty; an unreadable file also gives an empty string.
            String value = properties.getProperty(key, "no");
            return "no".equals(value) ? "" : value;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void saveProperties(String filePath, String key, String value) {

        File file = new File(filePath);
        try {
            createFile(file);
            Properties properties = new Properties();
            // The reading stream is closed before FileWriter opens because FileWriter truncates
            // the file; the file is then rewritten with every loaded key plus the new value.
            try (FileInputStream in = new FileInputStream(filePath)) {
                properties.load(in);
            }
            properties.setProperty(key, value);

            try (FileWriter fw = new FileWriter(filePath)) {
                properties.store(fw, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getURLDecoderString(String str) {
        if (null == str) return "";
        String result = "";
        try {
            // Decodes as GBK; malformed % escapes throw IllegalArgumentException, which this
            // method does not catch.
            result = URLDecoder.decode(str, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
