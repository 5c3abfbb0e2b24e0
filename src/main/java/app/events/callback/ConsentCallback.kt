package app.events.callback

import app.events.LRException

/** The result of an SDK call (start, show the privacy manager, give or revoke consent). */
interface ConsentCallback {
    fun onResult(success: Boolean, error: LRException?)
}
