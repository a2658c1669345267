/*
 * Searches recipes by a list of ingredient terms and shows them ranked by how many terms each
 * recipe's ingredient text contains. onCreate reads the terms as a JSON string list from the
 * "ingrs" extra and sets up the list with an empty adapter. A background task then looks up
 * matching ingredients through the repository, loads their recipes and scores them. It posts the
 * sorted list back to the main thread. A tap opens RecipeActivity for server recipes or
 * AddRecipeActivity for the user's own, and either may request an interstitial unless adsLiveData
 * reports ads removed.
 */
package dev.`as`.recipes

import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dev.`as`.recipes.ad.InterstitialResolver
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.my_recipes.AddRecipeActivity
import dev.`as`.recipes.recipe_detail.RecipeActivity
import dev.`as`.recipes.search.RecipesAdapter
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.SimpleLogUtils
import dev.`as`.recipes.utils.successOr
import java.util.concurrent.Executors

class SearchResultActivity : AppCompatActivity() {
    private var isAdRemoved = false
    /**
     * Given to RecipesAdapter as its starting data while still empty; results arrive later through
     * adapter.update.
     */
    private val result: ArrayList<RecipeWithIngredients> = ArrayList()

    /**
     * Items whose recipe is null are ignored; isMyRecipe decides between the detail screen and the
     * editor.
     */
    fun openRecipeFromSearch(recipeWithIngredients: RecipeWithIngredients) {
        recipeWithIngredients.recipe?.let { recipe ->
            if (!recipe.isMyRecipe) {
                redirectToDetail(recipe.serverId, "from_search_name")
            } else {
                redirectToMyRecipe(recipeWithIngredients)
            }
        }
    }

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

    private fun openRecipeActivity(serverId: Long?, redirectKey: String) {
        val intent = Intent(this, RecipeActivity::class.java)
        intent.putExtra("server_id", serverId)
        intent.putExtra(redirectKey, true)
        startActivity(intent)
    }

    /**
     * Passes the local recipe id, not the server id, as recipe_id.
     */
    private fun redirectToMyRecipe(recipeWithIngredients: RecipeWithIngredients) {
        val intent = Intent(this@SearchResultActivity, AddRecipeActivity::class.java)
        intent.putExtra("recipe_id", recipeWithIngredients.recipe?.id)
        startActivity(intent)
        if (!isAdRemoved) {
            InterstitialResolver.checkAndShowInterIfNeed(application as MainApplication)
        }
    }

    private fun showMessage(message: String, tag: String) {
        SimpleLogUtils.logException(java.lang.IllegalAccessException("$tag ${MainApplication.token}"))
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(message)
            .setPositiveButton(getString(R.string.ok), null)
            .create().show()
    }

    /**
     * The lateinit must be filled by the injection call at the top of onCreate before the
     * background task reads it, or that read throws UninitializedPropertyAccessException.
     */
    lateinit var repository: Repository

    override fun onCreate(savedInstanceState: Bundle?) {
        MainApplication.appComponent.injectSearchResultActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)

        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)

        val actionBar = this.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val application = this.application as MainApplication
        application.adsLiveData.observe(this, Observer { result: Result<Boolean> ->
            isAdRemoved = result.successOr(false)
        })

        // A missing or empty extra leaves ingredList empty, so no repository search runs and the
        // list stays empty.
        val ingrs = intent.getStringExtra("ingrs")
        var ingredList = emptyList<String>()
        if (!TextUtils.isEmpty(ingrs)) {
            val type = object : TypeToken<List<String>>() {}.type
            ingredList = Gson().fromJson<List<String>>(ingrs, type)
        }

        val recycler = findViewById<RecyclerView>(R.id.recycler_view)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(this)
        val adapter = RecipesAdapter(result, ingredList) { item ->
            openRecipeFromSearch(item)
        }
        recycler.adapter = adapter
        // Adds 5dp of space above the first item and below the last, e.g. density 2.625 gives (5 *
        // 2.625).toInt() = 13 px. With a single item only the top gap applies, because the checks
        // are an if/else chain.
        recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = (5 * Resources.getSystem().displayMetrics.density

                            ).toInt()
                } else if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = (5 * Resources.getSystem().displayMetrics.density

                            ).toInt()
                }
            }

        })

        val typeface = Typeface.createFromAsset(this.resources.assets, "corbel-bold-italic.ttf")
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView) {
                view.typeface = typeface
                break
            }
        }
        // Repository queries run off the main thread, on a new single-thread executor for each
        // onCreate, shut down once its one task is done.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val accIngredients = ArrayList<Ingredient>()
            // Each term is searched on its own; results from all terms are pooled.
            for (s in ingredList) {
                val list = repository.searchIngredients(s)
                if (list.isNotEmpty()) {
                    accIngredients.addAll(list)
                }
            }
            // One id per matched ingredient row, so a recipe matched by several rows appears
            // several times and repeats count toward the cap below.
            var recipeIds: List<Long> = accIngredients.mapTo(ArrayList()) {
                it.recipeId
            }

            // keep the id list within 499 entries for the query
            if (recipeIds.size > 499) {
                recipeIds = recipeIds.take(499)
            }
            val recipes = repository.getRecipesById(recipeIds)
            for (r in recipes) {
                var matches = 0
                for (s in ingredList) {
                    // Each term counts at most once per recipe: terms "egg", "milk" and "flour"
                    // against "eggs, milk" give 2, since "egg" is a substring of "eggs". The !!
                    // requires ingredientsShot to be set on every loaded recipe.
                    if (r.ingredientsShot!!.toLowerCase().contains(s)) {
                        matches += 1
                    }
                }
                if (matches > 0) {
                    // Reuses the timestamp as the sort key. It is overwritten with the match
                    // count, so 2 of 3 terms found gives 2. Recipes with no match get 0.
                    r.recipe?.timestamp = matches.toLong()
                } else {
                    r.recipe?.timestamp = 0
                }
            }
            // The filter drops entries with a null recipe or ingredients, so the !! in the sort
            // key cannot fail. The sort is stable, so recipes with equal scores keep the
            // repository's order.
            val listFinal = recipes.filter {
                it.recipe != null && it.ingredients != null
            }.sortedByDescending {
                it.recipe!!.timestamp.toFloat()
            }
            // Views may only be touched on the main thread; the isDestroyed check skips the update
            // if the activity closed while the search ran.
            Handler(Looper.getMainLooper()).post {
                if (!isDestroyed) {
                    adapter.update(listFinal)
                    findViewById<View>(R.id.progress_bar).visibility = View.GONE
                }
            }
        }
        // Lets the queued task finish and the thread end without blocking onCreate.
        executor.shutdown()
        // Reports this screen to Firebase Analytics under the names searchIngrResult and
        // searchIngrResultClass.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "searchIngrResult", "searchIngrResultClass")
    }

    /**
     * Removes every observer this activity registered on the application-wide adsLiveData.
     */
    override fun onDestroy() {
        (application as MainApplication).adsLiveData.removeObservers(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
