/*
 * Keeps per-install usage state in the "CoinPort" preferences file: a session counter, the
 * rating-prompt threshold and rated flag, and a first-session flag. It reports the session count
 * and content selections to Firebase Analytics. isFirstSession reads the count that startSession
 * increments, so its answer depends on how many sessions have already started.
 */
package com.nortevex.cryptoport.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class StatisticManager {
    public static void startSession(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);

        // The first call stores 1, because the missing key defaults to 0.
        int sessionCount = preferences.getInt("StartSessionCount", 0) + 1;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("StartSessionCount", sessionCount);
        editor.commit();

        // Below 100, sessions are bucketed by tens (9 gives "0-10", 37 gives "30-40"); from 100
        // on, by hundreds (100 gives "100-200", 250 gives "200-300").
        if (sessionCount < 100) {
            int start = sessionCount / 10;
            String rangeValue = String.valueOf(start * 10) + "-" + String.valueOf((start + 1) * 10);
            FirebaseAnalytics.getInstance(context).setUserProperty("start_session_count", rangeValue);
        } else {
            int start = sessionCount / 100;
            String rangeValue = String.valueOf(start * 100) + "-" + String.valueOf((start + 1) * 100);
            FirebaseAnalytics.getInstance(context).setUserProperty("start_session_count", rangeValue);
        }
    }

    public static int getStartSessionCoint(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);

        return preferences.getInt("StartSessionCount", 0);
    }

    public static void setSelectedRatingItem(Context context, int selectedIndex) {
        // Indices 0 and 1 permanently mark the app as rated; any other index raises the next
        // prompt threshold.
        if (selectedIndex == 0 || selectedIndex == 1) {
            // Update reted. Wont ask again
            SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("IsRated", true);
            editor.commit();
        } else {
            // Postpone the next rating notice by 15
            SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);
            // Defaults to 15 when never stored, so the first postponement writes 30.
            int nextInAppRatingNoticeCount = preferences.getInt("NextInAppRatingNotice", 15);

            nextInAppRatingNoticeCount = nextInAppRatingNoticeCount + 15;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("NextInAppRatingNotice", nextInAppRatingNoticeCount);
            editor.commit();
        }
    }

    public static boolean getIsRated(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);

        return preferences.getBoolean("IsRated", false);
    }

    public static int getNextInAppRatingNotice(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);

        return preferences.getInt("NextInAppRatingNotice", 15);
    }


    public static boolean isShowAds(Context context) {
        return true;
    }

    public static void setFirebaseSelectedItem(Context context, String selectId, String selectCode) {
        Bundle params = new Bundle();
        // selectCode is logged as the item id and selectId as the content type.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, selectCode);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, selectId);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Returns true only while the flag is unset and at most one session has been counted; every
     * call clears the flag, so a second call returns false.
     */
    public static boolean isFirstSession(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CoinPort", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        boolean isFirst = preferences.getBoolean("UserIsFirstSession", true);

        int sessionCount = StatisticManager.getStartSessionCoint(context);
        isFirst = sessionCount > 1 ? false : isFirst;

        editor.putBoolean("UserIsFirstSession", false);
        editor.commit();

        return isFirst;
    }
}
