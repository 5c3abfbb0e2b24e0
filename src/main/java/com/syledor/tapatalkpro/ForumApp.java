package com.syledor.tapatalkpro;

import android.app.Application;
import android.content.Context;

import app.reward.SelmeMexInitAction;
import common.util.DialogHolder;
import kotlin.jvm.internal.Ref;
import rx.Emitter;
import rx.Observable;

/** The program's Application: keeps the app context for the helpers that take none, and starts the consent SDK. */
public class ForumApp extends Application {

    private static ForumApp instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Observable.create(new SelmeMexInitAction<DialogHolder>(this, new Ref.ObjectRef<>()),
                Emitter.BackpressureMode.BUFFER).subscribe(ready -> { }, error -> { });
    }
}
