package privacy.manager.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A privacy manager tab: inflates its layout and hands the user's actions to its presenter. */
abstract class BaseFragment : Fragment() {

    val presenter by lazy { PrivacyManagerPresenter(this) }

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)
}
