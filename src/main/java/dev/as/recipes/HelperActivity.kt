/*
 * Hosts one of four content screens in a single container and lets list screens open a recipe's
 * detail. onCreate sets up a toolbar with a custom title font, then picks shopping list,
 * favourites, tag recipes or cuisine recipes from the TYPE extra. The choice is made only on a
 * fresh start, not on recreation. The shared adsLiveData of MainApplication keeps isAdRemoved
 * current, and redirectToDetail reads that flag to decide whether to ask InterstitialResolver for
 * an interstitial after starting RecipeActivity.
 */
package dev.`as`.recipes

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.`as`.recipes.ad.InterstitialResolver
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.recipe_detail.RecipeActivity
import dev.`as`.recipes.recipe_favorites.FragmentFavourites
import dev.`as`.recipes.recipe_list.FragmentRecipes
import dev.`as`.recipes.shop_list.ShoppingListFragment
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.SimpleLogUtils
import dev.`as`.recipes.utils.successOr

class HelperActivity : AppCompatActivity() {

    /**
     * Starts false and is updated only by the adsLiveData observer, so interstitials are requested
     * until a result arrives.
     */
    private var isAdRemoved = false

    private fun openTags(tagId: Long, tagName: String?, catId: Long?) {
        // FragmentRecipes uses its own type codes: 1 for tags
        val fragment = FragmentRecipes.newInstance(Category.TAGS, tagId, tagName, catId)
        replaceFragment(fragment)
    }

    private fun openCuisines(catId: Long, catName: String?) {
        // FragmentRecipes uses its own type codes: 2 for cuisines
        val fragment = FragmentRecipes.newInstance(Category.CUISINE, catId, catName)
        replaceFragment(fragment)
    }

    private fun openShopList() {
        val fragment = ShoppingListFragment()
        replaceFragment(fragment)
    }

    private fun openFavorites() {
        val fragment = FragmentFavourites()
        replaceFragment(fragment)
    }

    /**
     * Adds the fragment to R.id.fragment_container and commits it; onCreate calls this at most
     * once, on a start with no saved state.
     */
    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container, fragment)
        transaction.commit()
    }

    /**
     * The redirectKey extra is stored as a boolean true next to server_id.
     */
    private fun openRecipeActivity(serverId: Long?, redirectKey: String) {
        val intent = Intent(this, RecipeActivity::class.java)
        intent.putExtra("server_id", serverId)
        intent.putExtra(redirectKey, true)
        startActivity(intent)
    }

    /**
     * Records an IllegalAccessException built from the tag and MainApplication.token through
     * SimpleLogUtils, then shows a dialog whose OK button only dismisses it.
     */
    private fun showMessage(message: String, tag: String) {
        SimpleLogUtils.logException(IllegalAccessException(tag + " " + MainApplication.token))
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_helper)

        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)

        val actionBar = this.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // The font is loaded from assets on every onCreate and applied to the first TextView child
        // of the toolbar; the loop stops there, so later TextViews keep the default font.
        val typeface = Typeface.createFromAsset(this.resources.assets, "corbel-bold-italic.ttf")

        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView) {
                view.typeface = typeface
                break
            }
        }
        // A recreated activity keeps the fragment the system restored.
        if (intent != null && savedInstanceState == null) {
            // Without extras nothing is added and the container stays empty.
            if (intent.extras != null) {
                // With extras but no TYPE key, the default opens favourites; a TYPE that matches
                // none of the four constants adds no fragment.
                when (intent.getIntExtra(HelperActivity.TYPE, TYPE_FAVORITES)) {
                    TYPE_SHOP_LIST -> openShopList()
                    TYPE_FAVORITES -> openFavorites()
                    // A missing tag id becomes 1, and a missing KEY_CAT_ID is passed as null
                    // rather than -1.
                    TYPE_TAGS -> openTags(intent.getLongExtra(KEY_TAG_ID, 1),
                            intent.getStringExtra(KEY_TAG_NAME),
                            if (intent.hasExtra(KEY_CAT_ID)) intent.getLongExtra(KEY_CAT_ID, -1) else null)
                    TYPE_CUISINE -> openCuisines(intent.getLongExtra(KEY_CUISINE_ID, 1),
                            intent.getStringExtra(HelperActivity.KEY_CUISINE_NAME))
                }
            }
        }

        // successOr(false) turns any non-success result into false, so interstitials stay enabled
        // on failure.
        val application = this.application as MainApplication
        application.adsLiveData.observe(this, Observer { result: Result<Boolean> ->
            isAdRemoved = result.successOr(false)
        })
    }

    /**
     * Removes every observer this activity registered on the application-wide adsLiveData.
     */
    override fun onDestroy() {
        (application as MainApplication).adsLiveData.removeObservers(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Non-private, unlike the other navigation helpers. A null serverId opens nothing and shows
     * the error dialog instead.
     */
    fun redirectToDetail(serverId: Long?, redirectKey: String) {
        if (serverId != null) {
            openRecipeActivity(serverId, redirectKey)
            if (!isAdRemoved) {
                InterstitialResolver.checkAndShowInterIfNeed(application as MainApplication)
            }

        } else {
            showMessage(getString(R.string.something_wrong), "serverId == null")
        }
    }

    /**
     * TYPE carries one of the TYPE_ values 2 to 5; the KEY_ constants name the extras onCreate
     * reads for the tag and cuisine screens.
     */
    companion object {
        const val KEY_TAG_ID = "key_tag_id"
        const val KEY_TAG_NAME = "tag_name"
        const val KEY_CAT_ID = "cat_id"
        const val KEY_CUISINE_ID = "key_cuisine_id"
        const val KEY_CUISINE_NAME = "key_cuisine_name"
        const val TYPE = "type"
        const val TYPE_TAGS = 2
        const val TYPE_CUISINE = 3
        const val TYPE_SHOP_LIST = 4
        const val TYPE_FAVORITES = 5
    }
}
