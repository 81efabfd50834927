package com.nortevex.cryptoport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.vending.billing.Purchases;
import com.nortevex.cryptoport.activity.MainActivity;
import com.nortevex.cryptoport.data.BillingManager;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Robolectric gives each test a new Application and files folder but keeps static fields and the
 * main looper, so after each test the app's singletons and HTTP client are dropped (and the billing
 * stand-in owns nothing again), and the timers of the test's MainActivity instances stop, as at the
 * end of the process: none posts a refresh into a later test.
 * Use as {@code @Rule public ResetAppState reset = new ResetAppState();}
 */
public class ResetAppState extends ExternalResource {

    private final List<MainActivity> mains = new ArrayList<>();

    @Override
    protected void before() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof MainActivity) mains.add((MainActivity) activity);
            }

            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    @Override
    protected void after() {
        try {
            for (MainActivity main : mains) ((Timer) field(MainActivity.class, "myTimer").get(main)).cancel();
            for (Class<?> type : new Class<?>[]{DataManager.class, UserPrefManager.class, BillingManager.class}) {
                field(type, "instance").set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DataManager.retrofit = null;
        Purchases.clear();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
