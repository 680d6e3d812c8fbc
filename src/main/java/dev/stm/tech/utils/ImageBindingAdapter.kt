package dev.stm.tech.utils

import android.widget.ImageView

import com.bumptech.glide.Glide

/**
 * Loads an image, such as a logo by its full URL, into an image view.
 */
object ImageBindingAdapter {
    @JvmStatic
    fun bindImageUrl(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }
}
