/*
 * Lazily binds a data-binding object to a fragment's view and caches it until that view is
 * destroyed. The constructor registers Observer on the fragment lifecycle. At the fragment's
 * onCreate, Observer watches viewLifecycleOwnerLiveData and adds a callback to each new view
 * lifecycle that clears the cache on destroy. getValue returns the cache or binds requireView(),
 * so it works only while a view exists.
 */
package dev.stm.tech.extension

import android.annotation.SuppressLint

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DataBindingProperty<T : ViewDataBinding> internal constructor(private val fragment: Fragment) : ReadOnlyProperty<Fragment, T> {

    @SuppressLint("StaticFieldLeak")
    private var binding: T? = null

    private class Observer<T : ViewDataBinding> internal constructor(
        private val fragment: Fragment,
        private val property: DataBindingProperty<T>
    ) : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        // Clearing the cache here makes the next view get a fresh binding.
                        property.binding = null
                    }
                })
            }
        }
    }

    init {
        fragment.lifecycle.addObserver(Observer(fragment, this))
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.also { return it }
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // INITIALIZED is above DESTROYED, so this test rejects only a destroyed view lifecycle.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
        }
        return DataBindingUtil.bind<T>(thisRef.requireView())!!.also {
            // Layout LiveData then follows the view lifecycle, not the fragment's.
            it.lifecycleOwner = thisRef.viewLifecycleOwner
            binding = it
        }
    }
}
