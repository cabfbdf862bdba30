/*
 * Registers a repeating wake-up alarm that sends a broadcast to DailyArticleReceiver about once a
 * day, starting at the next noon in local time.
 */
package com.talvatia.PocketWelderHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class DailyArticleScheduler {
    public static void scheduleDailyArticleSubmission(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DailyArticleReceiver.class);
        // Request code 0 with the same intent yields the same PendingIntent on every call, and an
        // alarm set with an equal PendingIntent replaces the earlier one, so calling this again
        // does not stack alarms.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // Only hour, minute and second are changed, so the date stays today. For example, called
        // at 15:30 the first trigger falls on tomorrow's noon; called at 09:00 it falls on today's
        // noon.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12); // Noon
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // If time has already passed today, set for next day
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // getSystemService can return null, in which case no alarm is set and nothing is reported.
        if (alarmManager != null) {
            // RTC_WAKEUP uses wall-clock time and wakes the device; the inexact repeat lets the
            // system shift each delivery, so it will not land at noon sharp.
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent
            );
        }
    }
}
