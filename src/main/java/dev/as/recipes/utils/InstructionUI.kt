package dev.`as`.recipes.utils

/** A cooking step of a recipe, with the name of its picture, if any. */
data class InstructionUI(val step: String, val stepImg: String?)
