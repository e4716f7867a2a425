package com.evlelor.adan_today.notifications;

import android.content.Context;

// PLACEHOLDER: replaced by its issue's work.
public class NotificationHelper {

    public void cancelAlarms(Context context) {
    }

    public void scheduleAlarms(Context context) {
    }
}
