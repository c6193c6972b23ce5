/*
 * Application subclass that publishes itself as a static singleton on creation and keeps a list of
 * activities registered through the add and remove calls.
 */
package com.pay.wst.aigo.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：提供全局实例（ToastUtils 等用它取 Context）并记录打开中的页面。
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * The ArrayList keeps duplicates, and remove drops only the first matching entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until the system runs onCreate, getInstance returns null.
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
