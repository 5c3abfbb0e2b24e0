/*
 * Builds the privacy manager home screen from the shared PrivacyManagerState: it colours and fonts
 * the title and intro text, assembles an HTML intro description, and fills a RecyclerView with
 * consent categories. onViewCreated reads localization, configuration and the vendor list from
 * that state. When disclosure is explicitly not hidden, it groups enabled purposes and special
 * features under their stacks, then lists those no stack claims, and then appends topics marked
 * for the notice. Section actions raised by the list adapter go back to the presenter through
 * onSectionAction.
 */
package privacy.manager.home

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.events.PrivacyManagerState
import app.privacy.manager.R
import app.privacy.manager.ui.consent.ConsentListAdapter
import app.privacy.manager.util.HtmlTextFormatter
import app.views.ui.core.extensions.styling.setTextColor
import app.views.ui.core.extensions.styling.style
import com.selmemex.mobilesdk.model.Category
import com.selmemex.mobilesdk.model.Description
import com.selmemex.mobilesdk.repository.TopicRepository
import com.selmemex.mobilesdk.util.IconResolver

/**
 * Serves as the adapter's listener, so section actions tapped in the list reach this fragment and
 * then the presenter.
 */
class HomeFragment : BaseFragment(), ConsentListAdapter.ConsentListListener {

    /**
     * Set only when a context is available in onViewCreated, so it can stay null and every use
     * goes through a safe call.
     */
    private var adapter: ConsentListAdapter? = null

    override fun getLayoutId() = R.layout.lr_privacy_manager_fragment_home

    /**
     * The presenter gets the arguments in a different order from the listener: categoryTitle
     * first, then actionTitle, then position.
     */
    override fun onSectionAction(position: Int, actionTitle: Int, categoryTitle: Int) {
        presenter.handleAction(categoryTitle, actionTitle, position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null uiConfig passes null to style, and the safe call skips styling if the layout id
        // is absent.
        requireView().findViewById<ConstraintLayout>(R.id.privacyManagerParentLayout)?.style(PrivacyManagerState.uiConfig?.backgroundColor)

        val titleTv = requireView().findViewById<TextView>(R.id.pmTitleTv)
        titleTv?.setTextColor(PrivacyManagerState.uiConfig?.tabTitleFontColor)

        val titleDescTv = requireView().findViewById<TextView>(R.id.pmTitleDescTv)
        titleDescTv?.setTextColor(PrivacyManagerState.uiConfig?.paragraphFontColor)

        // orEmpty leaves a blank title instead of the text null when localization is missing.
        titleTv?.text = PrivacyManagerState.langLocalization?.introTitle.orEmpty()

        val titleDescBuilder = StringBuilder()
        val introDescription = PrivacyManagerState.langLocalization?.introDescription.orEmpty()

        titleDescBuilder.append(introDescription)

        // The notice's resurfacingElaboration value picks which localized sentence is appended,
        // with a leading space. For example, "toggle" appends a space plus
        // resurfacingElaborationMenu. Any other value, or a missing config, adds nothing.
        val resurfaceText = when(PrivacyManagerState.configuration?.noticeConfig?.resurfacingElaboration.orEmpty()) {
            "custom" -> " " +PrivacyManagerState.langLocalization?.customResurfacingElaboration.orEmpty()
            "toggle" -> " " +PrivacyManagerState.langLocalization?.resurfacingElaborationMenu.orEmpty()
            "noToggle" -> " " +PrivacyManagerState.langLocalization?.resurfacingElaborationNoToggle.orEmpty()
            else -> ""
        }

        titleDescBuilder.append(resurfaceText)


        // The disclosure intro is shown unless hidden, and not when the vendor list only holds purpose 1 without special features
        val showDisclosureSnippet = PrivacyManagerState.langLocalization?.disclosureIntro.orEmpty().isNotBlank() &&
            !(PrivacyManagerState.configuration?.disclosure?.hide ?: false) &&
                ((PrivacyManagerState.vendorList?.specialFeaturesList?.size ?: 0) > 0
                    || (PrivacyManagerState.vendorList?.purposesList?.size ?: 0) > 1
                    || ((PrivacyManagerState.vendorList?.purposesList?.size ?: 0) == 1
                    && PrivacyManagerState.vendorList?.purposesList?.singleOrNull()?.id != 1))
        // Worked cases: one purpose with id 1 and no special features gives false. One purpose
        // with id 3 gives true, as do two purposes of any ids. No purposes and no special features
        // gives false. A null disclosure counts as not hidden here.
        if(showDisclosureSnippet) {
            // The html_break_point resource separates the disclosure intro from the preceding
            // description text, because the whole string is formatted as HTML afterwards.
            titleDescBuilder.append(getString(R.string.html_break_point)).append(PrivacyManagerState.langLocalization?.disclosureIntro.orEmpty())
        }
        // Formatting runs once on the full assembled string. The LinkMovementMethod on the next
        // line makes the resulting links respond to taps.
        titleDescTv?.text = HtmlTextFormatter.format(titleDescBuilder.toString())
        titleDescTv?.movementMethod = LinkMovementMethod.getInstance()

        PrivacyManagerState.configuration?.uiConfig?.globalUiConfig?.let {
            // The bold font goes on the title and the regular font on the description; an empty
            // name is passed when none is configured.
            titleTv?.style(it.androidCustomFont?.androidBoldFontName ?: "")
            titleDescTv?.style(it.androidCustomFont?.androidRegularFontName ?: "")
        }


        // Final list order: stack rows, then purposes and special features not in any stack, then
        // topics.
        val consentCategories = arrayListOf<Category>()
        // Nothing is built and no adapter is set without a context. Stacks and purposes are listed
        // only when disclosure.hide is exactly false; a null disclosure or hide skips them, unlike
        // the snippet check above.
        context?.let { ctx ->
            if (PrivacyManagerState.configuration?.disclosure?.hide == false) {

                // Stacks
                PrivacyManagerState.vendorList?.stacksList?.forEach { stack ->
                    // Consents per stack

                    // Purposes
                    val purposeConsents = arrayListOf<Category>()

                    // A purpose joins this stack only if the stack's purposes list contains its
                    // id, and it is both enabled and visible. A stack with a null purposes list
                    // matches nothing.
                    PrivacyManagerState.vendorList?.purposesList?.filter { purpose ->
                        stack.purposes?.contains(purpose.id) == true
                    }?.forEach { purpose ->
                        if(PrivacyManagerState.isPurposeEnabled(purpose.id) && PrivacyManagerState.isPurposeVisible(purpose))
                        // Child rows are open, non-clickable, non-section entries with an empty
                        // second Description argument and no icon.
                        purposeConsents.add(
                            Category(
                                description = listOf(
                                    Description(
                                        purpose.getTranslated(PrivacyManagerState.getLanguage()).description,
                                        "",
                                    )
                                ),
                                title = purpose.getTranslated(PrivacyManagerState.getLanguage()).name.orEmpty(),
                                icon = 0,
                                isClickable = false,
                                isSection = false,
                                isOpen = true,
                            )
                        )
                    }


                    // Special Features
                    val specialFeatureConsents = arrayListOf<Category>()

                    // Special features are filtered by the stack's specialFeatures ids and need
                    // only isFeatureEnabled; there is no visibility check as for purposes.
                    PrivacyManagerState.vendorList?.specialFeaturesList?.filter { specialFeature ->
                        stack.specialFeatures?.contains(specialFeature.id) == true
                    }?.forEach { specialFeature ->
                        if(PrivacyManagerState.isFeatureEnabled(specialFeature.id)) specialFeatureConsents.add(
                            Category(
                                description = listOf(
                                    Description(
                                        specialFeature.getTranslated(PrivacyManagerState.getLanguage()).description,
                                        "",
                                    )
                                ),
                                title = specialFeature.getTranslated(PrivacyManagerState.getLanguage()).name.orEmpty(),
                                icon = 0,
                                isClickable = false,
                                isSection = false,
                                isOpen = true
                            )
                        )
                    }

                    // distinct drops equal entries. A stack row is added only if at least one
                    // child survives, so a stack whose purposes and features are all disabled does
                    // not appear.
                    val consents = (purposeConsents + specialFeatureConsents).distinct()
                    if (consents.isNotEmpty()) {
                        // The stack's translated name and description head the row, and its
                        // surviving children go into sections.
                        consentCategories.add(
                            Category(
                                description = listOf(
                                    Description(
                                        stack.getTranslated(PrivacyManagerState.getLanguage()).description,
                                        "",
                                    )
                                ),
                                title = stack.getTranslated(PrivacyManagerState.getLanguage()).name.orEmpty(),
                                icon = 0,
                                isClickable = false,
                                isSection = false,
                                isOpen = true,
                                sections = consents
                            )
                        )
                    }

                }

                // Purposes
                val purposeConsents = arrayListOf<Category>()
                // The ids of every stack are collected, and only purposes outside all of them
                // pass. For example, with stacks [1,2] and [2,3], purpose 4 passes and purpose 2
                // does not. A null stacksList makes every purpose count as unstacked.
                PrivacyManagerState.vendorList?.purposesList?.filter { purpose ->
                    PrivacyManagerState.vendorList?.stacksList?.flatMap { stack ->
                        stack.purposes ?: arrayListOf()
                    }.orEmpty().contains(purpose.id) == false
                }?.forEach { purpose ->
                    if(PrivacyManagerState.isPurposeEnabled(purpose.id) && PrivacyManagerState.isPurposeVisible(purpose)) purposeConsents.add(
                        Category(
                            description = listOf(
                                Description(
                                    purpose.getTranslated(PrivacyManagerState.getLanguage()).description,
                                    "",
                                )
                            ),
                            title = purpose.getTranslated(PrivacyManagerState.getLanguage()).name.orEmpty(),
                            icon = 0,
                            isClickable = false,
                            isSection = false,
                            isOpen = true,
                        )
                    )
                }


                // Special Features
                val specialFeatureConsents = arrayListOf<Category>()
                // Same unstacked test as for purposes, applied to special feature ids across all
                // stacks.
                PrivacyManagerState.vendorList?.specialFeaturesList?.filter { specialFeature ->
                    PrivacyManagerState.vendorList?.stacksList?.flatMap { stack ->
                        stack.specialFeatures ?: arrayListOf()
                    }.orEmpty().contains(specialFeature.id) == false
                }?.forEach { specialFeature ->
                    if(PrivacyManagerState.isFeatureEnabled(specialFeature.id)) specialFeatureConsents.add(
                        Category(
                            description = listOf(
                                Description(
                                    specialFeature.getTranslated(PrivacyManagerState.getLanguage()).description,
                                    "",
                                )
                            ),
                            title = specialFeature.getTranslated(PrivacyManagerState.getLanguage()).name.orEmpty(),
                            icon = 0,
                            isClickable = false,
                            isSection = false,
                            isOpen = true
                        )
                    )
                }

                // Unstacked items are added at top level, not nested, right after the stack rows.
                consentCategories.addAll((purposeConsents + specialFeatureConsents).distinct())

            }

            // Topics are added whether or not disclosure is hidden, and only those with
            // showOnNotice true are shown. A null result from getTopics adds nothing.
            TopicRepository.getTopics(PrivacyManagerState.getLanguage(), PrivacyManagerState.configuration)
                ?.forEach { topic ->
                    if (topic.showOnNotice == true)
                        // Topic rows keep the defaults for the flags they leave out. A missing or
                        // unknown icon key falls back to R.drawable.ic_11. expanded true marks the
                        // row as a section, and consent notices are attached only when
                        // displayPurposes is true.
                        consentCategories.add(
                            Category(
                                description = arrayListOf(
                                    Description(
                                        text = topic.text,
                                        url = topic.tip
                                    )
                                ),
                                title = topic.title.orEmpty(),
                                icon = IconResolver.icons[topic.icon] ?: R.drawable.ic_11,
                                isSection = topic.expanded == true,
                                consentNotices = if (topic.displayPurposes == true) PrivacyManagerState.getConsentNotices()
                                else arrayListOf(),
                            )
                        )
                }
            // paragraphFontColor is passed for both colour parameters. The font names fall back to
            // empty strings when the global UI config lacks them.
            adapter = ConsentListAdapter(
                ctx,
                consentCategories,
                PrivacyManagerState.uiConfig?.paragraphFontColor,
                PrivacyManagerState.uiConfig?.paragraphFontColor, this,
                PrivacyManagerState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName
                    ?: "",
                PrivacyManagerState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidBoldFontName
                    ?: ""
            )
            // The adapter is attached before refresh, so the refreshed data is drawn in the list;
            // a missing pmHomeRv leaves the adapter unattached.
            requireView().findViewById<RecyclerView>(R.id.pmHomeRv)?.adapter = adapter
            adapter?.refresh()
        }
    }

}
