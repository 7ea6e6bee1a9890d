/*
 * Holds the latest notification action id and extra data in process-wide static fields.
 * CleraUnityNotification writes them before opening the app, and other code reads them back
 * through the getters.
 */
package com.zenbevio.notify

class NotificationExtras {
    companion object NotificationExtrasCompanion {

        /**
         * The values live only as long as the process; a fresh process starts again from the
         * initial values.
         */
        private var actionId: String = ""
        private var extraData: String = ""


        fun setActionId(actionId: String) {
            NotificationExtras.actionId = actionId
        }

        fun setExtraData(extraData: String) {
            NotificationExtras.extraData = extraData
        }

        fun getActionId(): String {
            return actionId
        }

        fun getExtraData(): String {
            return extraData
        }


    }
}
