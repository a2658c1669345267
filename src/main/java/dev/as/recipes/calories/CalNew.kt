/*
 * Mutable record linking a named item to category catId through Double values.
 */
package dev.`as`.recipes.calories

data class CalNew(
    var id: Long,
    var catId: Long,
    var name: String,
    var p: Double,
    var f: Double,
    var c: Double,
    var cal: Double
)
