/*
 * Forwards each broadcast it receives, unchanged, to AlermService as JobIntentService work. It
 * logs a null context or intent separately and queues work only when both are present.
 */
package com.zenbevio.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

//广播接收
class NotifyReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context?, intent: Intent?) {
        if(context == null){
            Log.d("zhuankuai","recevier context = null")
        }
        if(intent == null){
            Log.d("zhuankuai","recevier Intent = null")
        }
        if(context != null && intent != null){
            Log.d("zhuankuai","recevier context ="+context+"  intent ="+intent)
            // The received intent, including all its extras, becomes the work item itself.
            AlermService.enqueue(context,intent)
        }
    }

}
