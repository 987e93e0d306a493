/*
 * Routes taps on the temperature notification without showing any screen of its own: onCreate
 * reads the intent action set by NotificationService, starts the matching screen and then
 * finishes. Logo and normal-temperature taps reopen the app through WelcomeActivity in a cleared
 * task; the cool-down tap goes to AnalyseActivity above MainActivity when usage-stats access is
 * granted, and otherwise to MainActivity with a cool-down action.
 */
package com.ralretia.cooler.notification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ralretia.cooler.ui.AnalyseActivity
import com.ralretia.cooler.ui.BaseActivity
import com.ralretia.cooler.ui.splash.WelcomeActivity
import com.safedk.android.utils.Logger

class NotifyDelegateActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun safeStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            // A null intent starts nothing.
            if(intent == null)
                return;
            activity.startActivity(intent);
        
        }
    }

    private fun startWelcomeActivity() {
        val intent = Intent(
            this,
            WelcomeActivity::class.java
        ).apply {
            // CLEAR_TASK only works together with NEW_TASK; both together leave WelcomeActivity as
            // the only activity in the task.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        safeStartActivity(this, intent)
    }

    private fun startTargetActivity(cls: Class<*>, extras: Bundle? = null) {
        val sub = Intent(this, cls)
        extras?.let { sub.putExtras(it) }
        val main = Intent(this, com.ralretia.cooler.ui.main.MainActivity::class.java)
            .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
        // The flags on the first intent clear the task, then sub is stacked above main, so Back
        // from the target returns to MainActivity.
        startActivities(arrayOf(main, sub))
    }

    private fun startCoolDownActivity() {
        val coolBundle = Bundle().apply {
            // The value 2 is passed to the target under from_type.
            putInt("from_type", 2)
        }
        if (com.ralretia.cooler.permission.usagestats.UsageStatsGuide.hasUsageStatsPermission()) {
            startTargetActivity(
                AnalyseActivity::class.java,
                coolBundle
            )
            overridePendingTransition(0, 0)
        } else {
            val target = Intent(
                this,
                com.ralretia.cooler.ui.main.MainActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // This literal is not the value of NotificationService.ACTION_COOL_DOWN, so
                // MainActivity has to match this exact string.
                action = "ACTION_COOL_DOWN"
                putExtras(coolBundle)
            }
            safeStartActivity(this, target)
        }
    }

    private fun openFromLogo() {
        startWelcomeActivity()
    }

    private fun openFromNormalTemp() {
        startWelcomeActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.action?.let {
            when (it) {
                NotificationService.ACTION_COOL_LOGO -> {
                    openFromLogo()
                }

                NotificationService.ACTION_COOL_DOWN -> {
                    startCoolDownActivity()
                }

                NotificationService.ACTION_NORMAL_TEMP -> {
                    openFromNormalTemp()
                }
            }
        }
        // Runs for every action, including null or unknown ones, so this activity never stays on
        // screen.
        finish()
    }
}
