package dev.`as`.recipes

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.ShadowResourceNames
import dev.`as`.recipes.host.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The drawer's favourites, shopping list and own recipes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowResourceNames::class])
class MyListsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    private fun Phone.type(idName: String, text: String) {
        root().findViewById<TextView>(id(idName)).text = text
    }

    private fun Phone.drawer(itemId: Int) {
        (activity as MainActivity).findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)
            .menu.performIdentifierAction(itemId, 0)
        settle()
    }

    @Test
    fun favouritesListTheFavouritedRecipesAndRemoveOneAfterConfirming() {
        val phone = Phone(800).launch()
        phone.tap("Margherita Pizza")
        phone.click("button_favorite")
        phone.drawer(R.id.nav_favorites)
        assertTrue("Margherita Pizza" in phone.screenTexts())

        phone.tap("Remove")
        phone.tap("No")
        assertTrue("Margherita Pizza" in phone.screenTexts())
        phone.tap("Remove")
        phone.tap("Yes")
        assertFalse("Margherita Pizza" in phone.screenTexts())
    }

    @Test
    fun shoppingListAddsRefusesAnEmptyNameDeletesAndShares() {
        val phone = Phone(800).launch()
        phone.drawer(R.id.nav_shop_list)
        phone.click("add_shop_item_fab")
        phone.click("button_ok")
        assertEquals(1f, phone.root().findViewById<TextView>(phone.id("error_text")).alpha)

        phone.type("ingredient_name", "Milk")
        phone.type("ingredient_count", "1 l")
        phone.click("button_ok")
        phone.click("add_shop_item_fab")
        phone.type("ingredient_name", "Bread")
        phone.click("button_ok")
        assertTrue(phone.screenTexts().containsAll(listOf("Milk", "1 l", "Bread")))

        shadowOf(phone.activity).clickMenuItem(R.id.share_shop_list)
        phone.follow()
        val sent = phone.outside.single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: phone.outside.single()
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("• Milk 1 l"))

        phone.tap("Remove")
        assertFalse("Milk" in phone.screenTexts())
        assertTrue("Bread" in phone.screenTexts())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ownRecipeIsSavedWithItsPhotoViewedEditedAndDeleted() {
        val photo = File.createTempFile("photo", ".jpg").apply {
            val red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            FileOutputStream(this).use { red.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val phone = Phone(800).launch()
        phone.drawer(R.id.nav_my_recipes)
        phone.tap("Add recipe")
        phone.click("edit_name"); phone.type("dialog_name", "Grandma soup"); phone.click("button_ok")
        phone.click("edit_ingrs"); phone.type("first_ingr_name", "Carrot"); phone.type("first_ingr_count", "2")
        phone.click("add_ingr")
        val rows = phone.root().findViewById<android.view.ViewGroup>(phone.id("ingrs_items_container"))
        val second = rows.getChildAt(rows.childCount - 1) as android.view.ViewGroup
        (second.getChildAt(0) as TextView).text = "Potato"
        (second.getChildAt(1) as TextView).text = "3"
        phone.click("button_ok")
        phone.click("edit_cooking"); phone.type("dialog_cooking", "Boil everything."); phone.click("button_ok")
        phone.click("recipe_image"); phone.allow(); phone.pick(photo)
        phone.click("button_save")

        val texts = phone.screenTexts()
        assertTrue("Grandma soup" in texts)
        // The row shows the picked (red) photo, not a grey placeholder.
        val shown = (phone.activity.findViewById<ImageView>(R.id.recipe_image).drawable as BitmapDrawable).bitmap
        val pixel = shown.getPixel(shown.width / 2, shown.height / 2)
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60)

        phone.tap("Grandma soup")
        assertTrue(phone.screenTexts().containsAll(listOf("• Carrot 2\n• Potato 3", "Boil everything.")))
        shadowOf(phone.activity).clickMenuItem(phone.id("enable_edit"))
        phone.settle()
        phone.click("edit_name"); phone.type("dialog_name", "Grandpa soup"); phone.click("button_ok")
        phone.click("button_save")
        assertTrue("Grandpa soup" in phone.screenTexts())
        phone.activity.onBackPressed()
        phone.settle()
        assertTrue(phone.screenTexts().containsAll(listOf("Grandpa soup", "carrot, potato")))

        phone.tap("Remove")
        phone.tap("Yes")
        assertFalse("Grandpa soup" in phone.screenTexts())
    }
}
