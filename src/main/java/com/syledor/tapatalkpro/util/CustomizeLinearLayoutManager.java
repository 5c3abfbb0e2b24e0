package com.syledor.tapatalkpro.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical LinearLayoutManager the app's short lists use.
 */
public class CustomizeLinearLayoutManager extends LinearLayoutManager {

    public CustomizeLinearLayoutManager(Context context) {
        super(context);
    }
}
