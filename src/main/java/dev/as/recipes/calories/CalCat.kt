/*
 * Mutable id and name pair, with data class equality and copy.
 */
package dev.`as`.recipes.calories

data class CalCat(var id:Long,var name:String)
