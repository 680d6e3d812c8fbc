@file:JvmName("DimensionExtensions")

package dev.stm.tech.extension

import android.content.res.Resources

/**
 * Density-independent pixels in pixels of this device's screen.
 */
fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
