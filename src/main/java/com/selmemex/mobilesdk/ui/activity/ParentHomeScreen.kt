package com.selmemex.mobilesdk.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.privacy.sdk.ui.screen.PurposeDetailsNavigator
import privacy.manager.home.HomeFragment
import privacy.manager.home.PurposeDetailsFragment

/**
 * The privacy manager screen that LRPrivacyManagerHelper.showUi opens: it hosts the home tab.
 */
class ParentHomeScreen : AppCompatActivity(), PurposeDetailsNavigator {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeFragment()).commit()
        }
    }

    /** Opens the purpose details over the home tab; back returns to the home tab. */
    override fun goToPurposeDetails(collectedPurposeConsentsCount: Int, requiredPurposesCount: Int, optionalPurposesCount: Int) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content,
            PurposeDetailsFragment.newInstance(collectedPurposeConsentsCount, requiredPurposesCount, optionalPurposesCount))
            .addToBackStack(null).commit()
    }
}
