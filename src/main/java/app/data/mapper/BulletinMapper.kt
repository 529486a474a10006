/*
 * Maps an API bulletin to a Bulletin, replacing a missing url, header or background with "", so
 * these fields are never null.
 */
package app.data.mapper

import com.alrevio.lib.data.api.account.model.ApiBulletin
import com.alrevio.lib.domain.model.Bulletin

object BulletinMapper {

    fun ApiBulletin.toBulletin() =
            Bulletin(
                    id = id,
                    type = type,
                    url = url ?: "",
                    header = header ?: "",
                    background = background ?: ""
            )
}
