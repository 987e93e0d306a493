package com.ralretia.cooler.ui;

import androidx.fragment.app.FragmentActivity;

import com.ralretia.cooler.utils.MainThreadHandler;

/**
 * 应用各页面的基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 初始化页面视图, 子类在 setContentView 之后调用
     */
    public void initViews() {
    }

    /**
     * 开始降温流程, 由降温页面实现
     */
    public void startCooling() {
    }

    public void postTask(Runnable task, long delayMillis) {
        MainThreadHandler.postDelayed(task, delayMillis);
    }

    public void removeTask(Runnable task) {
        MainThreadHandler.removeCallbacks(task);
    }

    public void runAfterDelay(Runnable task, long delayMillis) {
        postTask(task, delayMillis);
    }
}
