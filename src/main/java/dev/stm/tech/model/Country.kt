/*
 * Holds one country read from JSON and passed as a Parcelable, in the same shape as Category.
 */
package dev.stm.tech.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Country(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String,
    @SerializedName("logo") val logo: String = ""
) : Parcelable {
    /**
     * Returns the title, so text renderings show the country's name.
     */
    override fun toString(): String {
        return title
    }
}
