/*
 * A minimum version code and name, compared by value as a data class.
 */
package com.alrevio.lib.domain.model

data class MinVersionInfo(
    public val minVersionCode: Int,
    public val minVersionName: String
)
