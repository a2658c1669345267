/*
 * Shows one recipe's detail screen. It reads a recipe id from the launching intent and asks
 * DetailViewModel to load it. Each emission that carries a recipe fills the header, nutrition,
 * ingredient and instruction views, then subscribes to the tags, private note and shopping-list
 * LiveData. Ingredient rows and the footer add or remove shopping-list entries through the view
 * model, and refreshIngredients redraws their markers and the cart badge from each new list kept
 * in shopListItems. Favorites, shares and openings are logged to Firebase Analytics, and counters
 * in SharedPreferences decide when the rating dialog appears. A native ad is requested once the
 * application's ads LiveData reports its flag.
 */
package dev.`as`.recipes.recipe_detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.sackcentury.shinebuttonlib.ShineButton
import dev.`as`.recipes.HelperActivity
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.Cuisine
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.Note
import dev.`as`.recipes.db.persistence.ShopListItem
import dev.`as`.recipes.db.persistence.Tag
import dev.`as`.recipes.db.persistence.joins.RecipeFull
import dev.`as`.recipes.fragments.RateUs
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.ShareUtils
import dev.`as`.recipes.utils.SimpleLogUtils
import dev.`as`.recipes.utils.Utils
import dev.`as`.recipes.utils.successOr
import java.util.Locale
import javax.inject.Inject

class RecipeActivity : FragmentActivity() {

    companion object {
        /**
         * Intent extra key for the recipe id; onCreate reads it as a Long and uses 0 when it is
         * absent.
         */
        const val SERVER_ID = "server_id"
        const val FROM_CATEGORY = "from_category"
        const val FROM_SHOP_LIST = "from_shop_list"
        const val FROM_SEARCH_NAME = "from_search_name"
        const val FROM_SEARCH_INGR = "from_search_ingr"
        const val FROM_FAVORITES = "from_favorites"
        const val FROM_TRENDS = "from_trends"
        const val FROM_TAG = "from_tag"
        const val FROM_CUISINE = "from_cuisine"
        const val FROM_PLANNER = "from_planner"
        const val FROM_PLANNER_CREATE = "from_planner_create"
        const val FROM_FRESH_LIST = "from_fresh_list"
        /**
         * Event keys for trackEvent and triggerAction; each key selects a branch in their when
         * blocks, and a value with no branch there does nothing in that function.
         */
        const val OPEN_RECIPE = 1
        const val FAVORITE_ADDED = 2
        const val SHARE_RECIPE = 3
        const val GROCERY_LIST = 7

        /**
         * Bounds for the toolbar background alpha, as fractions of 255; the scroll listener starts
         * at the minimum and caps at the maximum.
         */
        const val MIN_TOOLBAR_OPACITY = 0.15f
        const val MAX_TOOLBAR_OPACITY = 0.5f
    }

    private var detailViewModel: DetailViewModel? = null
    /**
     * Latest shopping-list entries for this recipe, replaced on each shopListItemLiveData
     * emission; the row and footer click handlers read it to choose between adding and removing.
     */
    private var shopListItems: List<ShopListItem> = ArrayList()
    private var noteText: TextView? = null
    private var addNoteBtn: View? = null
    /**
     * Last value from privateNotes, possibly null; openNote receives it so the dialog edits the
     * existing note instead of creating a new one.
     */
    private var privateNote: Note? = null

    /**
     * The native ad now on screen; it is destroyed before a newer ad replaces it and again in
     * onDestroy.
     */
    private var currentNativeAd: com.google.android.gms.ads.formats.UnifiedNativeAd? = null

    /**
     * Set on each recipe emission; fillIngredients, fillInstructions and the click handlers read
     * recipe data through this field, not through a parameter.
     */
    private var recipeFull: RecipeFull? = null

    /**
     * Stays false until adsLiveData delivers a value, and is also false when that result is not a
     * success, through successOr(false).
     */
    private var isAdRemoved = false

    /**
     * True from onResume until onStop; the delayed rate dialog checks it so the dialog is not
     * shown while the screen is stopped.
     */
    private var isVisibleNow= false

    /**
     * Filled by injectDetail in onCreate, which must run before the ViewModelProviders call that
     * reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Cart icon and badge in the header; cartCount shows how many shopping-list entries this
     * recipe has.
     */
    private var cartImage: ImageView? = null
    private var cartCount: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the view model lookup, because viewModelFactory is lateinit
        // and reading it earlier throws.
        MainApplication.appComponent.injectDetail(this)
        setContentView(R.layout.activity_recipe)

        // The status bar is made translucent so the content can draw beneath it; this is done only
        // on API levels above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
        findViewById<View>(R.id.back_arrow).setOnClickListener { onBackPressed() }

        cartImage = findViewById(R.id.cart)
        cartCount = findViewById(R.id.ingredients_count)

        detailViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(DetailViewModel::class.java)

        // A missing extra yields id 0, which is still passed to the view model.
        subscribeUI(intent.getLongExtra(SERVER_ID, 0))

        (application as MainApplication).adsLiveData.observe(this, object : Observer<Result<Boolean>> {
            // Handles only the first ads result. It stores the flag, shows or hides the ad, then
            // removes every observer this activity has on adsLiveData, so later changes are
            // ignored.
            override fun onChanged(t: Result<Boolean>) {
                isAdRemoved = t.successOr(false)
                showAdIfNeed()
                (application as MainApplication).adsLiveData.removeObservers(this@RecipeActivity)
            }
        })

        // The scroll distance in pixels over which the toolbar darkens; the listener below divides
        // by it.
        maxScrollDelta = resources.getDimension(R.dimen.recipe_detail_scroll_offset).toInt()
        val toolbar = findViewById<View>(R.id.toolbar)
        val scroll = findViewById<NestedScrollView>(R.id.detail_scroll_view)
        // Maps scroll position to toolbar alpha. With maxScrollDelta 200 and scrollY 100: 100/2 =
        // 50, then 50/200 + 0.15 = 0.40, so alpha is 102. With scrollY 300, the value is clamped
        // to 200 and gives 0.5 + 0.15 = 0.65, which is capped to 0.5, so alpha is 127. Because of
        // the halving, the cap is reached at scrollY 140 in this case, not at the full delta.
        scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val scrollValue = Math.min(scrollY, maxScrollDelta).div(2.0f)
            val opacity = scrollValue.div(maxScrollDelta.toFloat())
                .plus(MIN_TOOLBAR_OPACITY)
                .coerceAtMost(MAX_TOOLBAR_OPACITY)
            toolbar.setBackgroundColor(Color.argb((opacity * 255).toInt(), 0, 0, 0))
        })

        addNoteBtn = findViewById(R.id.private_note_add_btn)
        noteText = findViewById(R.id.private_note_title)

        // Reports this activity to Firebase Analytics under the screen name detail_recipe.
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, "detail_recipe", "detailRecipe")
    }

    /**
     * Declared after onCreate but assigned there before any scroll event can arrive.
     */
    private var maxScrollDelta = 0

    /**
     * Starts loading in the view model and observes the recipe. Emissions that are null or lack a
     * recipe are ignored and leave the screen as it was.
     */
    private fun subscribeUI(recipeId: Long) {
        detailViewModel?.customInit(recipeId)
        detailViewModel?.recipeLiveData?.observe(this, object : Observer<RecipeFull> {
            override fun onChanged(recipeFull: RecipeFull?) {
                if (recipeFull != null && recipeFull.recipe != null) {
                    this@RecipeActivity.recipeFull = recipeFull
                    // fillContent runs on every qualifying emission. It rebinds listeners and text
                    // each time, but it builds the ingredient and instruction rows only while
                    // their layouts are empty.
                    fillContent(recipeFull)
                    subscribeOnTags()
                    subscribeOnNotes()
                    subscribeOnIngredients()
                }
            }
        })
    }

    private fun subscribeOnTags() {
        // Earlier observers are removed first, so repeated recipe emissions do not stack several
        // observers on the same LiveData.
        detailViewModel?.tagsLiveData?.removeObservers(this)
        detailViewModel?.tagsLiveData?.observe(this, object : Observer<List<Tag>> {
            override fun onChanged(tags: List<Tag>?) {
                fillTags(tags)
            }
        })
    }

    private fun subscribeOnNotes() {
        // Same removal as for tags, since subscribeUI calls this on every recipe emission.
        detailViewModel?.privateNotes?.removeObservers(this)
        detailViewModel?.privateNotes?.observe(this, object : Observer<Note> {
            override fun onChanged(note: Note?) {
                privateNote = note
                refreshNote(note)
            }
        })
    }

    private fun subscribeOnIngredients() {
        detailViewModel?.shopListItemLiveData?.removeObservers(this)
        detailViewModel?.shopListItemLiveData?.observe(this, object : Observer<List<ShopListItem>> {
            override fun onChanged(shopList: List<ShopListItem>) {
                // Stored before refreshing, so the click handlers read the same list that the
                // markers show.
                shopListItems = shopList
                refreshIngredients(shopList)
            }
        })
    }

    /**
     * A null note, a null text and an empty text all show the add button and hide the text; only a
     * non-empty text is displayed.
     */
    private fun refreshNote(note: Note?) {
        if (note == null || note.noteText == null || note.noteText?.isEmpty()!!) {
            noteText?.visibility = View.GONE
            addNoteBtn?.visibility = View.VISIBLE
        } else {
            addNoteBtn?.visibility = View.GONE
            noteText?.visibility = View.VISIBLE
            noteText?.text = note.noteText
        }
    }

    /**
     * Does nothing while the layout has no children, for example before fillContent has built the
     * rows. Rows are matched by the ingredient id stored in their tag. The last child is the
     * footer added by fillIngredients, so the loop stops one short of it.
     */
    private fun refreshIngredients(shopList: List<ShopListItem>) {
        val layout = findViewById<LinearLayout>(R.id.ingredients_linear)
        if (layout.childCount != 0) {
            var addedCount = 0
            for (index in 0 until layout.childCount - 1) {
                val child = layout.getChildAt(index)
                if (child.tag != null) {
                    val id = child.tag as Long
                    // A row counts as added if any entry carries its id; several entries with the
                    // same id still count the row once.
                    val isAdded = shopList.any { id == it.ingredientId }
                    if (isAdded) addedCount += 1
                    val addBtn = child.findViewById<ImageView>(R.id.add_to_shop_list)
                    addBtn.setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            if (isAdded) R.drawable.oval_added else R.drawable.oval_empty
                        )
                    )
                }
            }
            // The footer shows the all-added state only when every non-footer row was counted.
            // With 4 ingredient rows (5 children), addedCount 4 equals 5 - 1, and the footer
            // switches to the delete-all icon and text.
            val footer = layout.getChildAt(layout.childCount - 1)
            val footerAddBtn = footer.findViewById<ImageView>(R.id.add_to_shop_list)
            footerAddBtn.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    if (addedCount == layout.childCount - 1) R.drawable.oval_added else R.drawable.oval_empty
                )
            )
            val footerTv = footer.findViewById<TextView>(R.id.add_cart_footer_text)
            footerTv.setText(if (addedCount == layout.childCount - 1) R.string.delete_all_from_cart else R.string.add_all_to_cart)

            // The badge counts every entry in shopList, not distinct ingredients; an empty list
            // hides it.
            if (!shopList.isEmpty()) {
                cartCount?.visibility = View.VISIBLE
                cartCount?.text = shopList.size.toString() + ""
            } else {
                cartCount?.visibility = View.GONE
                cartCount?.text = 0.toString()
            }
        }
    }

    /**
     * Returns early without a recipe, though subscribeUI already filters such emissions out.
     */
    private fun fillContent(recipeFull: RecipeFull) {
        if (recipeFull.recipe == null) {
            println("recipe full == null")
            return
        }
        Utils.setFullImage(findViewById(R.id.recipe_image), recipeFull.recipe!!)

        findViewById<View>(R.id.cart_container).setOnClickListener {
            openShopList()
        }

        val favBtn: ShineButton = findViewById(R.id.button_favorite)
        // The initial checked state comes from whether a favoriteRecipe row exists.
        favBtn.setChecked(recipeFull.favoriteRecipe != null, false)
        // Checking adds the favorite and counts it for analytics and the rate dialog. Unchecking
        // only removes it, so the favoritesCount counter never goes down.
        favBtn.setOnCheckStateChangeListener { _, checked ->
            if (checked) {
                showSnackFavoriteIfNeed()
                detailViewModel?.insertFavorite(recipeFull.recipe?.id)
                val name = recipeFull.recipe?.name ?: "empty"
                trackEvent(name, FAVORITE_ADDED)
                triggerAction(FAVORITE_ADDED)
            } else {
                detailViewModel?.removeFavorite(recipeFull.recipe?.id)
            }
        }

        // The share is tracked before shareRecipe runs and counted in triggerAction after it
        // returns; the view is disabled only for the duration of that call.
        findViewById<View>(R.id.share_container).setOnClickListener { view ->
            val name = recipeFull.recipe?.name ?: "empty"
            trackEvent(name, SHARE_RECIPE)
            view.isEnabled = false
            ShareUtils.shareRecipe(this, recipeFull)
            view.isEnabled = true
            triggerAction(SHARE_RECIPE)
        }

        val title = findViewById<TextView>(R.id.recipe_title)
        title.text = recipeFull.recipe?.name

        val cuisineTv = findViewById<TextView>(R.id.recipe_cuisine)
        if (recipeFull.cuisine != null) {
            cuisineTv.visibility = View.VISIBLE
            cuisineTv.text = recipeFull.cuisine?.cuisine
            // The click reads cuisine again through let, so a null cuisine at click time opens
            // nothing.
            cuisineTv.setOnClickListener { recipeFull.cuisine?.let { openCuisine(it) } }
        } else {
            cuisineTv.visibility = View.GONE
        }

        // cookTime is stored as text. A missing, empty or non-numeric value leaves cookValue at 0,
        // and parse errors are only logged. The time row is made visible only for a positive
        // value: "45" gives 45, and the plural resource picks its form for 45.
        val cookText = recipeFull.recipe?.cookTime ?: ""
        var cookValue = 0
        if (cookText.isNotEmpty()) {
            try {
                cookValue = Integer.parseInt(cookText)
            } catch (e: Exception) {
                SimpleLogUtils.logException(e)
            }
        }
        if (cookValue > 0) {
            findViewById<View>(R.id.time_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cook_time).text =
                resources.getQuantityString(R.plurals.plurals_minutes, cookValue, cookValue)
        }

        // Both handlers read privateNote at click time, so they see the latest note even though
        // fillContent set them earlier.
        addNoteBtn?.setOnClickListener {
            openNote(privateNote)
        }

        noteText?.setOnClickListener {
            openNote(privateNote)
        }

        // Without nutrition data, the whole nutrition section is hidden, including its divider and
        // title.
        if (recipeFull.nutritionItem != null) {
            findViewById<TextView>(R.id.nutrition_value).text =
                String.format(getString(R.string.kkal_format_detail), recipeFull.nutritionItem?.calorificValue)
            findViewById<TextView>(R.id.protein_value).text =
                String.format(getString(R.string.gramm_format_detail), recipeFull.nutritionItem?.protein)
            findViewById<TextView>(R.id.fat_value).text =
                String.format(getString(R.string.gramm_format_detail), recipeFull.nutritionItem?.fat)
            findViewById<TextView>(R.id.carbs_value).text =
                String.format(getString(R.string.gramm_format_detail), recipeFull.nutritionItem?.carbohydrate)
        } else {
            findViewById<View>(R.id.nutrition_divider).visibility = View.GONE
            findViewById<View>(R.id.nutrition_title).visibility = View.GONE
            findViewById<View>(R.id.nutrition_values).visibility = View.GONE
        }

        // fill lists
        val ingredientsLinear = findViewById<LinearLayout>(R.id.ingredients_linear)
        // Rows are built only once, so later recipe emissions keep the rows made from the first
        // recipeFull that reached this point.
        if (ingredientsLinear.childCount == 0) {
            fillIngredients(ingredientsLinear)
        }

        val cookLinear = findViewById<LinearLayout>(R.id.instruction_linear)
        if (cookLinear.childCount == 0) {
            fillInstructions(cookLinear)
        }

        val ingredientView = findViewById<View>(R.id.ingr_bottom_view)
        val ingredientTV = findViewById<TextView>(R.id.ingredients_tv)
        val cookView = findViewById<View>(R.id.cook_bottom_view)
        val cookTV = findViewById<TextView>(R.id.cook_process_tv)

        val ingTab = findViewById<View>(R.id.ingr_tab)
        // Each tab shows its own list and hides the other, and it colors its label and underline
        // orange. A click on the tab already shown changes nothing.
        ingTab.setOnClickListener {
            if (ingredientsLinear.visibility == View.GONE) {
                ingredientsLinear.visibility = View.VISIBLE
                cookLinear.visibility = View.GONE
                ingredientView.setBackgroundColor(ContextCompat.getColor(this, R.color.text_color_orange))
                ingredientTV.setTextColor(ContextCompat.getColor(this, R.color.text_color_orange))
                cookView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_divider))
                cookTV.setTextColor(ContextCompat.getColor(this, R.color.text_color_detail))
            }
        }

        val stepsTab = findViewById<View>(R.id.steps_tab)
        stepsTab.setOnClickListener {
            if (cookLinear.visibility == View.GONE) {
                cookLinear.visibility = View.VISIBLE
                ingredientsLinear.visibility = View.GONE
                ingredientView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_divider))
                ingredientTV.setTextColor(ContextCompat.getColor(this, R.color.text_color_detail))
                cookView.setBackgroundColor(ContextCompat.getColor(this, R.color.text_color_orange))
                cookTV.setTextColor(ContextCompat.getColor(this, R.color.text_color_orange))
            }
        }

        // Every emission that reaches this point is logged as a Firebase view_item event with the
        // recipe name.
        val name = recipeFull.recipe?.name ?: "empty"
        trackEvent(name, OPEN_RECIPE)
        triggerAction(OPEN_RECIPE)
    }

    /**
     * HelperActivity receives the cuisine id and name under these extra keys, and the TYPE extra
     * selects its cuisine mode.
     */
    private fun openCuisine(cuisine: Cuisine) {
        val intent = Intent(this, HelperActivity::class.java)
        intent.putExtra("key_cuisine_id", cuisine.id)
        intent.putExtra("key_cuisine_name", cuisine.cuisine)
        intent.putExtra(HelperActivity.TYPE, HelperActivity.TYPE_CUISINE)
        startActivity(intent)
    }

    /**
     * Opens HelperActivity in its shopping-list mode; used by the cart header and by the
     * shopping-list snackbar action.
     */
    private fun openShopList() {
        val intent = Intent(this, HelperActivity::class.java)
        intent.putExtra(HelperActivity.TYPE, HelperActivity.TYPE_SHOP_LIST)
        startActivity(intent)
    }

    /**
     * Builds the note dialog. Both the Done key and the OK button go through performSaveNote, and
     * the remove button appears only when the current note has non-null text.
     */
    private fun openNote(note: Note?) {
        val view = layoutInflater.inflate(R.layout.dialog_add_note, null)
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()

        val errorAnim = view.findViewById<TextView>(R.id.error_text)

        val editName = view.findViewById<EditText>(R.id.note_text)
        editName.imeOptions = EditorInfo.IME_ACTION_DONE
        // Plain text input combined with IME_ACTION_DONE gives the keyboard a Done key, which the
        // listener below handles.
        editName.setRawInputType(InputType.TYPE_CLASS_TEXT)
        editName.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the Done action; any other action returns false and is
                // left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performSaveNote(note, editName.text.toString(), errorAnim, dialog)
                    return true
                }
                return false
            }
        })

        val text = note?.noteText
        if (text != null) {
            editName.setText(text)
            // Places the cursor after the existing text.
            editName.setSelection(text.length)
            view.findViewById<View>(R.id.remove_note).visibility = View.VISIBLE
            view.findViewById<View>(R.id.remove_note).setOnClickListener {
                // Removal is keyed by the recipe id, not by the note object.
                detailViewModel?.removeNote(recipeFull?.recipe?.id)
                dialog.dismiss()
            }
        }

        view.findViewById<View>(R.id.button_ok).setOnClickListener {
            performSaveNote(note, editName.text.toString(), errorAnim, dialog)
        }

        dialog.show()
    }

    /**
     * Empty text does not save. The error label is made opaque, then fades out over 1 s after a
     * 1.5 s delay, and fillAfter keeps it hidden afterward. Text of spaces alone counts as
     * non-empty. A new note gets the current recipe id, or 0 without a recipe. An existing note is
     * passed back to insertNote with its new text and timestamp.
     */
    private fun performSaveNote(note: Note?, text: String, errorAnim: View, dialog: AlertDialog) {
        if (text.length > 0) {
            var saveNote = note
            if (saveNote == null) {
                saveNote = Note()
                saveNote.recipeId = recipeFull?.recipe?.id ?: 0
            }
            saveNote.noteText = text
            saveNote.timestamp = System.currentTimeMillis()
            detailViewModel?.insertNote(saveNote)
            dialog.dismiss()
        } else {
            val anim = AlphaAnimation(1f, 0f)
            anim.duration = 1000
            anim.startOffset = 1500
            anim.fillAfter = true
            errorAnim.alpha = 1f
            errorAnim.startAnimation(anim)
        }
    }

    /**
     * Rebuilds every chip on each emission; a null or empty list hides the whole tags container.
     */
    private fun fillTags(tags: List<Tag>?) {
        val container = findViewById<View>(R.id.tags_container)
        if (tags == null || tags.isEmpty()) {
            container.visibility = View.GONE
            return
        } else {
            container.visibility = View.VISIBLE
        }
        val tagLayout = findViewById<ChipGroup>(R.id.tag_chips)
        tagLayout.removeAllViews()
        for (tag in tags) {
            val item =
                LayoutInflater.from(this).inflate(R.layout.tag_item, tagLayout, false) as Chip
            item.text = tag.tag
            // The Tag object is kept in the chip's tag so the click handler can read it back from
            // the clicked view.
            item.tag = tag
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (view?.tag != null) {
                        val clickedTag = view.tag as Tag
                        // catId becomes a Long, or null when the recipe or its category is
                        // missing, and openTag passes it on as cat_id.
                        val categoryId = recipeFull?.recipe?.catId?.toLong()
                        openTag(clickedTag, categoryId)
                    }
                }
            })
            tagLayout.addView(item)
        }
    }

    private fun openTag(tag: Tag, categoryId: Long?) {
        val intent = Intent(this, HelperActivity::class.java)
        intent.putExtra("key_tag_id", tag.id)
        intent.putExtra("tag_name", tag.tag)
        intent.putExtra("cat_id", categoryId)
        intent.putExtra(HelperActivity.TYPE, HelperActivity.TYPE_TAGS)
        startActivity(intent)
    }

    /**
     * Adds one row per ingredient and then the footer as the last child; refreshIngredients relies
     * on that order. A null ingredient list still gets the footer.
     */
    private fun fillIngredients(layout: LinearLayout) {
        val ingredients = recipeFull?.ingredients
        if (ingredients != null) {
            for (ingredient in ingredients) {
                val item = buildIngredientItem(ingredient, layout)
                layout.addView(item)
            }
        }

        // add footer with "Add to Grocery list"
        val footer = LayoutInflater.from(this).inflate(R.layout.item_ingredient_footer, layout, false)
        // The footer height is 50 dp converted to pixels: at density 2.0 it is 100 px.
        val scale = footer.resources.displayMetrics.density
        val pixels = (50 * scale).toInt()
        footer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pixels)

        layout.addView(footer)
        footer.setOnClickListener {
            // add all to grocery, or remove all if every ingredient is already there
            val ingredients = recipeFull?.ingredients
            if (recipeFull?.recipe != null && ingredients != null) {
                // Compares counts only. When the number of shopping entries equals the number of
                // ingredients, all entries for the recipe are deleted. Otherwise one entry per
                // ingredient is built and handed to addAllToShopList, so with 3 of 5 added, the
                // footer submits all 5.
                if (shopListItems.size == ingredients.size) {
                    detailViewModel?.deleteAllFromShoppingList(recipeFull?.recipe?.id)
                } else {
                    val items = ArrayList<ShopListItem>(10)
                    for (ingredient in ingredients) {
                        val item = ShopListItem()
                        item.ingredientId = ingredient.ingredientId
                        item.recipeId = recipeFull?.recipe?.id ?: 0
                        items.add(item)
                    }
                    detailViewModel?.addAllToShopList(recipeFull?.recipe?.id, items)
                }
            }
        }
    }

    /**
     * The row's tag holds the ingredient id, the key shared with refreshIngredients. A click looks
     * that id up in shopListItems and adds a new entry or deletes the found one.
     */
    private fun buildIngredientItem(ingredient: Ingredient, ingredientsLinear: ViewGroup): View {
        val layout = LayoutInflater.from(this).inflate(R.layout.item_ingredient, ingredientsLinear, false)
        layout.findViewById<TextView>(R.id.ingredient_name).text = ingredient.ingr
        layout.findViewById<TextView>(R.id.ingredient_weight).text = ingredient.count
        layout.tag = ingredient.ingredientId
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val id = view?.tag as Long
                val addedItem = shopListItems.find { id == it.ingredientId }
                if (addedItem == null) {
                    val item = ShopListItem()
                    item.recipeId = recipeFull?.recipe?.id ?: 0
                    item.ingredientId = id
                    detailViewModel?.addToShoppingList(item)
                    // The shopping-list hint snackbar can appear only on additions, not on
                    // removals.
                    showSnackShopListIfNeed()
                } else {
                    detailViewModel?.deleteFromShoppingList(addedItem)
                }
            }
        })
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return layout
    }

    /**
     * Numbers the steps from 1 in list order, formatted with the default locale; a null list adds
     * nothing.
     */
    private fun fillInstructions(layout: LinearLayout?) {
        val list = recipeFull?.instructions
        if (list != null) {
            for ((index, step) in list.withIndex()) {
                val current = index + 1
                val item = LayoutInflater.from(this).inflate(R.layout.item_instruction, layout, false)
                item.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                val image = item.findViewById<ImageView>(R.id.instruction_image)
                Utils.setStepImage(image, step)
                item.findViewById<TextView>(R.id.instruction_step).text = step.step
                item.findViewById<TextView>(R.id.instruction_number).text =
                    String.format(Locale.getDefault(), getString(R.string.step_format), current)
                layout?.addView(item)
            }
        }
    }

    /**
     * Maps the key to a standard Firebase event, with the recipe name as item id, and shares also
     * get content type recipe. Favorites and shares additionally log interact_with_recipe with an
     * empty bundle.
     */
    private fun trackEvent(itemName: String, key: Int) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemName)

        when (key) {
            OPEN_RECIPE -> mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params)
            FAVORITE_ADDED -> mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, params)
            SHARE_RECIPE -> {
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "recipe")
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params)
            }
        }

        if (SHARE_RECIPE == key || FAVORITE_ADDED == key) {
            mFirebaseAnalytics.logEvent("interact_with_recipe", Bundle())
        }
    }

    /**
     * Counts shares and favorite additions in the recipe preferences file and sorts each count
     * into a user-property bucket: 1–9, 10–19 or 20–29. From 30 on, the property is not set again
     * and keeps its last value.
     */
    private fun triggerAction(key: Int) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        when (key) {
            SHARE_RECIPE -> {
                val counter = getSharedPreferences("recipe", Context.MODE_PRIVATE)
                    .getInt("shared_recipe", 0) + 1
                getSharedPreferences("recipe", Context.MODE_PRIVATE).edit()
                    .putInt("shared_recipe", counter).apply()

                if (counter < 10) {
                    mFirebaseAnalytics.setUserProperty("shared_recipe", "shared")
                } else if (counter in 10..19) {
                    mFirebaseAnalytics.setUserProperty("shared_recipe", "shared10")
                } else if (counter in 20..29) {
                    mFirebaseAnalytics.setUserProperty("shared_recipe", "shared20")
                }

                // Shows the rate dialog on every third share: 3, 6, 9 and so on. A count of 4
                // gives (4 - 3) % 3 = 1, so no dialog.
                if (counter == 3 || counter > 3 && ((counter - 3) % 3 == 0)) {
                    showRateDialogIfNeed()
                }
            }
            FAVORITE_ADDED -> {
                val counter = getSharedPreferences("recipe", Context.MODE_PRIVATE)
                    .getInt("favoritesCount", 0) + 1
                getSharedPreferences("recipe", Context.MODE_PRIVATE).edit()
                    .putInt("favoritesCount", counter).apply()

                if (counter < 10) {
                    mFirebaseAnalytics.setUserProperty("added_favorite", "fav")
                } else if (counter in 10..19) {
                    mFirebaseAnalytics.setUserProperty("added_favorite", "fav10")
                } else if (counter in 20..29) {
                    mFirebaseAnalytics.setUserProperty("added_favorite", "fav20")
                }

                // Shows the rate dialog on every fifth favorite: 5, 10, 15 and so on.
                if (counter == 5 || counter > 5 && ((counter - 5) % 5 == 0)) {
                    showRateDialogIfNeed()
                }
            }
        }
    }

    /**
     * Waits 2 s on the current thread's looper and skips the dialog if the activity stopped in the
     * meantime.
     */
    private fun showRateDialogIfNeed() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (!isVisibleNow) return
                val dialog = RateUs()
                dialog.show(supportFragmentManager, "rateUs")
            }
        }, 2000)
    }

    /**
     * Shown once: the fav_snack_shown flag in the recipes preferences file is set right after the
     * first display.
     */
    private fun showSnackFavoriteIfNeed() {
        val isShown = getSharedPreferences("recipes", Context.MODE_PRIVATE)
            .getBoolean("fav_snack_shown", false)
        if (!isShown) {
            Snackbar.make(
                findViewById(R.id.coordinator_for_snack),
                getString(R.string.added_to_favorites),
                Snackbar.LENGTH_LONG
            ).setAction(getString(R.string.favorites_snack)) { openFavorites() }
                .setActionTextColor(Color.WHITE).setTextColor(Color.WHITE).show()
            getSharedPreferences("recipes", Context.MODE_PRIVATE)
                .edit().putBoolean("fav_snack_shown", true).apply()
        }
    }

    /**
     * Shown once: the shop_snack_shown flag is kept in the recipe preferences file and set after
     * the first display.
     */
    private fun showSnackShopListIfNeed() {
        val isShown = getSharedPreferences("recipe", Context.MODE_PRIVATE)
            .getBoolean("shop_snack_shown", false)
        if (!isShown) {
            Snackbar.make(
                findViewById(R.id.coordinator_for_snack),
                getString(R.string.added_to_shopping_list),
                Snackbar.LENGTH_LONG
            ).setAction(getString(R.string.shopping_list)) { openShopList() }
                .setActionTextColor(Color.WHITE).setTextColor(Color.WHITE).show()
            getSharedPreferences("recipe", Context.MODE_PRIVATE)
                .edit().putBoolean("shop_snack_shown", true).apply()
        }
    }

    private fun openFavorites() {
        val intent = Intent(this, HelperActivity::class.java)
        intent.putExtra(HelperActivity.TYPE, HelperActivity.TYPE_FAVORITES)
        startActivity(intent)
    }


    /**
     * With ads removed, the ad frame and both dividers are hidden; otherwise an ad is requested
     * and the frame keeps its layout visibility.
     */
    private fun showAdIfNeed() {
        if (!isAdRemoved) {
            requestNativeAd()
        } else {
            findViewById<View>(R.id.ad_top_divider).visibility = View.GONE
            findViewById<FrameLayout>(R.id.ad_frame).visibility = View.GONE
            findViewById<View>(R.id.ad_bottom_divider).visibility = View.GONE
        }
    }

    // advertisement
    private fun requestNativeAd() {
        // Each loaded ad destroys the previous one, inflates a fresh view and replaces the frame's
        // contents. An inflation or binding error is logged and leaves the frame as it was, while
        // the new ad is still kept in currentNativeAd.
        val adLoader = AdLoader.Builder(this, getString(R.string.native_ad_unit))
            .forUnifiedNativeAd {
                // Replace the previous native ad with the newly loaded one.
                currentNativeAd?.destroy()
                currentNativeAd = it
                try {
                    val adView = layoutInflater
                        .inflate(R.layout.ad_unified_detail, null) as UnifiedNativeAdView

                    populateUnifiedNativeAdView(it, adView)
                    val adFrame = findViewById<FrameLayout>(R.id.ad_frame)

                    adFrame.removeAllViews()
                    adFrame.addView(adView)
                } catch (e: Exception) {
                    SimpleLogUtils.logException(e)
                }
            }
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .withAdListener(object : AdListener() {
                // On failure only the two dividers are hidden, and the ad frame keeps its layout
                // visibility. The error message is logged wrapped in an exception.
                override fun onAdFailedToLoad(errorCode: LoadAdError?) {
                    super.onAdFailedToLoad(errorCode)
                    if (errorCode != null) {
                        SimpleLogUtils.logException(IllegalAccessException(errorCode.message))
                    }
                    findViewById<View>(R.id.ad_top_divider).visibility = View.GONE
                    findViewById<View>(R.id.ad_bottom_divider).visibility = View.GONE
                }
            })
            .build()
        adLoader.loadAd(Utils.buildAdRequest(applicationContext))
    }

    override fun onDestroy() {
        // Releases the last loaded ad before the activity is destroyed.
        currentNativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * Registers each asset view with the ad view, fills the headline and media, and hides any
     * optional asset the ad lacks.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {

        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.mediaView.setImageScaleType(android.widget.ImageView.ScaleType.CENTER_CROP)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)

        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.setMediaContent(nativeAd.mediaContent)

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.GONE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.GONE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        // This method determines which 1-5 stars the ad should show.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.GONE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    override fun onResume() {
        super.onResume()
        // The flag is set in onResume but cleared only in onStop, so it stays true while the
        // activity is paused but still started.
        isVisibleNow = true
    }

    override fun onStop() {
        super.onStop()
        isVisibleNow = false
    }
}
