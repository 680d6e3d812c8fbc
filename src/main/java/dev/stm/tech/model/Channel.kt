/*
 * Describes one channel read from JSON. Short keys such as des, cat_id, cou_id and pl map to
 * readable properties, and the channel's category and country are kept by id and title.
 */
package dev.stm.tech.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Keep stops shrinking from renaming fields, and Gson matches id by its field name.
 */
@Keep
@Parcelize
data class Channel(
    val id: Long,
    @SerializedName("title") val title: String,
    @SerializedName("des") val description: String,
    @SerializedName("quality") val quality: String,
    @SerializedName("logo") val logo: String,
    @SerializedName("cat_id") val catId: Long = -1,
    @SerializedName("cat_title") val catTitle: String? = "",
    @SerializedName("cou_id") val couId: Long = -1,
    @SerializedName("cou_title") val couTitle: String? = "",
    @SerializedName("type") val type: String,
    @SerializedName("status") val status: String,
    @SerializedName("tag") val tag: String? = "",
    @SerializedName("pl") val player: List<Int>
) : Parcelable
