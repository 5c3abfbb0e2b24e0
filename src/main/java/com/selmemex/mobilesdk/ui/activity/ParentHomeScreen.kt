package com.selmemex.mobilesdk.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.privacy.manager.R
import app.privacy.sdk.ui.screen.PurposeDetailsNavigator
import privacy.manager.home.HomeFragment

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

    /**
     * The home tab lists the purposes with their descriptions first, so the details are shown by
     * going back to the top of its list when it lists any purpose.
     */
    override fun goToPurposeDetails(collectedPurposeConsentsCount: Int, requiredPurposesCount: Int, optionalPurposesCount: Int) {
        if (collectedPurposeConsentsCount > 0) findViewById<RecyclerView>(R.id.pmHomeRv)?.smoothScrollToPosition(0)
    }
}
