/*
 * Home-screen widget provider showing the wallet balance, total value and profit. onEnabled starts
 * the three-second AUTO_UPDATE alarm, and onDisabled cancels it along with the per-minute
 * UpdateService alarm that onUpdate schedules. updateView is static and works only on the
 * RemoteViews and context that UpdateService stores in UserPrefManager, so it draws nothing until
 * UpdateService has run, and UpdateService pushes the filled views afterwards.
 */
package com.nortevex.cryptoport.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.activity.MainActivity;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.listener.OnRefreshListener;
import com.nortevex.cryptoport.model.CViewItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implementation of App Widget functionality.
 */
public class WalletWidget extends AppWidgetProvider implements OnRefreshListener
{
    private PendingIntent pendingIntent;
    /**
     * Reused across the widget ids of one onUpdate call, so each id schedules the same
     * PendingIntent.
     */
    private PendingIntent service = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        for (int appWidgetId : appWidgetIds)
        {
            Intent intentOpenApp = new Intent(context, MainActivity.class);
            final PendingIntent pIntent = PendingIntent.getActivity(context, 0, intentOpenApp, 0);

            AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Start time is the top of the current hour, normally already past, so the first alarm
            // fires at once and then every 60000 ms.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Intent i = new Intent(context, UpdateService.class);

            if (service == null)
                service = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

            // Setting an alarm with an equal PendingIntent replaces the earlier one, so several
            // widget ids still leave one alarm.
            m.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 1000 * 60, service);
        }
        Log.e("Widget", "UpdateView");
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
    }

    @Override
    public void onDisabled(Context context)
    {
        new AppWidgetAlarm(context.getApplicationContext()).stopAlarm();
        // The service alarm that onUpdate set stops with the last widget too.
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel matches by component and request code 0, as in onUpdate; the flags take no part
        // in the match.
        m.cancel(PendingIntent.getService(context, 0, new Intent(context, UpdateService.class), 0));
    }

    @Override
    public void onEnabled(Context context)
    {
        new AppWidgetAlarm(context.getApplicationContext()).startAlarm();
    }

    public static void updateView()
    {
        RemoteViews remoteViews = UserPrefManager.getInstance().remoteViews;

        if (UserPrefManager.getInstance().remoteContext != null && UserPrefManager.getInstance().remoteViews != null)
        {
            Context context = UserPrefManager.getInstance().remoteContext;

            PendingIntent pIntentOpenApp = PendingIntent.getActivity(context, 0,
                    new Intent(context, MainActivity.class), 0);
            remoteViews.setOnClickPendingIntent(R.id.btnOpenApp, pIntentOpenApp);

            ArrayList<CViewItem> listCoins = new ArrayList<>();
            CViewItem summaryItem = DataManager.getInstance().getCViewItemWalletList(UserPrefManager.getInstance().remoteContext, listCoins).get(0);

            // total must hold at least two space-separated parts: "A B" gives balance "A" and
            // totalValue "B".
            String balance = summaryItem.total.split(" ")[0];
            String totalValue = summaryItem.total.split(" ")[1];

            remoteViews.setTextViewText(R.id.tvBalance, balance);
            remoteViews.setTextViewText(R.id.tvTotalCurrency, totalValue);

            // Profit is shown only when a cost is recorded; otherwise both fields show a dash.
            if (summaryItem.cost > 0)
            {
                String strChangedValue ="";
                // BTC keeps six decimals, e.g. 0.0123456 becomes "0.012346 "; other currencies
                // round to whole units, e.g. 1234.6 becomes "1,235 " in an English locale.
                if (summaryItem.costCurrency.equals("BTC"))
                    strChangedValue = String.format("%1$,.6f ", summaryItem.profit);
                else
                    strChangedValue = String.format("%1$,.0f ", summaryItem.profit);


                // Only a strictly positive percent gets a plus sign and green; zero and negatives
                // show red, with a negative keeping its own minus.
                if (summaryItem.profitPercent > 0)
                {
                    remoteViews.setTextViewText(R.id.tvProfit, "+" + strChangedValue + summaryItem.costCurrency);
                    remoteViews.setTextViewText(R.id.tvPercentChanged, "(+" + String.format("%1.1f", summaryItem.profitPercent) + "%)");
                    remoteViews.setTextColor(R.id.tvProfit, ContextCompat.getColor(context, R.color.colorTextGreen));
                    remoteViews.setTextColor(R.id.tvPercentChanged, ContextCompat.getColor(context, R.color.colorTextGreen));
                }
                else
                {
                    remoteViews.setTextColor(R.id.tvProfit, ContextCompat.getColor(context, R.color.colorTextRed));
                    // No parentheses here, unlike the positive branch: -4.2 shows as "-4.2%".
                    remoteViews.setTextViewText(R.id.tvPercentChanged, String.format("%1.1f", summaryItem.profitPercent) + "%");
                    remoteViews.setTextViewText(R.id.tvProfit, strChangedValue + summaryItem.costCurrency);
                    remoteViews.setTextColor(R.id.tvPercentChanged, ContextCompat.getColor(context, R.color.colorTextRed));
                }

            }
            else
            {
                remoteViews.setTextViewText(R.id.tvProfit, "-");
                remoteViews.setTextViewText(R.id.tvPercentChanged, "-");
            }
        }
    }

    @Override
    public void onRefreshData() {
        // Redraws into the shared views but does not push them to AppWidgetManager.
        updateView();
    }
}
