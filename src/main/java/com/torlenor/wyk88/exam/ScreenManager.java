package com.torlenor.wyk88.exam;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the question screens that were opened, so the result screen can close them all.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private final ArrayList<Activity> activities = new ArrayList<>();

    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popAllActivityAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
