/*
 * Builds the purpose-details tab from three counts passed in its arguments and from the purposes
 * read from the shared privacy state. newInstance packs the counts into one int array.
 * onViewCreated unpacks them for the header text, turns each purpose into a non-clickable,
 * already-open row in the current language, and hands the rows to the consent list adapter.
 */
package privacy.manager.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.events.PrivacyManagerState
import app.privacy.manager.R
import app.privacy.manager.ui.consent.ConsentListAdapter
import com.selmemex.mobilesdk.model.Category
import com.selmemex.mobilesdk.model.Description

/**
 * The purpose details: how many purposes ask for consent, how many of them are required and how
 * many optional, then each of those purposes with its description. Laid out like the home tab.
 */
class PurposeDetailsFragment : BaseFragment(), ConsentListAdapter.ConsentListListener {

    companion object {
        fun newInstance(collectedPurposeConsentsCount: Int, requiredPurposesCount: Int, optionalPurposesCount: Int) =
            PurposeDetailsFragment().apply {
                arguments = Bundle().apply {
                    // Order matters: index 0 is collected, 1 required and 2 optional, and
                    // onViewCreated reads them back by position.
                    putIntArray("counts", intArrayOf(collectedPurposeConsentsCount, requiredPurposesCount, optionalPurposesCount))
                }
            }
    }

    override fun getLayoutId() = R.layout.lr_privacy_manager_fragment_home

    /** The purpose rows carry no actions. */
    override fun onSectionAction(position: Int, actionTitle: Int, categoryTitle: Int) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the array the header shows zeros rather than failing, but requireArguments still
        // throws if no arguments were set.
        val counts = requireArguments().getIntArray("counts") ?: intArrayOf(0, 0, 0)
        view.findViewById<TextView>(R.id.pmTitleTv).setText(R.string.lr_pm_purposes)
        view.findViewById<TextView>(R.id.pmTitleDescTv).text =
            getString(R.string.lr_pm_purpose_counts, counts[0], counts[1], counts[2])
        val language = PrivacyManagerState.getLanguage()
        val purposes = PrivacyManagerState.purposesAskingForConsent().map { purpose ->
            val translated = purpose.getTranslated(language)
            // Each row holds one description with an empty second text, and its name becomes blank
            // when the translation has none.
            Category(listOf(Description(translated.description, "")), translated.name.orEmpty(), 0,
                isClickable = false, isSection = false, isOpen = true)
        }
        val adapter = ConsentListAdapter(requireContext(), purposes, null, null, this, "", "")
        view.findViewById<RecyclerView>(R.id.pmHomeRv).adapter = adapter
        adapter.refresh()
    }
}
