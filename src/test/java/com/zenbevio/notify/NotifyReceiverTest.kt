package com.zenbevio.notify

import android.Manifest
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v4.app.JobIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * JobIntentService keeps one enqueuer per service in a static map, bound to the JobScheduler of the
 * first test's application; each test forgets it, as a new process would.
 */
fun forgetWorkEnqueuers() {
    val field = JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer")
    field.isAccessible = true
    (field.get(null) as MutableMap<*, *>).clear()
}

@RunWith(RobolectricTestRunner::class)
class NotifyReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    @Before
    fun newProcess() = forgetWorkEnqueuers()

    @Test
    fun broadcastIsQueuedOnAlermService() {
        context.sendBroadcast(Intent(context, NotifyReceiver::class.java).putExtra("key", "value"))
        shadowOf(Looper.getMainLooper()).idle()

        val job = scheduler.getPendingJob(NotificationIntentKeys.getBehaviorTypeOne())!!
        assertEquals(AlermService::class.java.name, job.service.className)
        // JobScheduler can bind to the service only when the manifest declares it so.
        assertEquals(
            Manifest.permission.BIND_JOB_SERVICE,
            context.packageManager.getServiceInfo(job.service, 0).permission
        )
    }

    @Test
    fun nullContextOrIntentQueuesNothing() {
        NotifyReceiver().onReceive(context, null)
        NotifyReceiver().onReceive(null, Intent("tap"))

        assertTrue(scheduler.allPendingJobs.isEmpty())
    }
}
