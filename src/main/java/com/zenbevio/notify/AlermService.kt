/*
 * Provides a JobIntentService and a companion helper that queues intents as work for it, under the
 * job id returned by NotificationIntentKeys.getBehaviorTypeOne().
 */
package com.zenbevio.notify

import android.content.Context
import android.content.Intent
import android.support.v4.app.JobIntentService

class AlermService : JobIntentService() {
    companion object { //启动服务
        /**
         * JobIntentService requires the same job id for all work queued for one service class, so
         * every caller goes through this helper and shares id 1.
         */
        fun enqueue(context: Context, intent: Intent) {
            enqueueWork(
                context, AlermService::class.java,
                NotificationIntentKeys.getBehaviorTypeOne(), intent
            )
        }
    }

    override fun onHandleWork(intent: Intent) {
    }

}
