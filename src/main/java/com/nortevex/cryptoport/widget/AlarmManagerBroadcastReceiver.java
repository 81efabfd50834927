package com.nortevex.cryptoport.widget;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.DataManager;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver
{
    public final static String ACTION_AUTO_UPDATE = "AUTO_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only the action that AppWidgetAlarm broadcasts triggers work here; every other action is
        // ignored.
        if (intent.getAction().equals(ACTION_AUTO_UPDATE))
        {
            // Coin data is requested before exchange data. Both calls pass null as the second
            // argument.
            DataManager.getInstance().updateCoinData(context, null);
            DataManager.getInstance().updateExchangesData(context, null);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.wallet_widget);
            remoteViews.setOnClickPendingIntent(R.id.btnOpenApp, pendingIntent);
        }
    }
}
