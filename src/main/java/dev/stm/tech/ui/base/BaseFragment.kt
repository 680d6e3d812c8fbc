package dev.stm.tech.ui.base

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.google.android.gms.analytics.Tracker

import dev.stm.tech.extension.dataBinding
import dev.stm.tech.utils.AdManager
import dev.stm.tech.utils.PrefsUtil
import dev.stm.tech.utils.UrlUtil

/**
 * A fragment that shows the layout layoutId and binds its view as T on first use. The fields are
 * set by BaseFragmentInjector when the fragment is attached.
 */
abstract class BaseFragment<T : ViewDataBinding>(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    val binding: T by dataBinding()

    lateinit var pref: PrefsUtil
    lateinit var tracker: Tracker
    lateinit var urlUtil: UrlUtil
    lateinit var adUtil: AdManager
}
