package com.selmemex.mobilesdk.model

import androidx.annotation.StringRes

/**
 * What a notice topic lists when it displays the purposes: a heading ([title]), the names it
 * covers, and the action that leads to their details ([action]).
 */
data class ConsentNotice(@StringRes val title: Int, @StringRes val action: Int, val names: List<String>)
