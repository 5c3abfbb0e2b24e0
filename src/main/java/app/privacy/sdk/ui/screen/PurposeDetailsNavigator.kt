package app.privacy.sdk.ui.screen

/** A screen that can show the purpose details, given how many purposes ask for consent. */
interface PurposeDetailsNavigator {
    fun goToPurposeDetails(collectedPurposeConsentsCount: Int, requiredPurposesCount: Int, optionalPurposesCount: Int)
}
