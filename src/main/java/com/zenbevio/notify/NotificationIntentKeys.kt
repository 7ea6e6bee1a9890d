package com.zenbevio.notify

/**
 * Keeps the intent extra keys and the two behavior numbers in one place, so the receivers and
 * AlermService agree on them. Type one serves as the JobIntentService job id, and type two as the
 * value of the behavior extra.
 */
object NotificationIntentKeys {
    // 通知常量
    private const val BEHAVIOR_TYPE_ONE = 1
    private const val BEHAVIOR_KEY = "behavior"
    private const val ACTION_ID_KEY = "action_id"
    private const val EXTRA_DATA_KEY = "extra_data"
    private const val BEHAVIOR_TYPE_TWO = 2

    fun getBehaviorTypeOne(): Int {
        return BEHAVIOR_TYPE_ONE
    }

    fun getBehaviorTypeTwo(): Int {
        return BEHAVIOR_TYPE_TWO
    }
    fun getBehaviorKey(): String {
        return BEHAVIOR_KEY
    }
    fun getActionIdKey(): String {
        return ACTION_ID_KEY
    }
    fun getExtraDataKey(): String {
        return EXTRA_DATA_KEY
    }

}
