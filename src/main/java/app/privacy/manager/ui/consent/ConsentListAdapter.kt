/*
 * Shows a tree of Category entries as a flat RecyclerView list. refresh walks the tree depth-first
 * into rows, each row being one category or one consent notice together with its depth. Binding
 * reads only those rows. The rows list is empty until refresh is first called. Tapping a clickable
 * category flips its isOpen flag and calls refresh again, so the whole list is rebuilt. Notice
 * actions go to the listener with the row's position and the notice's action and title resource
 * ids.
 */
package app.privacy.manager.ui.consent

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.privacy.manager.R
import app.privacy.manager.util.HtmlTextFormatter
import app.views.ui.core.extensions.styling.setTextColor
import app.views.ui.core.extensions.styling.style
import com.selmemex.mobilesdk.model.Category
import com.selmemex.mobilesdk.model.ConsentNotice

/**
 * Lists the privacy manager entries: each with its icon, title and description, and, below an
 * open entry, its nested entries (indented) and its consent notices with their actions.
 */
class ConsentListAdapter(
    private val context: Context,
    private val categories: List<Category>,
    private val titleColor: String?,
    private val textColor: String?,
    private val listener: ConsentListListener,
    private val regularFont: String,
    private val boldFont: String,
) : RecyclerView.Adapter<ConsentListAdapter.RowHolder>() {

    interface ConsentListListener {
        fun onSectionAction(position: Int, actionTitle: Int, categoryTitle: Int)
    }

    /** A line of the list: an entry, or a consent notice of the entry above it, at its depth. */
    private class Row(val category: Category?, val notice: ConsentNotice?, val depth: Int)

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.pmItemIconIv)
        val title: TextView = view.findViewById(R.id.pmItemTitleTv)
        val description: TextView = view.findViewById(R.id.pmItemDescTv)
        val action: TextView = view.findViewById(R.id.pmItemActionTv)
    }

    /**
     * Flattened view of categories; rebuilt in full by refresh.
     */
    private val rows = arrayListOf<Row>()

    /** Lays the entries out again, e.g. after one was opened or closed. */
    fun refresh() {
        // Rows are cleared first, so each refresh reflects only the current open state.
        rows.clear()
        categories.forEach { addRows(it, 0) }
        notifyDataSetChanged()
    }

    private fun addRows(category: Category, depth: Int) {
        rows.add(Row(category, null, depth))
        // Sections always show their children; other categories show them only while open. Nested
        // categories come before the category's own notices.
        if (category.isSection || category.isOpen) {
            category.sections.forEach { addRows(it, depth + 1) }
            category.consentNotices.forEach { rows.add(Row(null, it, depth + 1)) }
        }
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(context).inflate(R.layout.lr_privacy_manager_item_consent, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        val indent = context.resources.getDimensionPixelSize(R.dimen.lr_pm_indent)
        // Padding grows with depth: with an indent of 16 px, a top-level row starts at 16 and a
        // depth-1 row starts at 32.
        holder.itemView.setPaddingRelative(indent * (row.depth + 1), indent / 2, indent, indent / 2)
        // Colors, fonts and movement method are set on every bind because holders are reused
        // across category and notice rows.
        holder.title.setTextColor(titleColor)
        holder.title.style(boldFont)
        holder.description.setTextColor(textColor)
        holder.description.style(regularFont)
        holder.description.movementMethod = LinkMovementMethod.getInstance()
        row.category?.let { bindCategory(holder, it) }
        row.notice?.let { bindNotice(holder, it) }
    }

    private fun bindCategory(holder: RowHolder, category: Category) {
        holder.icon.visibility = if (category.icon != 0) View.VISIBLE else View.GONE
        if (category.icon != 0) holder.icon.setImageResource(category.icon)
        holder.title.text = category.title
        // Each paragraph is followed by its link, if it has one.
        val html = category.description.joinToString(context.getString(R.string.html_break_point)) {
            it.text.orEmpty() + (it.url?.takeIf { url -> url.isNotBlank() }
                ?.let { url -> "<br><a href=\"$url\">$url</a>" } ?: "")
        }
        holder.description.text = HtmlTextFormatter.format(html)
        // The description appears only for sections and open categories with non-blank text.
        holder.description.visibility =
            if ((category.isSection || category.isOpen) && html.isNotBlank()) View.VISIBLE else View.GONE
        // Category rows never show an action; this hides one left over from a reused notice row.
        holder.action.visibility = View.GONE
        // Only clickable non-section categories toggle; other rows have listener and clickability
        // removed so a reused holder cannot keep an old toggle.
        if (category.isClickable && !category.isSection) {
            holder.itemView.setOnClickListener {
                category.isOpen = !category.isOpen
                refresh()
            }
        } else {
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
        }
    }

    private fun bindNotice(holder: RowHolder, notice: ConsentNotice) {
        holder.icon.visibility = View.GONE
        // title and action are resource ids, the same values later passed to the listener.
        holder.title.setText(notice.title)
        holder.description.text = HtmlTextFormatter.format(notice.names.joinToString("<br>"))
        holder.description.visibility = View.VISIBLE
        holder.action.setText(notice.action)
        holder.action.visibility = View.VISIBLE
        holder.action.setOnClickListener {
            // adapterPosition is read at tap time, so it reflects the row's current place in the
            // list.
            listener.onSectionAction(holder.adapterPosition, notice.action, notice.title)
        }
        holder.itemView.setOnClickListener(null)
        holder.itemView.isClickable = false
    }
}
