package dev.stm.tech.extension

import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes

/**
 * Shows a toast with the given text.
 */
fun Context.showToast(message: String?, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).show()
}

/**
 * Shows a toast with the given string resource.
 */
fun Context.showToast(@StringRes message: Int, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).show()
}
