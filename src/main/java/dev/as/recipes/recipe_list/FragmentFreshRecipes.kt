/*
 * Shows the recipes whose server IDs are passed in, as a list built on FragmentSimpleList.
 * newInstance stores the ID array in the arguments. onCreate injects the factory and hands the IDs
 * to RecipesViewModel. onViewCreated attaches an adapter whose clicks open the detail screen in
 * MainActivity. It then observes freshRecipes, converting each database row with RecipeMapper and
 * removing the shimmer placeholder. A shared-preferences flag makes an explanation dialog appear
 * only on the first view creation, and each resume reports the screen to Firebase Analytics.
 */
package dev.`as`.recipes.recipe_list

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.utils.RecipeMapper
import javax.inject.Inject

class FragmentFreshRecipes : FragmentSimpleList() {
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            mFirebaseAnalytics.setCurrentScreen(activity!!, "freshRecipes", "freshRecipesClass")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity?)?.supportActionBar
            ?.setTitle(getString(R.string.fresh_recipes))
        // Clicks pass the recipe's serverId plus a source tag, so the detail screen knows it came
        // from this list.
        val adapter = RecipesSimpleAdapter(); adapter.setItemClickListener { recipe ->
            if (activity != null) {
                (activity as MainActivity?)!!.redirectToDetail(
                    recipe.serverId,
                    "from_fresh_list"
                )
            }
        }
        recyclerView?.adapter = adapter
        // The adapter must already be attached at this point, because the observer pushes rows
        // straight into it.
        subscribeUi(adapter)
        // Show the daily explanation dialog only once
        if (activity != null) {
            val ctx: Context? = activity
            if (ctx != null && !ctx.getSharedPreferences("recipes", Context.MODE_PRIVATE)
                    .getBoolean("daily_expl_shown", false)) {
                // The flag is saved before the dialog is built, so the dialog is not shown again
                // even if it is dismissed or the view is recreated.
                val editor: SharedPreferences.Editor =
                    ctx.getSharedPreferences("recipes", Context.MODE_PRIVATE).edit()
                editor.putBoolean("daily_expl_shown", true).apply()
                val builder = AlertDialog.Builder(ctx)
                builder.setMessage(getString(R.string.daily_expl_dialog))
                builder.setPositiveButton(getString(R.string.ok), null)
                builder.create().show()
            }
        }
        subscribeShowAd()
    }

    private var viewModel: RecipesViewModel? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first, because viewModelFactory is lateinit and is read a few lines
        // below; reading it before injection would throw.
        MainApplication.appComponent.injectFresh(this)
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both leave an empty array, so initWithIds always gets
        // a non-null array.
        var ids = LongArray(0)
        if (arguments != null) {
            if (requireArguments().getLongArray(KEY_IDS) != null) {
                ids = requireArguments().getLongArray(KEY_IDS)!!
            }
        }
        viewModel = ViewModelProviders.of(this, viewModelFactory)[RecipesViewModel::class.java]
        viewModel?.initWithIds(ids)
    }

    private fun subscribeUi(adapter: RecipesSimpleAdapter) {
        viewModel?.freshRecipes?.observe(
                viewLifecycleOwner
        ) { recipeWithIngredients: List<RecipeWithIngredients> ->
            hideShimmer()
            // Each emission is mapped item by item into list models, so an empty result adds no
            // rows.
            adapter.addRecipes(
                    recipeWithIngredients.map { RecipeMapper.mapDbToList(it) }, false
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        viewModel?.freshRecipes?.removeObservers(this)
    }

    companion object {
        private const val KEY_IDS = "key_ids"
        /**
         * This is the way to create the fragment, because onCreate reads the IDs only from the
         * arguments stored under KEY_IDS.
         */
        fun newInstance(ids: LongArray): FragmentFreshRecipes {
            val args = Bundle()
            args.putLongArray(KEY_IDS, ids)
            val fragment = FragmentFreshRecipes()
            fragment.arguments = args
            return fragment
        }
    }
}
