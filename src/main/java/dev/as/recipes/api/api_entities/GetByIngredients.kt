/*
 * Request body holding ingredient names, a token and a strict flag.
 */
package dev.`as`.recipes.api.api_entities

class GetByIngredients(var ingredients: List<String>, var token: String, var strict: Boolean)
