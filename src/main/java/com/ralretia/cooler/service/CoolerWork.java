package com.ralretia.cooler.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * WorkManager worker for the commands of WorkerService; input "work" = {action, package name, ...}.
 */
public class CoolerWork extends Worker {

    public CoolerWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String[] work = getInputData().getStringArray("work");
        if (work != null && work.length > 1) {
            WorkerService.runCommand(work[0], work[1]);
        }
        return Result.success();
    }
}
