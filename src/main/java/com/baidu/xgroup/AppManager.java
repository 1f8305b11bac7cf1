package com.baidu.xgroup;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the activities that are alive. The application adds each activity when it is created
 * and removes it when it is destroyed.
 */
public class AppManager {

    public static Stack<Activity> activityStack = new Stack<>();
    public static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it unless it is already finishing (as it
     * is when this runs from onActivityDestroyed).
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    public void finishAllActivity() {
        // A copy is walked, because finishing may lead back into finishActivity.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
