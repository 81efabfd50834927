package com.nortevex.cryptoport.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.ResetAppState;
import com.nortevex.cryptoport.TestSupport;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.Coin;
import com.nortevex.cryptoport.model.Wallet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class WalletWidgetTest {
    @Rule public ResetAppState reset = new ResetAppState();

    @Test
    public void widgetShowsPortfolioTotalAndTheAlarmRefreshesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.prices(40000, 2500, "USD", 1);
        DataManager.addEditableWallet("Cold storage", 1);
        Realm realm = Realm.getDefaultInstance();
        Wallet wallet = realm.where(Wallet.class).findFirst();
        DataManager.addCoin(app, wallet.getId(), 1, "BTC", 0.5, 0, null, null, null, null);
        DataManager.addCoin(app, wallet.getId(), 1, "ETH", 2, 0, null, null, null, null);
        // The wallet's cost, as its edit screen saves it.
        realm.beginTransaction();
        wallet.setCost(20000);
        wallet.setCostCurrency("USD");
        realm.commitTransaction();

        // The first widget: the launcher enables the provider, then asks for an update.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, WalletWidget.class));
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(WalletWidget.class, R.layout.wallet_widget);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        fire(app, alarms, false);

        // UpdateService pushes these views to every WalletWidget (by provider, which Robolectric's
        // AppWidgetManager does not record): read them as the launcher would show them.
        View view = shown();
        assertEquals("25,000", text(view, R.id.tvBalance));
        assertEquals("USD", text(view, R.id.tvTotalCurrency));
        assertEquals("+5,000 USD", text(view, R.id.tvProfit));
        assertEquals("(+25.0%)", text(view, R.id.tvPercentChanged));

        // The data changes; the alarm that adding the widget started refreshes the widget.
        Coin btc = realm.where(Coin.class).equalTo("title", "BTC").findFirst();
        DataManager.getInstance().saveCoinAmount(btc.getId(), 1.0);
        fire(app, alarms, true);

        view = shown();
        assertEquals("45,000", text(view, R.id.tvBalance));
        assertEquals("+25,000 USD", text(view, R.id.tvProfit));

        // The last widget goes: its alarms (the broadcast's and the service's) stop.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, WalletWidget.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** Fires the scheduled alarm of the service (UpdateService) or of the broadcast (AUTO_UPDATE). */
    private static void fire(Application app, ShadowAlarmManager alarms, boolean broadcast) throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isBroadcast() == broadcast) alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        }
    }

    private static View shown() {
        return UserPrefManager.getInstance().remoteViews.apply(RuntimeEnvironment.getApplication(), null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
