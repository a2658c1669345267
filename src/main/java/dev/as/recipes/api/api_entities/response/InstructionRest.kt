/*
 * One recipe step, where step_img defaults to empty when constructed in Kotlin.
 */
package dev.`as`.recipes.api.api_entities.response

data class InstructionRest(
        val id: Long,
        val sort_order: Int,
        val step: String,
        val step_img: String = ""
)
