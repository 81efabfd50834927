package com.nortevex.cryptoport;

import com.android.vending.billing.Purchases;
import com.nortevex.cryptoport.data.BillingManager;
import com.nortevex.cryptoport.data.DataManager;
import com.nortevex.cryptoport.data.UserPrefManager;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new Application and files folder but keeps static fields, so the
 * app's singletons are dropped after each test (and the billing stand-in owns nothing again): the
 * next one starts on its own store and prefs.
 * Use as {@code @Rule public ResetAppState reset = new ResetAppState();}
 */
public class ResetAppState extends ExternalResource {
    @Override
    protected void after() {
        clear(DataManager.class, "instance");
        clear(UserPrefManager.class, "instance");
        clear(BillingManager.class, "instance");
        Purchases.clear();
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
