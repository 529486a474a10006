/*
 * Converts API awards one-to-one into domain Award objects, keeping their order and count.
 */
package app.data.mapper

import com.alrevio.lib.data.api.account.model.ApiAward
import com.alrevio.lib.domain.model.Award

object AwardMapper {

    private fun ApiAward.ApiCategory.toEntity() =
            Award.Category(name = name ?: "", sortOrder = sortOrder)

    /**
     * A missing name becomes "" and a missing category stays null. An award counts as viewed
     * whenever viewedAt is set, whatever its value.
     */
    fun toAwards(apiAwards: List<ApiAward>) =
            apiAwards.map { award ->
                Award(
                        id = award.id,
                        icon = award.icon,
                        iconIncomplete = award.iconIncomplete,
                        name = award.name ?: "",
                        description = award.description,
                        sortOrder = award.sortOrder,
                        category = award.category?.toEntity(),
                        completedDate = award.completedAt,
                        viewed = award.viewedAt != null
                )
            }
}
