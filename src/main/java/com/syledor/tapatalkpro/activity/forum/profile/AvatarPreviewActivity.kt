/*
 * Shows one user's avatar full screen in a zoomable PhotoView. onCreate reads the forum id, avatar
 * URL and user id from the intent. If no URL was given, it builds one from the forum's status. It
 * then starts the image load, and tapping the image closes the screen. The Share and Save menu
 * actions work on avatarUrl, so they depend on onCreate having settled it first. WeakImageListener
 * hides the loading view when the load ends, holding the activity only weakly.
 */
package com.syledor.tapatalkpro.activity.forum.profile

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import com.github.chrisbanes.photoview.PhotoView
import com.tapatalk.base.forum.ForumStatus
import com.tapatalk.base.view.TapaTalkLoading
import com.tapatalk.rugertalkcomforum.R
import app.pro.base.BaseActivity
import d.b.a.b0.ImageLoader
import d.b.a.b0.ThemeHelper
import d.c.b.s.CollectionUtils
import shared.core.base.image.ImageLoadCallback
import shared.core.base.image.ImageLoadListener
import d.c.b.z.ForumStatusLoader
import core.common.shared.util.ListUtils
import d.c.b.z.StringUtils
import d.c.b.z.ToastUtils
import shared.core.loader.ForumImageModel
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/**
 * This Page is used to show the user's full avatar picture in full screen.
 */
class AvatarPreviewActivity : BaseActivity() {
    /**
     * Both lateinit views are assigned in onCreate; reading them before that throws.
     */
    private lateinit var photoView: PhotoView
    private lateinit var loadingView: TapaTalkLoading
    private var actionBar: ActionBar? = null
    private var initialized = false
    private var avatarUrl: String? = null
    /**
     * A value of 0 in userId or forumId counts as missing, which blocks the fallback URL below.
     */
    private var userId = 0
    private var forumId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views use
        // it.
        ThemeHelper.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_view_fullscreen_layout)
        photoView = findViewById(R.id.imageView)
        loadingView = findViewById(com.mopub.mobileads.R.id.progress)
        setToolbar(findViewById(R.id.toolbar))
        toolbar.setBackgroundResource(R.color.translucent_background_20)
        actionBar = supportActionBar
        // This runs only when a support action bar exists. The empty title leaves just the up
        // arrow on the translucent toolbar.
        if (actionBar != null) {
            actionBar!!.setHomeButtonEnabled(true)
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar!!.setDisplayShowHomeEnabled(true)
            actionBar!!.setTitle("")
        }
        initialized = true
        forumId = getIntent().getIntExtra("tapatalk_forum_id", 0)
        avatarUrl = getIntent().getStringExtra("avatar_url")
        userId = getIntent().getIntExtra("userId", 0)
        var url = avatarUrl
        // The listener is created up front so the load request holds the activity only through a
        // weak reference.
        val loadImageListener: ImageLoadCallback<Drawable> = WeakImageListener(this)
        // Without a given URL, fall back to the user's avatar on the forum
        if (StringUtils.isEmpty(url) && forumId != 0 && userId != 0) {
            // Example: no avatar_url, forum 12 and user 345 give a URL built from forum 12's
            // status and "345". If that status isn't loaded yet, url stays empty and is loaded as
            // is.
            val status: ForumStatus? = ForumStatusLoader.Holder.INSTANCE.get(forumId)
            if (status != null) {
                url = CollectionUtils.buildAvatarUrl(status, userId.toString())
            }
        }
        // Share and save use the URL shown, fallback included.
        avatarUrl = url
        // Do not start loading into a view whose activity is already finishing
        if (photoView.context !is Activity || !(photoView.context as Activity).isFinishing) {
            // When loading fails, image_broken is shown in the view.
            val request = ImageLoader.with(photoView.context).asDrawable().load(ForumImageModel(url, forumId))
                    .placeholder(0)
                    .error(R.drawable.image_broken)
            // The listener is attached before into(), which is the call that sends the request
            // into photoView.
            request.listener(ImageLoadListener(loadImageListener))
            request.into(photoView)
        }
        // A tap anywhere on the image closes the preview.
        photoView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item ids 0 (share) and 1 (save) must match the branches in onOptionsItemSelected.
        // SHOW_AS_ACTION_NEVER keeps both in the overflow menu.
        val share = menu.add(0, 0, 0, resources.getString(R.string.share))
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        share.setIcon(R.drawable.bubble_share_dark)
        val save = menu.add(0, 1, 0, resources.getString(R.string.dlg_save_button))
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        save.setIcon(R.drawable.ic_menu_save)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            // Share and save run on an IO thread and deliver on the main thread for startActivity
            // and Toast. They read avatarUrl, which onCreate set to the URL shown.
            // bindToLifecycle drops the result once the activity's lifecycle ends. A failure shows
            // the network error.
            0 -> Observable.just(avatarUrl)
                    .map({ imagePath -> ListUtils.prepareShareImage(this@AvatarPreviewActivity, imagePath) })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(Action1 { shareIntent -> startActivity(shareIntent) }, Action1<Throwable> { ToastUtils.showToast(this@AvatarPreviewActivity, R.string.network_error) })
            // On success the toast appends the saved file's path after the success text, such as
            // "<save text> /some/dir/avatar.jpg".
            1 -> Observable.just(avatarUrl)
                    .map({ imagePath -> ListUtils.saveImage(this@AvatarPreviewActivity, imagePath) })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(Action1 { file -> Toast.makeText(this@AvatarPreviewActivity, "${resources.getString(R.string.save_success)} ${file.path}", Toast.LENGTH_SHORT).show() }, Action1<Throwable> { ToastUtils.showToast(this@AvatarPreviewActivity, R.string.network_error) })
        }
        // The method returns false for every item, handled ones included.
        return false
    }

    /**
     * This is a nested class, not inner, so it has no hidden reference to the activity. Only the
     * WeakReference points to it, and a finished activity can still be collected while a load is
     * pending.
     */
    class WeakImageListener(activity: AvatarPreviewActivity) : ImageLoadCallback<Drawable> {
        val activityRef: Reference<AvatarPreviewActivity?>

        init {
            activityRef = WeakReference(activity)
        }

        override fun onLoadFailed(imageUrl: String) {
            // The activity may already be collected or finishing here. A null reference is
            // skipped, and the UI change is posted to the main thread because the callback may
            // arrive on another thread.
            val activity = activityRef.get()
            if (activity != null) {
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        activity.loadingView.setVisibility(View.GONE)
                    }
                })
            }
        }

        override fun onLoadSuccess(resource: Drawable, imageUrl: String) {
            // Success only hides the loading view, because the request itself draws the drawable
            // into photoView.
            val activity = activityRef.get()
            if (activity != null) {
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        activity.loadingView.setVisibility(View.GONE)
                    }
                })
            }
        }
    }
}
