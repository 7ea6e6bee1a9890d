/*
 * Handles a notification tap. It copies the action id and extra data from the intent into
 * NotificationExtras, then brings the app forward. If a process named after the package is
 * running, it starts UnityPlayerActivity directly; otherwise it uses the package's launch intent.
 * Either way it then queues behavior-type-two work for AlermService. Any exception is caught and
 * logged, so a failure in one step skips the rest without crashing the receiver.
 */
package com.zenbevio.notify

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

class CleraUnityNotification : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            Log.d("zhuankuai", "recevier CleraUnityNotification")
            // If either argument is null, nothing is stored, started or queued.
            if (context == null || intent == null) {
                return
            }
            val packageName = context.packageName
            // The action id and extra data are stored in NotificationExtras before the app is
            // brought forward; a missing one is stored as "".
            NotificationExtras.setActionId(intent.extras?.getString(NotificationIntentKeys.getActionIdKey()) ?: "")
            NotificationExtras.setExtraData(intent.extras?.getString(NotificationIntentKeys.getExtraDataKey()) ?: "")
            // An app's main process is named after its package by default, so this asks whether
            // the app is already running.
            if (isAppAlive(context, packageName)) {
                Log.d("zhuankuai", "1")
                val unityPlayerActivity: ComponentName =
                    ComponentName(packageName, "com.unity3d.player.UnityPlayerActivity")
                val unityIntent: Intent = Intent()
                unityIntent.action = Intent.ACTION_MAIN
                // A receiver context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                unityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                unityIntent.component = unityPlayerActivity
                context.startActivity(unityIntent)
            }else{
                Log.d("zhuankuai", "2")
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity; then no activity starts, but the service work below is still queued.
                val launchIntent = context.packageManager?.getLaunchIntentForPackage(packageName)
                if (launchIntent != null) {
                    launchIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    context.startActivity(launchIntent)
                }
            }


            // This runs after either branch, so every non-null tap queues one work item whose
            // behavior extra is 2.
            val behaviorTwoWork = Intent(context, AlermService::class.java)
                .putExtra(
                    NotificationIntentKeys.getBehaviorKey(),
                    NotificationIntentKeys.getBehaviorTypeTwo()
                )

            AlermService.enqueue(context, behaviorTwoWork)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.d("zhuankuai", ex.toString())
        }
    }

    private fun isAppAlive(context: Context?, processName: String): Boolean {
        val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = activityManager.runningAppProcesses
        // Only processes this app is allowed to see are listed, and the first name matching the
        // package returns true.
        processInfos.forEach {
            if (it.processName == processName) {
                Log.i(
                    "NotificationLaunch",
                    String.format("the %s is running, isAppAlive return true", processName)
                )
                return true
            }
        }
        Log.i(
            "NotificationLaunch",
            String.format("the %s is not running, isAppAlive return false", processName)
        )
        return false
    }

}
