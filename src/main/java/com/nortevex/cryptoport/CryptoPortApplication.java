package com.nortevex.cryptoport;

import android.app.Application;

import com.nortevex.cryptoport.data.BillingManager;
import com.nortevex.cryptoport.data.StatisticManager;
import com.nortevex.cryptoport.data.UserPrefManager;
import com.nortevex.cryptoport.model.Migration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Runs before any activity, service or receiver: reads the paid tier, configures the data file
 * (schema version 22; an older file goes through Migration when first opened), loads the
 * preferences and counts the session.
 */
public class CryptoPortApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BillingManager.getInstance().init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(getFilesDir())
                .schemaVersion(22)
                .migration(new Migration())
                .build());
        UserPrefManager.getInstance().init(this);
        StatisticManager.startSession(this);
    }
}
