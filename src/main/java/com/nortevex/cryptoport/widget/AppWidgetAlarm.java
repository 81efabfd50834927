/*
 * Schedules and cancels a repeating wall-clock alarm that broadcasts the AUTO_UPDATE action, which
 * AlarmManagerBroadcastReceiver handles by refreshing data and redrawing the widget. startAlarm
 * and stopAlarm build their PendingIntents from the same action and request code, so stopAlarm
 * cancels the alarm startAlarm set.
 */
package com.nortevex.cryptoport.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AppWidgetAlarm
{
    private final int ALARM_ID = 0;
    /**
     * 3 * 1000 = 3000 ms, used both as the delay before the first alarm and as the repeat period.
     */
    private final int INTERVAL_MILLIS = 3 * 1000;
    private Context mContext;

    public AppWidgetAlarm(Context context)
    {
        mContext = context;
    }

    public void startAlarm() {
        final Calendar TIME = Calendar.getInstance();
        TIME.add(Calendar.MILLISECOND, INTERVAL_MILLIS);

        Intent intent = new Intent(AlarmManagerBroadcastReceiver.ACTION_AUTO_UPDATE);
        // The action and request code ALARM_ID must stay identical in stopAlarm, or its cancel will
        // not match this PendingIntent.
        final PendingIntent pIntent = PendingIntent.getBroadcast(mContext, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // RTC does not wake the device, so alarms that fall due while it sleeps are delivered when
        // it wakes.
        alarm.setRepeating(AlarmManager.RTC,
                TIME.getTimeInMillis(),
                INTERVAL_MILLIS, pIntent);
    }

    public void stopAlarm() {
        Intent intent = new Intent(AlarmManagerBroadcastReceiver.ACTION_AUTO_UPDATE);
        final PendingIntent pIntent = PendingIntent.getBroadcast(mContext, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pIntent);
    }

}
