/*
 * Holds one category read from JSON under the listed Gson field names, and passes it between
 * Android components as a Parcelable.
 */
package dev.stm.tech.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Category(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String,
    @SerializedName("logo") val logo: String = "",
    @SerializedName("color") val color: String = "#00000000",
    @SerializedName("type") val type: String = ""
) : Parcelable {
    /**
     * Returns only the title, so any view or adapter that shows the object as text displays its
     * title.
     */
    override fun toString(): String {
        return title
    }
}
