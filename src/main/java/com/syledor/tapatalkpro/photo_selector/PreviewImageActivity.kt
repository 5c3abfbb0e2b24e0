/*
 * Shows one picked image or video full-screen and hands it back to the caller: as is, as a square
 * crop, or as a delete request. Callers start it for a result through the companion helpers, which
 * pack the image, crop flag and mode into extras. onCreate reads those extras back and picks the
 * video, crop or plain layout. An external editor can swap in a new file through onActivityResult.
 * The options menu is built from the mode, and its items set the result.
 */
package com.syledor.tapatalkpro.photo_selector

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment

import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity.Mode.*
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.tapatalk.rugertalkcomforum.R

import kotlinx.android.synthetic.main.activity_preview_image.*

import app.pro.base.BaseActivity
import d.b.a.b0.ImageLoader
import d.b.a.b0.ThemeHelper
import d.c.b.s.CollectionUtils
import lib.common.core.storage.files.StorageUtils
import d.c.b.z.AnalyticsEvent
import d.c.b.z.StringUtils
import d.c.b.z.ToastUtils

import java.io.File
import java.io.FileOutputStream

class PreviewImageActivity : BaseActivity() {

    /**
     * Set from the extras in onCreate and then changed in place after editing or cropping, so the
     * image returned to the caller points at the latest file.
     */
    private lateinit var image: Image
    /**
     * Begins as the requested flag, but onCreate clears it whenever the crop view is hidden, so
     * the send handler reads cropImageView only when it is really in use.
     */
    private var cropEnabled = false
    private var mode = UPLOAD

    companion object {
        @JvmStatic
        fun start(activity: Activity, image: Image, requestCode: Int, crop: Boolean = false, mode: Mode = UPLOAD) {
            activity.startActivityForResult(createIntent(activity, image, crop, mode), requestCode)
        }

        @JvmStatic
        @JvmOverloads
        fun startFromFragment(
            fragment: Fragment,
            image: Image,
            requestCode: Int,
            crop: Boolean = false,
            mode: Mode = UPLOAD
        ) {
            // The !! throws if the fragment is not attached to an activity.
            val activity = fragment.activity!!
            fragment.startActivityForResult(createIntent(activity, image, crop, mode), requestCode)
        }

        /**
         * The keys "image", "crop" and "mode" must match the reads in onCreate, which cast image
         * and mode back from Serializable extras.
         */
        fun createIntent(activity: Activity, image: Image, crop: Boolean, mode: Mode): Intent {
            return Intent().apply {
                setClass(activity, PreviewImageActivity::class.java)
                putExtra("image", image)
                putExtra("crop", crop)
                putExtra("mode", mode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the external image editor started from the edit button
        if (requestCode == 1 && data != null) {
            val uri = data.data
            val imagePath = ImageLoader.getPathFromUri(this, uri)
            // Cloned before the path fields are overwritten, so the analytics event carries both
            // the original and the edited state.
            val originImage = image.clone()
            image.path = imagePath
            image.loadPath = "file://$imagePath"
            // Tells the media scanner about the edited file so other apps can find it.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(File(imagePath))
            sendBroadcast(intent)
            ImageLoader.with(this).load(uri).into(imageView)
            val editImage = image.clone()
            val event = AnalyticsEvent("eventname_edit_image").apply {
                getParams().put("origin_image", originImage)
                getParams().put("edit_image", editImage)
            }
            CollectionUtils.post(event)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        ThemeHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_image)
        setToolbar(findViewById(R.id.toolbar))
        toolbar.setBackgroundResource(R.color.translucent_background_30)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // These casts throw if an extra is missing, so the activity expects to be started through
        // the companion helpers.
        image = intent.getSerializableExtra("image") as Image
        mode = intent.getSerializableExtra("mode") as Mode
        cropEnabled = intent.getBooleanExtra("crop", false)
        // With no path it finishes without calling setResult, so the caller receives a cancelled
        // result.
        if (StringUtils.isEmpty(image.getPath())) {
            ToastUtils.showToast(this, getString(R.string.wrong_image_path))
            finish()
        } else if (image.getMimeType().contains("video")) {
            ImageLoader.with(this).load(image.getLocalUri()).into(imageView)
            imageView.setZoomable(false)
            videoIcon.setVisibility(View.VISIBLE)
            videoIcon.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = Uri.fromFile(File(image.getPath()))
                intent.setDataAndType(uri, image.getMimeType())
                startActivity(Intent.createChooser(intent, null))
            }
        } else {
            videoIcon.setVisibility(View.GONE)
            val editIntent = Intent(Intent.ACTION_EDIT)
            editIntent.setDataAndType(Uri.fromFile(File(image.getPath())), "image/*")
            editIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            bottomBar.setVisibility(if (editIntent.resolveActivity(packageManager) != null) View.VISIBLE else View.GONE)
            edit.setOnClickListener {
                val chooseIntent = Intent.createChooser(editIntent, null)
                startActivityForResult(chooseIntent, 1)
            }
            // Editing is hidden in UPLOAD and PREVIEW mode and for GIFs, so only DELETE mode with
            // a non-GIF image can show it.
            if (mode == UPLOAD || mode == PREVIEW || image.getMimeType().contains("image/gif")) {
                edit.setVisibility(View.GONE)
                bottomBar.setVisibility(View.GONE)
            }
            // Cropping needs the flag, UPLOAD mode and a non-GIF. For example, crop=true with
            // PREVIEW mode falls to the else branch and resets cropEnabled to false.
            if (cropEnabled && mode == UPLOAD && !image.getMimeType().contains("image/gif")) {
                cropImageView.setAspectRatio(1, 1)
                imageView.setVisibility(View.GONE)
                cropImageView.setImageUriAsync(image.getLocalUri())
            } else {
                cropImageView.setVisibility(View.GONE)
                ImageLoader.with(this).load(image.getLocalUri()).into(imageView)
                cropEnabled = false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        when (mode) {
            // Item ids 110 and 6 are the ones matched in onOptionsItemSelected.
            UPLOAD -> menu.add(110, 110, 0, R.string.conversation_send_button)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            DELETE -> menu.add(110, 6, 0, R.string.delete_reason_dialog_title).setIcon(
                R.drawable.bubble_delete_dark
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            PREVIEW -> Unit
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            6 -> {
                // Delete returns RESULT_OK with an empty intent, and the caller's mode tells it
                // what OK means.
                setResult(RESULT_OK, Intent())
                finish()
            }
            110 -> {
                val data = Intent()
                if (cropEnabled) {
                    val croppedImage: Bitmap = cropImageView.getCroppedImage()
                    // The output format follows the mime type, ignoring case, so "image/PNG" gives
                    // PNG and any type without png or webp gives JPEG.
                    val format: Bitmap.CompressFormat = when {
                        image.getMimeType().contains("png", true) -> Bitmap.CompressFormat.PNG
                        image.getMimeType().contains("webp", true) -> Bitmap.CompressFormat.WEBP
                        else -> Bitmap.CompressFormat.JPEG
                    }
                    val cacheDir = StorageUtils.getDir(this, "upload_caches")
                    // The name comes from the hash of the current time in milliseconds and has no
                    // extension.
                    val croppedFile = File(cacheDir, "upload_" + System.currentTimeMillis().hashCode().toString())
                    croppedFile.createNewFile()
                    val fileOutputStream = FileOutputStream(croppedFile)
                    croppedImage.compress(format, 100, fileOutputStream)
                    fileOutputStream.close()
                    // Recycled once compressed, because only the written file is used after this.
                    croppedImage.recycle()
                    // All four location fields are pointed at the cropped file so that every
                    // reader of the returned image sees the crop.
                    image.setUri(Uri.fromFile(croppedFile).toString())
                    image.setLocalUri(Uri.fromFile(croppedFile))
                    image.setPath(croppedFile.path)
                    image.setLoadPath("file://" + croppedFile.path)
                    data.putExtra("image", image)
                } else {
                    data.putExtra("image", image)
                }
                setResult(RESULT_OK, data)
                finish()
            }
            // Up navigation finishes without a result, which the caller sees as cancelled.
            android.R.id.home -> finish()
        }
        // super is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    enum class Mode {
        PREVIEW, UPLOAD, DELETE
    }
}
