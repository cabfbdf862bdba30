package com.talvatia.PocketWelderHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

/**
 * Chooses a tip from an in-memory list, or from a JSON list stored in preferences while it is
 * within CACHE_DURATION of LastFetchTimestamp, or else from the static WeldingTips array.
 */
public class TipManager {
    private static final String PREFS_NAME          = "WeldingTipsPrefs";

    private static final String FIRESTORE_COLLECTION = "weldingTips";
    /**
     * 120 days written as 120 × 86,400,000 ms, which equals 10,368,000,000. The L suffix makes the
     * multiplication use long, because the result is larger than an int can hold.
     */
    private static final long CACHE_DURATION = 120L * 24 * 60 * 60 * 1000;  // 120 days in ms
    private static final String LAST_FETCH_TIME_KEY  = "LastFetchTimestamp";
    private static final String LAST_TIP_INDEX_KEY   = "LastTipIndex";
    private static List<String> cachedTips;


    /**
     * Public entrypoint — will call back with a single String tip.
     */
    public static void getNextTip(Context ctx, OnTipReadyListener callback) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastFetch = prefs.getLong(LAST_FETCH_TIME_KEY, 0);
        long now       = System.currentTimeMillis();

        // This index is computed on every call but used only on the static path. getTipSize() must
        // be positive, or nextInt throws.
        int staticIdx = new Random().nextInt(WeldingTips.getTipSize());

        // A) Memory cache has tips? Use that
        if (cachedTips != null && !cachedTips.isEmpty()) {
            deliverCachedTip(callback);
            return;
        }

        // B) If our cache is still fresh, load it from disk
        if (now - lastFetch < CACHE_DURATION) {
            String json = prefs.getString("CachedTipsJson", null);
            if (json != null) {
                cachedTips = jsonToList(json);
                // If Gson is given the JSON text "null" it returns null, and this line would
                // throw.
                if (!cachedTips.isEmpty()) {
                    deliverCachedTip(callback);
                    return;
                }
            }
        }

        // C) Otherwise fall back to static array
        deliverFromStatic(staticIdx, prefs, callback);
    }

    // Simple helpers to serialize our list <-> JSON string with Gson
    private static String listToJson(List<String> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    private static List<String> jsonToList(String json) {
        Gson gson = new Gson();
        // You must specify the full type for List<String> so Gson knows the element type.
        Type listType = new TypeToken<List<String>>() {}.getType();
        return gson.fromJson(json, listType);
    }



    /**
     * cachedTips must be non-null and non-empty. The pick is uniform and may repeat the last tip
     * shown.
     */
    private static void deliverCachedTip(OnTipReadyListener callback) {
        int idx = new Random().nextInt(cachedTips.size());
        callback.onTipReady(cachedTips.get(idx));
    }

    private static void deliverFromStatic(int staticIdx, SharedPreferences prefs, OnTipReadyListener callback) {
        // The tip index moves one past the random pick and wraps at the end. For example, with 10
        // tips a pick of 9 shows tip 0. The stored index is written but never read here.
        int nextIdx = (staticIdx + 1) % WeldingTips.TIPS.length;
        prefs.edit().putInt(LAST_TIP_INDEX_KEY, nextIdx).apply();
        callback.onTipReady(WeldingTips.TIPS[nextIdx]);
    }

    // Quick network check
    private static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
