/*
 * Runs the single activity that swaps screens as fragments in fragment_container. onCreate injects
 * the dependencies, wires the toolbar to the drawer and registers a fragment lifecycle callback
 * that shows or hides the shared bottom banner as screens start. It then opens the home screen on
 * a first start and watches the ads state so the banner is hidden once the ads are removed. Drawer
 * items replace the whole back stack through openMenuItem, and every other open* call stacks a
 * screen through open, so back returns to the previous screen. onDestroy undoes the receiver
 * registration and the banner made during creation.
 */
package dev.`as`.recipes

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import dev.`as`.recipes.ad.CasAdHelper
import dev.`as`.recipes.ad.FragmentWithAd
import dev.`as`.recipes.ad.InterstitialResolver
import dev.`as`.recipes.ad.RemoveAd
import dev.`as`.recipes.ad.PayWallData
import dev.`as`.recipes.calories.CaloriesFragment
import dev.`as`.recipes.categories.FragmentCategories
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.fragments.RateUs
import dev.`as`.recipes.fragments.WhatsNewDialog
import dev.`as`.recipes.my_recipes.FragmentAddRecipe
import dev.`as`.recipes.my_recipes.FragmentMyRecipes
import dev.`as`.recipes.recipe_favorites.FragmentFavourites
import dev.`as`.recipes.meal_planner.main.MealPlannerMainFragment
import dev.`as`.recipes.recipe_detail.FragmentDetail
import dev.`as`.recipes.recipe_list.FragmentFreshRecipes
import dev.`as`.recipes.recipe_list.FragmentRecipes
import dev.`as`.recipes.shop_list.ShoppingListFragment
import dev.`as`.recipes.search.FragmentSearchRecipes
import dev.`as`.recipes.search.by_ingr.FragmentSearchByIngredients
import dev.`as`.recipes.search.by_ingr.by_ingr_result.SearchResultList
import dev.`as`.recipes.utils.BaseFragment
import dev.`as`.recipes.utils.BillingClientWrapper
import dev.`as`.recipes.utils.DialogUtils
import dev.`as`.recipes.utils.DrawerHelper
import dev.`as`.recipes.utils.NetworkReceiver
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.successOr
import javax.inject.Inject

/**
 * Hosts the screens as fragments in fragment_container, with the toolbar, the navigation drawer of
 * the main screens and the bottom banner.
 */
class MainActivity : AppCompatActivity(), DrawerHelper {

    /**
     * The injected fields are set in onCreate before super.onCreate, so none of them can be read
     * earlier.
     */
    @Inject
    lateinit var repository: Repository

    @Inject
    lateinit var analytics: FirebaseAnalytics

    @Inject
    lateinit var billing: BillingClientWrapper

    @Inject
    lateinit var receiver: NetworkReceiver

    @Inject
    lateinit var adHelper: CasAdHelper

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var bannerContainer: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate because restored fragments are created there and
        // may call back into these fields.
        MainApplication.appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        drawerLayout = findViewById(R.id.drawer_layout)
        bannerContainer = findViewById(R.id.banner_container)
        // The toggle ties the drawer to the toolbar's navigation icon; syncState then matches the
        // icon to the drawer's current state.
        toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener { item ->
            drawerLayout.closeDrawer(GravityCompat.START)
            // The boolean from openMenuItem tells NavigationView whether to show the item as
            // selected, so unknown ids stay unselected.
            openMenuItem(item.itemId)
        }
        // Every screen shows the banner when it starts; home and search hide it again on resume,
        // and a screen with its own banner (FragmentWithAd) hides this one.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The false argument registers the callback non-recursively, so only fragments of
            // supportFragmentManager reach it, and a fragment that is neither kind leaves the
            // banner as it was.
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                if (f is BaseFragment) adHelper.showBanner(this@MainActivity, bannerContainer)
                else if (f is FragmentWithAd) hideBanner()
            }
        }, false)

        // Only a fresh start opens home, the what's-new dialog and the notification's recipes;
        // after recreation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, FragmentCategories()).commit()
            val prefs = getSharedPreferences("recipes", Context.MODE_PRIVATE)
            // The dialog shows on every fresh start while the stored flag is false.
            if (!prefs.getBoolean(WhatsNewDialog.WHATS_NEW_23, false)) WhatsNewDialog().show(supportFragmentManager, "whats_new")
            // The "new recipes" notification names its recipes by local id (a JSON array).
            intent.getStringExtra("ids")?.let { open(FragmentFreshRecipes.newInstance(Gson().fromJson(it, LongArray::class.java))) }
        }
        // No banner while the ads are removed.
        (application as MainApplication).adsLiveData.observe(this) { result ->
            if (result.successOr(false) || result is Result.PurchaseAds) hideBanner()
        }
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // The billing connection is started on each creation of the activity.
        billing.startConnection()
    }

    /**
     * The receiver and banner made in onCreate are released here; destroyBanner also empties the
     * container, so a later showBanner builds a new banner.
     */
    override fun onDestroy() {
        unregisterReceiver(receiver)
        adHelper.destroyBanner(bannerContainer)
        super.onDestroy()
    }

    /** Opens the main screen of a drawer item, on an empty back stack. */
    private fun openMenuItem(itemId: Int): Boolean {
        val fragment: Fragment = when (itemId) {
            R.id.nav_home -> FragmentCategories()
            // The paywall is stacked through open, so unlike the other items it keeps the back
            // stack.
            R.id.nav_premium -> {
                openPremiumSubscription()
                return true
            }
            R.id.nav_favorites -> FragmentFavourites()
            R.id.nav_my_recipes -> FragmentMyRecipes()
            R.id.nav_shop_list -> ShoppingListFragment()
            R.id.nav_calories -> CaloriesFragment()
            R.id.nav_search_ingredients -> FragmentSearchByIngredients()
            R.id.nav_planner -> MealPlannerMainFragment()
            else -> return false
        }
        // Popping with a null name and the inclusive flag empties the whole back stack, so back
        // from a drawer screen has no earlier screen to return to.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        return true
    }

    /**
     * Each stacked screen is added to the back stack, so back returns to the screen below it.
     */
    private fun open(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            openSearch()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // An open drawer consumes the back press before any fragment is popped.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /** Screens ask for permissions through this activity; the answer goes back to them. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every fragment of the support manager gets every result, so each one must check
        // requestCode itself.
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    override fun lockDrawer() {
        // Locked closed means the drawer can't be swiped open; a screen that locks it must call
        // unlockDrawer to get the swipe and the indicator back.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        toggle.isDrawerIndicatorEnabled = false
    }

    override fun unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        toggle.isDrawerIndicatorEnabled = true
    }

    /** Reports a shown screen to analytics. */
    fun trackScreen(screenName: String, screenClass: String) {
        // setCurrentScreen needs the activity, so screens report through this method.
        analytics.setCurrentScreen(this, screenName, screenClass)
    }

    fun hideBanner() {
        adHelper.hideBanner(bannerContainer)
    }

    fun openRecipe(serverId: Long, from: String) {
        open(FragmentDetail.newInstance(serverId, from))
    }

    /** Opens a recipe that another screen found; an unknown recipe only tells that it failed. */
    fun redirectToDetail(serverId: Long?, key: String) {
        // A null id can't be opened, so the user sees only a general error alert.
        if (serverId == null) {
            DialogUtils.showInfoAlert(this, getString(R.string.something_wrong))
            return
        }
        openRecipe(serverId, key)
        val application = application as MainApplication
        // Only Success(true) skips the interstitial; Loading, Success(false) or an unset value let
        // InterstitialResolver decide, and it runs after the recipe screen has been opened.
        if (application.adsLiveData.value?.successOr(false) != true) InterstitialResolver.checkAndShowInterIfNeed(application)
    }

    /** A home category lists its tag's recipes (TAGS) or its own (RECIPES). */
    fun openCategory(category: Category) {
        val name = Category.convertCatIdToName(this, category.id)
        // For example, a TAGS category with id 5, tagId 12 and secondCategoryId 3 gives
        // newInstance(TAGS, 12, name, 3, 5), and a null tagId becomes 0.
        val fragment = if (category.type == Category.TAGS) {
            FragmentRecipes.newInstance(Category.TAGS, category.tagId?.toLong() ?: 0, name, category.secondCategoryId?.toLong(), category.id)
        } else {
            // For other types, the category's own id is both the list id and the last argument,
            // and there is no second category.
            FragmentRecipes.newInstance(category.type, category.id.toLong(), name, null, category.id)
        }
        open(fragment)
    }

    fun openTags(id: Long, tag: String, catId: Long?) {
        open(FragmentRecipes.newInstance(Category.TAGS, id, tag, catId))
    }

    fun openCuisines(id: Long, cuisine: String) {
        open(FragmentRecipes.newInstance(Category.CUISINE, id, cuisine))
    }

    fun openShopList() {
        open(ShoppingListFragment())
    }

    fun openFavorites() {
        open(FragmentFavourites())
    }

    fun openCreateMyRecipe() {
        open(FragmentAddRecipe.newInstance(null, false))
    }

    fun openMyRecipe(recipe: RecipeItem?) {
        // A null recipe passes a null id, the same call that openCreateMyRecipe makes.
        open(FragmentAddRecipe.newInstance(recipe?.id, false))
    }

    fun openSearch() {
        open(FragmentSearchRecipes())
    }

    fun openSearchResult(json: String) {
        open(SearchResultList.newInstance(json))
    }

    /** Opens the paywall; from tells analytics which screen asked. */
    fun openPremiumSubscription(from: String = PayWallData.MENU) {
        // The event is logged before the paywall opens, with from as its only parameter.
        analytics.logEvent("open_paywall", Bundle().apply { putString("from", from) })
        open(RemoveAd())
    }

    fun requestReview() {
        // RateUs.showIfNeed decides whether the review prompt actually appears.
        RateUs().showIfNeed(this)
    }
}
