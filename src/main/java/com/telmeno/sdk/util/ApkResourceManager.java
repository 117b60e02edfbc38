/*
 * Builds a Resources object that reads from a resource package at a given file path.
 * createAssetManager makes a new AssetManager through reflection and adds the path with the hidden
 * addAssetPath method. createResources then pairs it with the display metrics and configuration of
 * the caller's own resources.
 */
package com.telmeno.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ApkResourceManager {

    private AssetManager createAssetManager(String skinFilePath) {

        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPathMethod = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPathMethod.invoke(assetManager, skinFilePath);
            return assetManager;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure is printed and reported as null.
        return null;

    }

    private Resources createResources(Context context, AssetManager assetManager) {
        Resources superRes = context.getResources();
        return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }

    /**
     * 根据 skinFilePath 获取对应的 Resources
     **/
    public Resources loadSkinRes(Context context, String skinFilePath) {

        // A null or empty path returns null before any reflection; any exception later also gives
        // null.
        if (TextUtils.isEmpty(skinFilePath)) return null;

        try {

            AssetManager assetManager = createAssetManager(skinFilePath);

            return createResources(context, assetManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
