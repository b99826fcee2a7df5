package com.valsaza.valsaza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * The application. Keeps the activities that registered themselves through addActivity, so a
 * whole flow of screens can be closed at once with exit().
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; null until the application object has been created.
     */
    private static MyApplication instance;
    //应用上下文
    public static Context context;
    /**
     * Activities stay listed until exit or exitOne, even if they finish by themselves in the
     * meantime.
     */
    private List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭所有添加的Activity
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Cleared after the loop, not inside it, so the list is not changed while being iterated.
        activityList.clear();
    }

    /**
     * Finishes this activity, whether or not it was added.
     */
    public void exitOne(Activity activity) {
        activityList.remove(activity);
        activity.finish();
    }
}
