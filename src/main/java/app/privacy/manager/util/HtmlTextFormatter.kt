package app.privacy.manager.util

import androidx.core.text.HtmlCompat

/** Turns the HTML texts of the configuration and the vendor list into styled text with links. */
object HtmlTextFormatter {

    fun format(html: String): CharSequence =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).trimEnd()
}
