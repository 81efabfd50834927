/*
 * Keeps app-wide user preference state behind a singleton created on first use, and reads and
 * writes the private SharedPreferences file named "CoinPort". init loads the stored theme into
 * appTheme. When BillingManager reports no pro version, init then writes the light theme back
 * through DataManager. The static helpers open the same file on every call, so a value written by
 * saveUserProperty can be read through getSharedPref.
 */
package com.nortevex.cryptoport.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

public class UserPrefManager {
    private static UserPrefManager instance = null;

    public static int APP_THEME_LIGHT = 0;
    public static int APP_THEME_DARK = 1;

    public static int SORT_BY_CAP = 0;
    public static int SORT_BY_VOL = 1;
    public static int SORT_BY_CHANGE = 3;
    public static boolean SORT_DESC = false;

    public Context remoteContext;
    public RemoteViews remoteViews;

    public int appTheme;

    /**
     * The instance is created on the first call and later calls return it, so its public fields
     * keep their values for the life of the process.
     */
    public static UserPrefManager getInstance() {
        if(instance == null) {
            instance = new UserPrefManager();
        }
        return instance;
    }

    public static android.content.SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
    }

    /**
     * Writes the light theme under "UserAppTheme", the same key that init reads.
     */
    private void resetUserPref(Context context) {
        DataManager.saveUserProperty(context, "UserAppTheme", APP_THEME_LIGHT);
    }

    /**
     * The instanceof checks are separate, so at most one put runs. A value of any other type, such
     * as Long, Float or null, writes nothing, but commit still runs.
     */
    public static void saveUserProperty(Context context, String key, Object value) {
        SharedPreferences settings = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if(value instanceof Boolean) editor.putBoolean(key, (Boolean)value);
        if(value instanceof String) editor.putString(key, (String)value);
        if(value instanceof Integer) editor.putInt(key, (Integer)value);
        // Doubles are narrowed to float, so they must be read back with getFloat and lose
        // precision. For example, 0.1234567891 comes back as about 0.12345679.
        if(value instanceof Double) editor.putFloat(key, ((Double)value).floatValue());
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    /**
     * Returns the installed versionName, or the initial "" when the package lookup throws
     * NameNotFoundException.
     */
    public String getAppVersion(Context context){
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * appTheme is read before the non-pro reset, so after this call it holds the previously stored
     * value while the saved preference becomes APP_THEME_LIGHT. The pro check uses isProversion as
     * it stands at call time.
     */
    public void init(Context context) {
        appTheme = DataManager.getSharedPref(context).getInt("UserAppTheme", UserPrefManager.APP_THEME_LIGHT);

        //if user is not in proversion then reset advance userprefs
        if(!BillingManager.getInstance().isProversion) {
            resetUserPref(context);
        }
    }
}
