/*
 * Starts the program's screens under Robolectric with native graphics, with StandInServer started
 * once before the test. start reads the main manifest and takes the first activity whose name
 * equals the screen property or ends with it after a dot. It seeds the account forums and, for any
 * screen but the launcher, waits for the program to start that screen so its own intent is reused.
 * It then builds the activity, runs the main looper for about two seconds, draws the decor view to
 * a PNG under target/screens, and prints the shown texts through printTexts.
 */
package com.syledor.tapatalkpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.common.shared.util.ForumHelper;
import standin.ForumMethods;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, its host here, with the stand-in server: launches the
 * launcher screen, or the one named by -Dscreen=Name (a class name from the manifest; -Dforum=ID
 * loads that forum and puts its id in the extras), writes target/screens/Name.png and prints the screen's texts.
 * mvn -q test -Dtest=StartProgram [-Dscreen=ParentHomeScreen]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /**
     * The default when no screen property is given; the wait loop below is skipped for it.
     */
    private static final String LAUNCHER = "com.syledor.tapatalkpro.directory.onboarding.ObEntryActivity";

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        // The path is relative, so the test must run from the module directory.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        String wanted = System.getProperty("screen", LAUNCHER);
        // Captures the name only where android:name directly follows "<activity ".
        Matcher activity = Pattern.compile("<activity android:name=\"([\\w.]+)\"").matcher(manifest);
        String name = null;
        // Stops at the first match. For example, -Dscreen=ParentHomeScreen matches a full name
        // ending in ".ParentHomeScreen", but "Screen" alone would not match it. If nothing
        // matches, name stays null and Class.forName fails on it.
        while (activity.find() && name == null) {
            if (activity.group(1).equals(wanted) || activity.group(1).endsWith("." + wanted)) {
                name = activity.group(1);
            }
        }
        Class<? extends Activity> screen = Class.forName(name).asSubclass(Activity.class);
        ForumMethods.seedAccountForums(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A screen the program opens by itself (the privacy manager on a first run) is shown as opened.
        for (int i = 0; i < 50 && !name.equals(LAUNCHER); i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only an intent for the wanted class replaces the bare one, which keeps the extras as
            // the program built them; if none comes, the intent made above is used.
            if (started != null && name.equals(started.getComponent().getClassName())) {
                intent = started;
                break;
            }
            Thread.sleep(100);
        }
        if (System.getProperty("forum") != null) {
            // As entering the forum does: its status is loaded before a forum screen opens.
            int forumId = Integer.parseInt(System.getProperty("forum"));
            // Blocks on the first emission, so the forum status is loaded before the screen is
            // built.
            ForumHelper.Holder.INSTANCE.getForumStatus(RuntimeEnvironment.getApplication(),
                    ForumMethods.accountForum(StandInServer.forum(forumId))).toBlocking().first();
            intent.putExtra("tapatalk_forum_id", Integer.valueOf(forumId));
        }
        // setup takes the activity through create, start, resume and visible before the looper
        // rounds below.
        Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
        // Twenty rounds of 100 ms let posted work and server replies land before drawing.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        View root = shown.getWindow().getDecorView();
        // A view that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions, so each side is kept at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named by the simple class name, so two screens with the same simple name write the same
        // file.
        File out = new File("target/screens/" + screen.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen " + screen.getName() + " -> " + out);
        printTexts(root);
    }

    /**
     * Depth-first and in child order. isShown also requires every ancestor to be visible, and
     * empty texts are skipped. A TextView that is also a ViewGroup is printed and then descended
     * into.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
