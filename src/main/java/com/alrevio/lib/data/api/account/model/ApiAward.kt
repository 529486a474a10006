/*
 * Gson model of an award with its icons, description, sort order, category, and completion and
 * viewing times.
 */
package com.alrevio.lib.data.api.account.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so ApiAward() builds an award with null fields and sortOrder 0.
 */
data class ApiAward(@SerializedName("id") val id: Long? = null,
                    @SerializedName("name") val name: String? = null,
                    @SerializedName("icon") val icon: String? = null,
                    @SerializedName("iconIncomplete") val iconIncomplete: String? = null,
                    @SerializedName("description") val description: String? = null,
                    @SerializedName("sortOrder") val sortOrder: Int = 0,
                    @SerializedName("category") val category: ApiCategory? = null,
                    @SerializedName("completedAt") val completedAt: Date? = null,
                    @SerializedName("viewedAt") val viewedAt: Date? = null) {
    /**
     * Category that groups awards, ordered by its own sortOrder, which defaults to 0.
     */
    data class ApiCategory(@SerializedName("name") val name: String? = null,
                           @SerializedName("sortOrder") val sortOrder: Int = 0)
}
