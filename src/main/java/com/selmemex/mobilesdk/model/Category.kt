package com.selmemex.mobilesdk.model

/**
 * One entry of the privacy manager list: a title with its description, an icon (0 for none), the
 * entries nested under it and, for notice topics, the consent notices it shows.
 * A section is always shown open; any other entry shows its content while [isOpen], and a
 * clickable one opens and closes on a tap.
 */
data class Category(
    val description: List<Description>,
    val title: String,
    val icon: Int,
    val isClickable: Boolean = true,
    val isSection: Boolean,
    var isOpen: Boolean = false,
    val sections: List<Category> = emptyList(),
    val consentNotices: List<ConsentNotice> = emptyList(),
)
