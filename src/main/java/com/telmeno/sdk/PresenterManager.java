/*
 * Process-wide cache that creates a presenter by reflection from its simple class name on the
 * first request and returns that same object afterwards.
 */
package com.telmeno.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenters by class name in com.telmeno.sdk.mvp.presenter, one instance each.
 */
public class PresenterManager {

    private static PresenterManager instance;
    private final Map<String, Object> presenters = new HashMap<>();

    private PresenterManager() {
    }

    public static synchronized PresenterManager getInstance(Context context) {
        // Lazy creation under the class lock keeps a single instance even when threads race.
        if (instance == null) {
            instance = new PresenterManager();
        }
        return instance;
    }

    public synchronized Object getPresenter(String name) {
        Object presenter = presenters.get(name);
        if (presenter == null) {
            try {
                // The class needs a public no-argument constructor; e.g. "PayPresenter" becomes
                // com.telmeno.sdk.mvp.presenter.PayPresenter.
                presenter = Class.forName("com.telmeno.sdk.mvp.presenter." + name).newInstance();
                presenters.put(name, presenter);
            } catch (Exception e) {
                // On failure nothing is cached and null is returned, so the next call with that
                // name tries again.
                e.printStackTrace();
            }
        }
        return presenter;
    }
}
