/*
 * Started service that renders the wallet widget. onStartCommand builds a fresh RemoteViews from
 * the wallet_widget layout and parks it, with the application context, in UserPrefManager's shared
 * fields. WalletWidget.updateView then fills it, and AppWidgetManager pushes it to every
 * WalletWidget instance.
 */
package com.nortevex.cryptoport.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.UserPrefManager;

import java.util.Calendar;

public class UpdateService extends Service
{
    /**
     * Fields are not zero-padded, so 9:05:03 comes out as "9:5:3".
     */
    private String getCurrentDateTime()
    {
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int sec = c.get(Calendar.SECOND);
        return hour + ":" +  minute + ":" + sec;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is unsupported; the service is only started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.wallet_widget);

        // Both fields must be set before updateView, which reads them and does nothing while
        // either is null.
        UserPrefManager.getInstance().remoteViews = remoteViews;
        UserPrefManager.getInstance().remoteContext = getApplicationContext();
        WalletWidget.updateView();

        ComponentName watchWidget = new ComponentName(this, WalletWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetManager.updateAppWidget(watchWidget, remoteViews);

        return super.onStartCommand(intent, flags, startId);
    }
}
