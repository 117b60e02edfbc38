/*
 * Looks up a resource id from its type and entry name in the running app's own package.
 */
package com.telmeno.sdk.util;

import android.content.Context;

/**
 * Resource ids by name (the app has no R class of its own).
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
