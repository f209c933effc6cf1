/*
 * Builds a mailto intent to the configured support address, with a branded subject and a body
 * prefilled with the app version and device details, then starts it from the given activity.
 */
package com.fenbevex.newsapps.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.fenbevex.newsapps.BuildConfig
import com.fenbevex.newsapps.NewsAppConfiguration

/**
 * Opens the user's mail app on a feedback message to the station's support address.
 */
class EmailFeedback {
    companion object Factory {
        fun openEmailFeedback(activity: Activity) {
            val configuration = NewsAppConfiguration.getConfiguration()
            val body = "App version: ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})\n" +
                    "Android: ${Build.VERSION.RELEASE}\nDevice: ${Build.MODEL}\n\n"
            // ACTION_SENDTO with a mailto uri lets only mail apps handle the intent.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + configuration.supportEmail))
                    .putExtra(Intent.EXTRA_SUBJECT, "${configuration.brandName} Android feedback")
                    .putExtra(Intent.EXTRA_TEXT, body)
            activity.startActivity(intent)
        }
    }
}
