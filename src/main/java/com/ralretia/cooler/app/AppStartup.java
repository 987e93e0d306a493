package com.ralretia.cooler.app;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

/**
 * 主进程启动时的初始化
 */
public class AppStartup {

    /**
     * 清单中没有 androidx.startup 的初始化 provider, WorkManager 在此初始化(receiver/PackRcv 使用)
     */
    public static void init(Application application) {
        // 每个进程一个 WorkManager (Robolectric 在同一进程里创建多个 Application)
        if (WorkManagerImpl.getInstance() == null) {
            WorkManager.initialize(application, new Configuration.Builder().build());
        }
    }
}
