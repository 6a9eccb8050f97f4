/*
 * Process-wide registry of live activities. One eagerly created singleton holds a list that
 * callers add to and remove from, and the finish methods walk it. Each loop iterates over a copy,
 * so an activity removing itself during finish cannot disturb the iteration.
 */
package com.zenvatra.yntx.utlis;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面栈，由 BaseActivity 维护
 */
public class ActivityUtils {
    private static final ActivityUtils instance = new ActivityUtils();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // The class match is exact, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) activity.finish();
        }
    }

    public void finishAllActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(cls)) activity.finish();
        }
    }

    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is emptied right after the finish calls, without waiting for each activity to
        // remove itself.
        activities.clear();
    }
}
