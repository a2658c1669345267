/*
 * Walks through the drawer's favourites, shopping list and own recipes on a launched phone, by
 * tapping texts, clicking views by id name and typing into fields, and checks what the screens
 * show afterwards. One test instead builds a version-6 database by hand, runs Migration6To7 on it
 * and checks that ingredients still find their recipe. The own-recipe test picks a photo through a
 * registered content stream and checks real pixel colours, which needs native graphics.
 */
package dev.`as`.recipes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import dev.`as`.recipes.db.migrations.Migration6To7
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.ShadowResourceNames
import dev.`as`.recipes.host.StandInServer
import dev.`as`.recipes.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.SequenceInputStream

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
        // Sets the text directly on the view found by its id name, with no key events or focus
        // changes.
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
        // Favouriting from the detail screen is what puts the pizza into the favourites list.
        phone.click("button_favorite")
        phone.drawer(R.id.nav_favorites)
        assertTrue("Margherita Pizza" in phone.screenTexts())

        // Remove asks for confirmation: No keeps the recipe and Yes removes it.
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
        // Pressing OK with no name refuses the item and shows the error text fully opaque (alpha
        // 1).
        phone.click("button_ok")
        assertEquals(1f, phone.root().findViewById<TextView>(phone.id("error_text")).alpha)

        phone.type("ingredient_name", "Milk")
        phone.type("ingredient_count", "1 l")
        phone.click("button_ok")
        // The same name again, with no amount: the shared line keeps the first one's.
        phone.click("add_shop_item_fab")
        phone.type("ingredient_name", "Milk")
        phone.click("button_ok")
        phone.click("add_shop_item_fab")
        phone.type("ingredient_name", "Bread")
        phone.click("button_ok")
        assertTrue(phone.screenTexts().containsAll(listOf("Milk", "1 l", "Bread")))

        shadowOf(phone.activity).clickMenuItem(R.id.share_shop_list)
        phone.follow()
        // Sharing may go through a chooser, whose EXTRA_INTENT holds the share intent itself;
        // otherwise the started intent is used as it is. The merged Milk line must still carry "1
        // l".
        val sent = phone.outside.single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: phone.outside.single()
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("• Milk 1 l\n"))

        phone.tap("Remove")
        phone.tap("Remove")
        assertFalse("Milk" in phone.screenTexts())
        assertTrue("Bread" in phone.screenTexts())
    }

    @Test
    fun migrationTo7KeepsTheRecipeIdsThatTheirIngredientsPointAt() {
        // No database name is given, so the helper opens an in-memory database. onCreate builds
        // the listed version-6 tables, and onUpgrade is empty because the test calls the migration
        // itself.
        val db = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .callback(object : SupportSQLiteOpenHelper.Callback(6) {
                override fun onCreate(db: SupportSQLiteDatabase) = listOf("cuisines (id INTEGER PRIMARY KEY, cuisine TEXT)",
                    "favorite_recipes (id INTEGER)", "ingredients (ingredient_id INTEGER PRIMARY KEY, recipe_id INTEGER, ingr TEXT, count TEXT)",
                    "ingredients_selection (id INTEGER)", "notes (note_id INTEGER PRIMARY KEY, recipe_id INTEGER, timestamp INTEGER, note_text TEXT)",
                    "nutrition (id INTEGER)", "shop_list (id INTEGER PRIMARY KEY, recipe_id INTEGER, ingredient_id INTEGER)", "trend_recipes (id INTEGER)",
                    "recipes (id INTEGER PRIMARY KEY, image_uri TEXT, name TEXT, cat_id INTEGER, timestamp INTEGER, is_my_recipe INTEGER, server_id INTEGER)",
                ).forEach { db.execSQL("CREATE TABLE $it") }
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()).writableDatabase
        // Recipe 2 has a NULL name, and recipe 5 is the one that ingredient 1 points at.
        db.execSQL("INSERT INTO recipes (id, name, cat_id, timestamp, is_my_recipe, server_id) VALUES (2, NULL, 0, 0, 1, 0), (5, 'Grandma soup', 0, 0, 1, 0)")
        db.execSQL("INSERT INTO ingredients VALUES (1, 5, 'Carrot', '2')")
        Migration6To7(6, 7).migrate(db)
        // If the migration renumbered the recipes, for example 2 and 5 to 1 and 2, this join by
        // recipe id would find no row or the wrong name.
        db.query("SELECT recipes.name FROM ingredients JOIN recipes ON recipes.id = ingredients.recipe_id").use {
            assertTrue(it.moveToFirst())
            assertEquals("Grandma soup", it.getString(0))
        }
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
        // add_ingr appends a second ingredient row; its first two children are the name field and
        // the amount field.
        val second = rows.getChildAt(rows.childCount - 1) as android.view.ViewGroup
        (second.getChildAt(0) as TextView).text = "Potato"
        (second.getChildAt(1) as TextView).text = "3"
        phone.click("button_ok")
        phone.click("edit_cooking"); phone.type("dialog_cooking", "Boil everything."); phone.click("button_ok")
        phone.click("recipe_image"); phone.allow()
        // The gallery's provider hands the photo over in two pieces: available() tells only the first.
        val bytes = photo.readBytes()
        // The stream is registered for this Uri, then the picker's result is delivered for the
        // last intent started outside the app. The red check below needs the bytes past the first
        // 100 to have been read as well.
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(phone.activity.contentResolver).registerInputStream(picked,
            SequenceInputStream(ByteArrayInputStream(bytes, 0, 100), ByteArrayInputStream(bytes, 100, bytes.size - 100)))
        shadowOf(phone.activity).receiveResult(phone.outside.last(), Activity.RESULT_OK, Intent().setData(picked))
        phone.follow()
        phone.click("button_save")

        val texts = phone.screenTexts()
        assertTrue("Grandma soup" in texts)
        // The row shows the picked (red) photo, not a grey placeholder.
        val shown = (phone.activity.findViewById<ImageView>(R.id.recipe_image).drawable as BitmapDrawable).bitmap
        // The centre pixel must be strongly red with little green, which a grey placeholder would
        // not give.
        val pixel = shown.getPixel(shown.width / 2, shown.height / 2)
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60)
        // A saved image stored by its name alone (without its folder) shows as well.
        val saved = File(Environment.getExternalStorageDirectory(), "Android/data/${phone.activity.packageName}/Files").listFiles()!!.single()
        val byName = ImageView(phone.activity)
        AppUtils.setThumbImage(byName, RecipeItem().apply { imageUri = saved.name })
        phone.settle()
        assertTrue(Color.red((byName.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }) > 200)

        phone.tap("Grandma soup")
        // The detail shows the ingredients as bullet lines joined by newlines, followed by the
        // cooking text.
        assertTrue(phone.screenTexts().containsAll(listOf("• Carrot 2\n• Potato 3", "Boil everything.")))
        // The enable_edit menu item switches the detail into editing, where the name is changed
        // and saved again.
        shadowOf(phone.activity).clickMenuItem(phone.id("enable_edit"))
        phone.settle()
        phone.click("edit_name"); phone.type("dialog_name", "Grandpa soup"); phone.click("button_ok")
        phone.click("button_save")
        assertTrue("Grandpa soup" in phone.screenTexts())
        phone.activity.onBackPressed()
        phone.settle()
        // Back on the list, the row shows the new name and its ingredients lowercased and
        // comma-joined.
        assertTrue(phone.screenTexts().containsAll(listOf("Grandpa soup", "carrot, potato")))

        // Remove followed by Yes deletes the own recipe from the list.
        phone.tap("Remove")
        phone.tap("Yes")
        assertFalse("Grandpa soup" in phone.screenTexts())
    }
}
