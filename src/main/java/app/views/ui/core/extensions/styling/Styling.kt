package app.views.ui.core.extensions.styling

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

/** The colour of a configuration value such as "#1A73E8", or null when it is missing or not a colour. */
private fun parseColor(color: String?): Int? =
    color?.takeIf { it.isNotBlank() }?.let { runCatching { Color.parseColor(it.trim()) }.getOrNull() }

/** Paints the background in the configured colour; without one the view keeps its own. */
fun View.style(color: String?) {
    parseColor(color)?.let { setBackgroundColor(it) }
}

/** Sets the text colour from the configuration; without one the view keeps its own. */
fun TextView.setTextColor(color: String?) {
    parseColor(color)?.let { setTextColor(it) }
}

/** Uses the named font family; an empty name keeps the view's font. */
fun TextView.style(fontName: String) {
    if (fontName.isNotBlank()) typeface = Typeface.create(fontName, typeface?.style ?: Typeface.NORMAL)
}
