/*
 * Builds a view intent for the activity's current file URI and grants read permission to the app
 * that receives it.
 */
package shared.client.app.activity.forum.newtopic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.syledor.tapatalkpro.activity.forum.newtopic.FileAttachActivity;

/**
 * Opens the attached file in an app that can show it; the type comes from the file name.
 */
public class AttachmentClickListener implements View.OnClickListener {

    public final FileAttachActivity activity;

    public AttachmentClickListener(FileAttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.attachment.getOriginalName();
        // The name is lowercased and spaces become underscores, because getFileExtensionFromUrl
        // rejects such characters. For example, "My Doc.PDF" gives "pdf", which maps to
        // application/pdf.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(name == null ? "" : name.toLowerCase().replace(' ', '_')));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(activity.fileUri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no app to handle the intent, the tap does nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
