package com.nortevex.cryptoport.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.listener.OnRefreshListener;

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
            // UpdateService renders the widget and pushes it through AppWidgetManager: now, with
            // the stored data, and again whenever a refresh lands.
            final Context appContext = context.getApplicationContext();
            OnRefreshListener onRefreshListener = new OnRefreshListener() {
                @Override
                public void onRefreshData() {
                    appContext.startService(new Intent(appContext, UpdateService.class));
                }
            };
            // Coin data is requested before exchange data.
            DataManager.getInstance().updateCoinData(context, onRefreshListener);
            DataManager.getInstance().updateExchangesData(context, onRefreshListener);
            onRefreshListener.onRefreshData();
        }
    }
}
