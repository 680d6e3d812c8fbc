/*
 * Fragment helpers: dataBinding() backs a by-delegated binding property, and showToast shows a
 * toast through requireContext(), so the fragment must be attached.
 */
package dev.stm.tech.extension

import android.widget.Toast

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty

fun <T : ViewDataBinding> Fragment.dataBinding(): ReadOnlyProperty<Fragment, T> = DataBindingProperty<T>(this)

fun Fragment.showToast(message: String?, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(requireContext(), message, length).show()
}
