package common.util

import android.app.Dialog

/** Holds the dialog shown while the consent SDK starts, so the start can close it. */
class DialogHolder(val dialog: Dialog)
