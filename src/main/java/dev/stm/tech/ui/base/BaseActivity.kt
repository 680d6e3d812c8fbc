package dev.stm.tech.ui.base

import android.os.Bundle

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.google.android.gms.analytics.Tracker

import dev.stm.tech.utils.AdManager
import dev.stm.tech.utils.PrefsUtil
import dev.stm.tech.utils.UrlUtil

/**
 * A screen whose content is the layout layoutId, bound as T once onCreate has run. The fields are
 * set by BaseActivityInjector when the screen is injected, before its onCreate body runs.
 */
abstract class BaseActivity<T : ViewDataBinding>(@LayoutRes private val layoutId: Int) : AppCompatActivity() {
    lateinit var binding: T
        private set

    lateinit var pref: PrefsUtil
    lateinit var tracker: Tracker
    lateinit var urlUtil: UrlUtil
    lateinit var adUtil: AdManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutId)
    }
}
