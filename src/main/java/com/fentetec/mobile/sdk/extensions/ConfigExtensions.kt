/*
 * Read-only extension properties expose the attribute map and the notification config's default
 * channel, raw content intent and extenders, while a top-level getInstance forwards an app id to
 * SdkRegistry.getInstance.
 */
package com.fentetec.mobile.sdk.extensions

import android.app.NotificationChannel
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.fentetec.mobile.sdk.AttributeValue
import com.fentetec.mobile.sdk.NotificationConfig
import com.fentetec.mobile.sdk.SdkRegistry
import com.fentetec.mobile.sdk.model.AttributeMap

val AttributeMap.internalAttributes: MutableMap<String, AttributeValue<*>>
    get() = attributes

val NotificationConfig.internalDefaultNotificationChannel: NotificationChannel
    get() = defaultNotificationChannel

val NotificationConfig.rawContentIntent: Intent?
    get() = this.rawContentIntent

val NotificationConfig.extenders: HashSet<NotificationCompat.Extender>
    get() = this.extenders

/**
 * Holds no state of its own; each call goes straight to SdkRegistry.
 */
fun getInstance(appId: String): SdkRegistry =
    SdkRegistry.getInstance(appId)
