package com.fenbevex.newsapps.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The "updated" label of a time: minutes ago within the hour, then the clock time today, else the
 * date and time.
 */
class UpdateDateUtils {
    companion object Factory {
        fun getMinutesAgoWithText(timeMillis: Long): Pair<Long, String> {
            val minutesAgo = (System.currentTimeMillis() - timeMillis) / 60000
            val date = Date(timeMillis)
            val midnight = Calendar.getInstance()
            midnight.set(Calendar.HOUR_OF_DAY, 0)
            midnight.set(Calendar.MINUTE, 0)
            val text = when {
                minutesAgo < 60 -> if (minutesAgo > 1) "$minutesAgo minutes ago" else "1 minute ago"
                date.after(midnight.time) -> SimpleDateFormat("hh:mm aa").format(date)
                else -> SimpleDateFormat("MMM d, yyyy hh:mm aa").format(date)
            }
            return Pair(minutesAgo, text)
        }
    }
}
