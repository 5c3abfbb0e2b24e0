/*
 * launch starts the screen with the caller's name as extra "from", and onCreate shows only a
 * padded text view with the unavailable message.
 */
package com.syledor.tapatalkpro.directory.tapatalklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tapatalk.rugertalkcomforum.R;

/** Account sign-in and sign-up: not part of this build, so a plain screen that says so. */
public class ObJoinActivity extends AppCompatActivity {

    public static void launch(Activity activity, String from, Void[] extra) {
        activity.startActivity(new Intent(activity, ObJoinActivity.class).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The padding is 48 raw pixels on each side, not scaled by density.
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.ob_join_unavailable);
        setContentView(text);
    }
}
