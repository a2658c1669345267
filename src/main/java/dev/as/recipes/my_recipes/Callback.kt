/*
 * Declares a single no-argument, no-result action that callers can invoke.
 */
package dev.`as`.recipes.my_recipes

interface Callback {
    fun invoke()
}
