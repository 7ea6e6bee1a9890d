package com.zenbevio.notify

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

class CleraUnityNotification : BroadcastReceiver() {

    override fun onReceive(_context: Context?, _intent: Intent?) {
        // Exceptions are logged here instead of being thrown out of onReceive.
        try {
            Log.d("zhuankuai", "recevier CleraUnityNotification")
            if (_context == null || _intent == null) {
                return
            }
            val packageName = _context.packageName
            // The action id and extra data are stored in NotificationExtras before the app is
            // brought forward; a missing one is stored as "".
            NotificationExtras.setActionId(_intent.extras?.getString(NotificationIntentKeys.getActionIdKey()) ?: "")
            NotificationExtras.setExtraData(_intent.extras?.getString(NotificationIntentKeys.getExtraDataKey()) ?: "")
            // If a process named after the package is running, the Unity activity is started
            // directly; otherwise the launcher intent is used.
            if (isAppAlive(_context, packageName)) {
                Log.d("zhuankuai", "1")
                val _um_play: ComponentName =
                    ComponentName(packageName, "com.unity3d.player.UnityPlayerActivity")
                val intent1: Intent = Intent()
                intent1.action = "android.intent.action.MAIN"
                // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which a receiver context needs to start an
                // activity.
                intent1.flags = 0x10000000
                intent1.component = _um_play
                _context.startActivity(intent1)
            }else{
                Log.d("zhuankuai", "2")
                val intent2 = _context.packageManager?.getLaunchIntentForPackage(packageName)
                // getLaunchIntentForPackage gives null when the package has no launcher activity,
                // and then nothing starts.
                if (intent2 != null) {
                    intent2.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    _context.startActivity(intent2)
                }
            }


            // Behavior type two is queued after either launch path.
            val _intent_test = Intent(_context, AlermService::class.java)
                .putExtra(
                    NotificationIntentKeys.getBehaviorKey(),
                    NotificationIntentKeys.getBehaviorTypeTwo()
                )

            AlermService.enqueue(_context, _intent_test)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.d("zhuankuai", ex.toString())
        }
    }

    /**
     * Compares by process name, because the default main process is named after the package.
     */
    private fun isAppAlive(_context: Context?, processName: String): Boolean {
        val activityManager = _context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = activityManager.runningAppProcesses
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
