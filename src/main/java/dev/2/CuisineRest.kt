package dev.`2`

/**
 * Gson matches JSON keys to these field names, so renaming breaks parsing.
 */
data class CuisineRest(
        val id: Long,
    var cuisine: String
)
