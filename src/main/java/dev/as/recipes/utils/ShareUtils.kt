/*
 * Builds a plain-text summary of a recipe and offers it through the system share chooser. Two
 * overloads take different recipe models but produce the same layout: the name, then bulleted
 * ingredients with counts, then instruction steps, then a store link built from the app's package
 * name. The recipe name is also set as the share subject.
 */
package dev.`as`.recipes.utils

import android.app.Activity
import android.content.Intent
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.MyRecipeFull

/**
 * Share utils
 */
class ShareUtils {

  companion object {

    fun shareRecipe(activity: Activity?, recipe: MyRecipeFull) {
      // A null activity makes the whole call a no-op.
      activity?.let { activityContext ->

        val recipeItem = recipe.recipe
        val instructions = recipe.instructions
        val ingredients = recipe.ingredients

        val sb = StringBuilder()
        sb.apply {
          // A null recipe or name writes the text "null", because StringBuilder.append of a null
          // String appends that word.
          append(recipeItem?.name)
          append("\n")

          // Each ingredient gives one line, for example ingr Flour with count 2 gives "• Flour 2".
          // A null ingredient or instruction list is skipped, which leaves only the blank
          // separator lines.
          ingredients?.forEach { item ->
            append("• ").append(item.ingr).append(" ").append(item.count).append("\n")
          }
          append("\n")

          instructions?.forEach { item ->
            append(item.step).append("\n")
          }
          append("\n")

          append("http://play.google.com/store/apps/details?id=${activityContext.packageName}")
        }
        val shareContent = sb.toString()
        val sendIntent = Intent().apply {
          action = Intent.ACTION_SEND
          type = "text/plain"
          putExtra(Intent.EXTRA_SUBJECT, recipe.recipe?.name)
          putExtra(Intent.EXTRA_TEXT, shareContent)
        }
        // A null result means no app handles ACTION_SEND, and startActivity would then throw
        // ActivityNotFoundException, so the share is skipped without notice.
        if (sendIntent.resolveActivity(activityContext.packageManager) != null) {
          activityContext.startActivity(Intent.createChooser(sendIntent, activityContext.getString(R.string.share_recipe)))
        }
      }
    }

    /**
     * Uses the same layout as the MyRecipeFull overload, but reads recipeItem, ingredients and
     * instructions without null checks.
     */
    fun shareRecipe(activity: Activity?, recipe: RecipeFullForDetailUi) {
      activity?.let { activityContext ->

        val recipeItem = recipe.recipeItem
        val instructions = recipe.instructions
        val ingredients = recipe.ingredients

        val sb = StringBuilder()
        sb.apply {
          append(recipeItem.name)
          append("\n")

          ingredients.forEach { item ->
            append("• ").append(item.ingr).append(" ").append(item.count).append("\n")
          }
          append("\n")

          instructions.forEach { item ->
            append(item.step).append("\n")
          }
          append("\n")

          append("http://play.google.com/store/apps/details?id=${activityContext.packageName}")
        }
        val shareContent = sb.toString()
        val sendIntent = Intent().apply {
          action = Intent.ACTION_SEND
          type = "text/plain"
          putExtra(Intent.EXTRA_SUBJECT, recipe.recipeItem.name)
          putExtra(Intent.EXTRA_TEXT, shareContent)
        }
        if (sendIntent.resolveActivity(activityContext.packageManager) != null) {
          activityContext.startActivity(Intent.createChooser(sendIntent, activityContext.getString(R.string.share_recipe)))
        }
      }
    }

  }

}
