/*
 * Starts FileAttachActivity from a bare caller with no forum seeded, for a PDF attachment of 1536
 * bytes. It checks the shown name, a readable size and the document icon. It then checks that the
 * menu item with id 0 finishes the screen with RESULT_OK.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.started;
import static com.syledor.tapatalkpro.activity.forum.PostsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.Menu;
import android.widget.ImageView;

import com.tapatalk.postlib.model.MyAttachmentBean;
import com.tapatalk.rugertalkcomforum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileAttachActivityTest {

    @Test
    public void showsNameSizeAndIconAndDeleteReturnsOk() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyAttachmentBean attach = new MyAttachmentBean();
        attach.setOriginalName("seed plan.pdf");
        attach.setFileSize(1536);
        FileAttachActivity.start(caller, Uri.parse("file:///sdcard/seed%20plan.pdf"), attach, 5);
        FileAttachActivity screen = Robolectric.buildActivity(FileAttachActivity.class,
                started(caller)).setup().get();
        // 1536 bytes is shown as "1.5 KB", since 1536 / 1024 = 1.5.
        assertTrue(texts(screen.findViewById(R.id.attach_container)).containsAll(java.util.Arrays.asList("seed plan.pdf", "1.5 KB")));
        ImageView icon = screen.findViewById(R.id.attach_type_icon);
        // The icon is identified by the resource its drawable was created from; a .pdf name is
        // expected to give the document icon.
        assertEquals(R.drawable.attach_type_doc, shadowOf(icon.getDrawable()).getCreatedFromResId());

        shadowOf(screen).clickMenuItem(Menu.NONE);
        // Checked without waiting, so finishing and setting the result happen during the click
        // itself.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
