/*
 * Checks through Robolectric that a tap broadcast to CleraUnityNotification stores its action id
 * and extra data in NotificationExtras, starts the Unity player activity and leaves a pending job
 * under NotificationIntentKeys.getBehaviorTypeOne(). Each test sends its broadcast through tap,
 * which idles the main looper so the receiver has already run when the asserts read the started
 * activities and the JobScheduler.
 */
package com.zenbevio.notify

import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CleraUnityNotificationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    /**
     * Without clearing the enqueuer map, later tests would queue work on the first test's
     * JobScheduler and getPendingJob here would return null.
     */
    @Before
    fun newProcess() = forgetWorkEnqueuers()

    private fun tap(intent: Intent) {
        // setClass makes the broadcast explicit, so only this receiver gets it.
        context.sendBroadcast(intent.setClass(context, CleraUnityNotification::class.java))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapWithExtras(actionId: String, extraData: String) = tap(
        Intent().putExtra(NotificationIntentKeys.getActionIdKey(), actionId)
            .putExtra(NotificationIntentKeys.getExtraDataKey(), extraData)
    )

    @Test
    fun runningGameIsBroughtForward() {
        tapWithExtras("open_shop", "{\"gift\":3}")

        assertEquals("open_shop", NotificationExtras.getActionId())
        assertEquals("{\"gift\":3}", NotificationExtras.getExtraData())
        val started = shadowOf(context).nextStartedActivity
        assertEquals(ComponentName(context.packageName, "com.unity3d.player.UnityPlayerActivity"), started.component)
        assertEquals(Intent.ACTION_MAIN, started.action)
        // assertEquals on the whole flags value also proves that no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
        assertNotNull(scheduler.getPendingJob(NotificationIntentKeys.getBehaviorTypeOne()))
    }

    @Test
    fun stoppedGameIsLaunchedFromItsLauncherEntry() {
        // With only this foreign process listed, the game counts as not running.
        val other = ActivityManager.RunningAppProcessInfo().apply { processName = "other.process" }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setProcesses(listOf(other))
        // The game's launcher activity is the host's part.
        val launcher = ComponentName(context.packageName, "com.unity3d.player.UnityPlayerActivity")
        shadowOf(context.packageManager).addActivityIfNotPresent(launcher)
        // The launcher filter lets a launch-intent lookup for the package resolve to this
        // activity.
        shadowOf(context.packageManager).addIntentFilterForActivity(
            launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )

        tapWithExtras("daily", "")

        val started = shadowOf(context).nextStartedActivity
        assertEquals(launcher, started.component)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, started.flags)
        assertNotNull(scheduler.getPendingJob(NotificationIntentKeys.getBehaviorTypeOne()))
    }

    @Test
    fun tapWithoutValuesStillBringsGameForwardAndNullArgumentsDoNothing() {
        tapWithExtras("first", "kept")
        // Clearing the first tap's activity and job means the checks below see only what the null
        // calls do.
        shadowOf(context).clearNextStartedActivities()
        scheduler.cancelAll()

        CleraUnityNotification().onReceive(null, Intent())
        CleraUnityNotification().onReceive(context, null)
        assertNull(shadowOf(context).nextStartedActivity)
        assertTrue(scheduler.allPendingJobs.isEmpty())

        // The action id reads "" rather than "first", so a missing extra overwrites the stored
        // value instead of keeping it.
        tap(Intent().putExtra(NotificationIntentKeys.getExtraDataKey(), "only"))
        assertEquals("", NotificationExtras.getActionId())
        tap(Intent())
        assertEquals("", NotificationExtras.getExtraData())
        assertNotNull(shadowOf(context).nextStartedActivity)
        assertNotNull(scheduler.getPendingJob(NotificationIntentKeys.getBehaviorTypeOne()))
    }
}
