package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Keeps, in the application shared preferences, the md5 of the last JSON received for each
 * {@link DataCallType} (key {@link DataCallType#sharedPrefsKey()}). It is sent back with the next
 * request of the same kind, so the server can answer 304 when nothing changed.
 */
public class RetrofitMd5Storage {

    private final SharedPreferences sharedPreferences;

    public RetrofitMd5Storage(Context context) {
        this.sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
    }

    /**
     * @return the stored md5, or null when there is none (the request is then sent without it)
     */
    public String getJsonMd5(DataCallType dataCallType) {
        return sharedPreferences.getString(dataCallType.sharedPrefsKey(), null);
    }

    /**
     * An empty or null md5 removes the stored one, so the next request asks for the full content.
     */
    public void storeJsonMd5(DataCallType dataCallType, String jsonMd5) {
        if (TextUtils.isEmpty(jsonMd5)) {
            deleteJsonMd5(dataCallType);
        } else {
            sharedPreferences.edit().putString(dataCallType.sharedPrefsKey(), jsonMd5).apply();
        }
    }

    public void deleteJsonMd5(DataCallType dataCallType) {
        sharedPreferences.edit().remove(dataCallType.sharedPrefsKey()).apply();
    }
}
