package com.tapatalk.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tapatalk.base.network.HostOverride;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's feature switches from the directory ("function_config"), kept in the preferences
 * file "function_config" under "config" (a JSON object). Until a refresh succeeds the stored ones,
 * or none, stand.
 */
public class FunctionConfig {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Fetches the switches in the background and stores them; a failed fetch keeps the old ones. */
    public static void refreshFunctionConfig(Context context) {
        final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("function_config", Context.MODE_PRIVATE);
        Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(HostOverride.apply("https://directory.example/function_config")).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                return response.isSuccessful() ? response.body().string() : null;
            } catch (IOException e) {
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe(config -> {
            if (config != null) {
                prefs.edit().putString("config", config).apply();
            }
        });
    }
}
