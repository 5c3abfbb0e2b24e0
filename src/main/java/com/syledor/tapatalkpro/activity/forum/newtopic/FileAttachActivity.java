/*
 * Shows one attachment's name, type icon and formatted size, read from the intent's attachment
 * extra, with the file uri kept from the intent data. Tapping the row is handled by
 * AttachmentClickListener. The delete menu item finishes with RESULT_OK and an empty intent, while
 * home finishes without setting a result. A caller that used start therefore gets Android's
 * default canceled result in that case and can tell the two apart by result code.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.tapatalk.postlib.model.MyAttachmentBean;
import com.tapatalk.rugertalkcomforum.R;

import shared.client.app.activity.forum.newtopic.AttachmentClickListener;
import app.pro.base.BaseActivity;
import d.b.a.b0.ImageLoader;
import d.b.a.b0.ThemeHelper;
import d.c.b.s.CollectionUtils;

public class FileAttachActivity extends BaseActivity {

    public Uri fileUri;
    public MyAttachmentBean attachment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_file_attach_activity);

        // The attachment must be non-null, because its name is read below without a check,
        // including for the title.
        attachment = (MyAttachmentBean) getIntent().getSerializableExtra("attach");
        fileUri = getIntent().getData();

        setToolbar(findViewById(R.id.toolbar));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(attachment.getOriginalName());
        }

        ImageView type = findViewById(R.id.attach_type_icon);
        TextView filename = findViewById(R.id.attach_filename);
        TextView fileSize = findViewById(R.id.attach_filesize);
        LinearLayout container = findViewById(R.id.attach_container);

        ImageLoader.setFileTypeIcon(type, attachment.getOriginalName());
        if (filename != null) {
            filename.setText(attachment.getOriginalName());
        }
        if (fileSize != null) {
            fileSize.setText(CollectionUtils.formatFileSize(attachment.getFileSize()));
        }

        if (container != null) {
            container.setOnClickListener(new AttachmentClickListener(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added with the id Menu.NONE, which onOptionsItemSelected treats as removal.
        MenuItem removeItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.delete_reason_dialog_title);
        removeItem.setIcon(R.drawable.bubble_delete_dark);
        removeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == Menu.NONE) {
            Intent intent = new Intent();
            // The result carries no extras, so only the result code tells the caller that removal
            // was chosen.
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The caller chooses the request code, and it comes back with the result.
     */
    public static void start(Activity activity, Uri fileUri, MyAttachmentBean attach, int requestCode) {
        Intent intent = new Intent(activity, FileAttachActivity.class);
        intent.setData(fileUri);
        intent.putExtra("attach", attach);
        activity.startActivityForResult(intent, requestCode);
    }
}
