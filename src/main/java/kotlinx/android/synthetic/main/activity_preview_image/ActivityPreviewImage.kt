package kotlinx.android.synthetic.main.activity_preview_image

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.github.chrisbanes.photoview.PhotoView
import com.tapatalk.rugertalkcomforum.R
import com.theartofdev.edmodo.cropper.CropImageView

// The views of layout activity_preview_image, looked up by id as the Kotlin Android Extensions did.
val Activity.imageView: PhotoView get() = findViewById(R.id.imageView)
val Activity.videoIcon: ImageView get() = findViewById(R.id.videoIcon)
val Activity.bottomBar: View get() = findViewById(R.id.bottomBar)
val Activity.edit: View get() = findViewById(R.id.edit)
val Activity.cropImageView: CropImageView get() = findViewById(R.id.cropImageView)
