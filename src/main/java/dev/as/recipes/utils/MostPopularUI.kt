package dev.`as`.recipes.utils

/** A trending recipe card of the home screen. */
data class MostPopularUI(val serverId: Long, val name: String, val subtitle: String)
