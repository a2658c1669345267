/*
 * Shows the full detail screen for one recipe, loaded by the server id passed in through
 * newInstance arguments. Once the view exists, it binds every view, gets DetailViewModel and
 * observes the recipe LiveData. Each recipe emission fills the screen and then starts observing
 * notes, shopping-list items and favorite state. Those observers write the shared fields
 * privateNote, shopListItems and favButtonChecked, which the note, ingredient-row and favorite
 * click handlers read to decide whether to add or remove. Favorite additions and shares are
 * counted in SharedPreferences to ask for an in-app review at fixed intervals.
 */
package dev.`as`.recipes.recipe_detail

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar

import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.Note
import dev.`as`.recipes.db.persistence.ShopListItem
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.utils.BaseFragment
import dev.`as`.recipes.utils.CuisineUI
import dev.`as`.recipes.utils.IngredientUI
import dev.`as`.recipes.utils.RecipeFullForDetailUi
import dev.`as`.recipes.utils.TagUi
import dev.`as`.recipes.utils.getPremiumLiveData

import java.util.ArrayList
import java.util.Locale

import kotlin.math.min

/**
 * The screen hides the activity's action bar while resumed and draws its own toolbar view, whose
 * background darkens as the content scrolls.
 */
class FragmentDetail : BaseFragment() {

    /**
     * The last recipe delivered by recipeLiveData. It stays null until the first emission, so
     * handlers that run earlier fall back to 0 ids or do nothing.
     */
    private var recipeFullUi: RecipeFullForDetailUi? = null
    /**
     * -1 means no id was supplied. subscribeUI loads only when this is positive.
     */
    private var serverId: Long = -1
    private var redirectFrom: String = ""

    private var toolbar: View? = null
    private var cartImage: ImageView? = null
    private var cartCount: TextView? = null
    private var progressBar: View? = null
    private var nestedScrollView: NestedScrollView? = null
    private var recipeImage: ImageView? = null
    private var title: TextView? = null
    private var cuisine: TextView? = null
    private var timeLayout: View? = null
    private var cookTime: TextView? = null
    private var nutritionValue: TextView? = null
    private var proteinValue: TextView? = null
    private var fatValue: TextView? = null
    private var carbValue: TextView? = null
    private var nutritionDivider: View? = null
    private var nutritionTitle: View? = null
    private var nutritionValues: View? = null
    private var tagsContainer: View? = null
    private var tagChipGroup: ChipGroup? = null
    private var ingredientsLayout: LinearLayout? = null
    private var instructionLinear: LinearLayout? = null
    private var ingrBottomView: View? = null
    private var ingrTitle: TextView? = null
    private var ingrTab: View? = null
    private var instructionsTv: TextView? = null
    private var instructionsBottomView: View? = null
    private var instructionTab: View? = null
    private var addNoteBtn: View? = null
    private var noteText: TextView? = null

    private var coordinatorForSnack: View? = null

    /**
     * The scroll distance in pixels over which the toolbar reaches its full darkening. It is read
     * from a dimension resource in onViewCreated.
     */
    private var maxScrollDelta: Int = 0
    private var detailViewModel: DetailViewModel? = null
    /**
     * Mirrors the favorite icon state. The click listener flips it before the view model confirms,
     * and favoriteLiveData later overwrites it with the stored value.
     */
    private var favButtonChecked = false
    private var favButton: ImageView? = null
    private var shareButton: View? = null
    /**
     * The note last delivered by privateNotes. openNote passes it so that saving updates that note
     * instead of creating a new one.
     */
    private var privateNote: Note? = null

    /**
     * A copy of the latest shopping-list items. Row and footer click handlers use it to choose
     * between adding and deleting, so it must be replaced on every emission.
     */
    private var shopListItems = arrayListOf<ShopListItem>()

    override var screenName: String = "detail_recipe"
    override var screenClass: String = "detailRecipe"

    /**
     * Updates the icon at once, without waiting for the database round trip. Only additions, not
     * removals, show the snackbar and count toward the review prompt.
     */
    private val favoriteClickListener = View.OnClickListener {
        favButtonChecked = !favButtonChecked
        if (favButtonChecked) {
            favButton?.setImageDrawable(resources.getDrawable(R.drawable.fav_color))
            showSnackFavoriteIfNeed()
            // Falls back to server id 0 when no recipe has loaded yet.
            detailViewModel?.insertFavorite(recipeFullUi?.recipeItem?.serverId ?: 0L)
            triggerAction(FAVORITE_ADDED)
        } else {
            favButton?.setImageDrawable(resources.getDrawable(R.drawable.fav_white))
            detailViewModel?.removeFavorite(recipeFullUi?.recipeItem?.serverId ?: 0L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key both yield -1, so no recipe is requested.
        serverId = arguments?.getLong(SERVER_ID, -1) ?: -1
        redirectFrom = arguments?.getString("redirect", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers registered with the fragment itself as owner are removed here. The observers
        // added in subscribeUI use viewLifecycleOwner.
        requireActivity().getPremiumLiveData().removeObservers(this)
        detailViewModel?.let {
            it.recipeLiveData.removeObservers(this)
            it.privateNotes.removeObservers(this)
            it.shopListItemLiveData.removeObservers(this)
        }
    }

    /**
     * Hides the activity action bar only while this screen is in the foreground. onPause shows it
     * again before the next screen appears.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).supportActionBar?.hide()
    }

    override fun onPause() {
        (requireActivity() as MainActivity).supportActionBar?.show()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so it survives view recreation while the
        // fragment instance lives.
        detailViewModel = ViewModelProvider(this, viewModelFactory).get(DetailViewModel::class.java)
        nestedScrollView = view.findViewById(R.id.detail_scroll_view)
        toolbar = view.findViewById(R.id.toolbar)
        cartImage = view.findViewById(R.id.cart)
        cartCount = view.findViewById(R.id.ingredients_count)
        favButton = view.findViewById(R.id.button_favorite)
        shareButton = view.findViewById(R.id.share_container)
        recipeImage = view.findViewById(R.id.recipe_image)
        title = view.findViewById(R.id.recipe_title)
        cuisine = view.findViewById(R.id.recipe_cuisine)
        timeLayout = view.findViewById(R.id.time_layout)
        cookTime = view.findViewById(R.id.cook_time)
        nutritionValue = view.findViewById(R.id.nutrition_value)
        proteinValue = view.findViewById(R.id.protein_value)
        fatValue = view.findViewById(R.id.fat_value)
        carbValue = view.findViewById(R.id.carbs_value)
        nutritionDivider = view.findViewById(R.id.nutrition_divider)
        nutritionTitle = view.findViewById(R.id.nutrition_title)
        nutritionValues = view.findViewById(R.id.nutrition_values)
        tagChipGroup = view.findViewById(R.id.tag_chips)
        tagsContainer = view.findViewById(R.id.tags_container)
        ingredientsLayout = view.findViewById(R.id.ingredients_linear)
        instructionLinear = view.findViewById(R.id.instruction_linear)
        ingrBottomView = view.findViewById(R.id.ingr_bottom_view)
        ingrTitle = view.findViewById(R.id.ingredients_tv)
        instructionsBottomView = view.findViewById(R.id.cook_bottom_view)
        instructionsTv = view.findViewById(R.id.cook_process_tv)
        ingrTab = view.findViewById(R.id.ingr_tab)
        instructionTab = view.findViewById(R.id.steps_tab)
        coordinatorForSnack = view.findViewById(R.id.coordinator_for_snack)
        addNoteBtn = view.findViewById(R.id.private_note_add_btn)
        noteText = view.findViewById(R.id.private_note_title)

        view.findViewById<View>(R.id.back_arrow).setOnClickListener {
            activity?.onBackPressed()
        }
        progressBar = view.findViewById(R.id.detail_progress)
        favButton?.setOnClickListener(favoriteClickListener)
        maxScrollDelta =
            resources.getDimension(R.dimen.recipe_detail_scroll_offset).toInt()
        // The toolbar alpha rises linearly from 0.15 and is capped at 0.5. With maxScrollDelta =
        // 200 and scrollY = 100, alphaVal = 100/2/200 = 0.25, so alpha = 0.4 and the colour alpha
        // is 102. From scrollY = 140 on, 0.15 + 0.35 hits the 0.5 cap (127).
        nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val alphaVal = min(scrollY, maxScrollDelta) / 2f / maxScrollDelta
            val alpha = min(MAX_TOOLBAR_OPACITY, MIN_TOOLBAR_OPACITY + alphaVal)
            toolbar?.setBackgroundColor(Color.argb((alpha * 255).toInt(), 0, 0, 0))
        })

        // This must run after the views are bound, because the recipe observer writes straight
        // into them.
        subscribeUI(serverId)
    }

    /**
     * A non-positive id leaves the screen unfilled and does not touch the progress bar.
     */
    private fun subscribeUI(serverId: Long) {
        if (serverId > 0) {
            progressBar?.visibility = View.VISIBLE
            // customInit must run before recipeLiveData is observed, since it prepares the data
            // for this id.
            detailViewModel?.customInit(serverId)
            detailViewModel?.recipeLiveData?.observe(
                viewLifecycleOwner,
                Observer<RecipeFullForDetailUi> { recipe ->
                    recipeFullUi = recipe
                    fillContent(recipe)
                    progressBar?.visibility = View.GONE
                    // The notes, ingredient and favorite subscriptions start only after the first
                    // content is filled. refreshIngredients needs the ingredient rows that
                    // fillContent builds.
                    subscribeOnNotes()
                    subscribeOnIngredients()
                    subscribeOnFavorites()
                })
        }

    }

    /**
     * Runs on every recipe emission, so each step either resets its view or guards against doing
     * the same work twice.
     */
    private fun fillContent(ui: RecipeFullForDetailUi) {
        shareButton?.setOnClickListener {
            // The button is disabled only for the duration of the shareRecipe call, then enabled
            // again.
            it.isEnabled = false
            AppUtils.shareRecipe(requireActivity(), ui)
            it.isEnabled = true
            triggerAction(SHARE_RECIPE)
        }
        // Image loading goes through AppUtils together with the fragment's networkHelper.
        recipeImage?.let { AppUtils.loadRecipeFullImage(it, ui.recipeItem, networkHelper) }
        title?.text = ui.recipeItem.name
        // The cuisine label is shown and clickable only when the recipe has a cuisine. Otherwise
        // it is removed from the layout.
        if (ui.cuisine != null) {
            cuisine?.visibility = View.VISIBLE
            cuisine?.text = ui.cuisine.cuisine
            cuisine?.setOnClickListener { openCuisine(ui.cuisine) }
        } else {
            cuisine?.visibility = View.GONE
        }
        cartImage?.setOnClickListener { (activity as? MainActivity)?.openShopList() }
        // The time row becomes visible only for a positive cook time. The count picks the plural
        // form, for example 1 gives the singular minutes string.
        ui.recipeItem.cookTime?.let { time ->
            if (time > 0) {
                timeLayout?.visibility = View.VISIBLE
                cookTime?.text = resources.getQuantityString(R.plurals.plurals_minutes, time, time)
            }
        }
        addNoteBtn?.setOnClickListener { openNote(privateNote) }
        noteText?.setOnClickListener { openNote(privateNote) }
        // When nutritionItem is null, the elvis branch hides the divider, the title and the value
        // block together.
        ui.nutritionItem?.run {
            nutritionValue?.text =
                String.format(getString(R.string.kkal_format_detail), calorificValue)
            proteinValue?.text = String.format(getString(R.string.gramm_format_detail), protein)
            fatValue?.text = String.format(getString(R.string.gramm_format_detail), fat)
            carbValue?.text =
                String.format(getString(R.string.gramm_format_detail), carbohydrate)
        } ?: run {
            nutritionDivider?.visibility = View.GONE
            nutritionTitle?.visibility = View.GONE
            nutritionValues?.visibility = View.GONE
        }

        // Rows are built only while the layout is empty, so later emissions do not append
        // duplicate rows. The rows keep the ingredient list from the first emission.
        if (ingredientsLayout?.childCount == 0) fillIngredients(ingredientsLayout)
        if (instructionLinear?.childCount == 0) fillInstructions(instructionLinear)
        fillTags(ui.tags)
        // Each tab makes its own list visible and hides the other, then swaps the orange highlight
        // colours. Tapping the tab that is already active changes nothing, because its list is not
        // GONE.
        activity?.run {
            ingrTab?.setOnClickListener {
                if (ingredientsLayout?.visibility == View.GONE) {
                    ingredientsLayout?.visibility = View.VISIBLE
                    instructionLinear?.visibility = View.GONE
                    ingrBottomView?.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_color_orange
                        )
                    )
                    ingrTitle?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_color_orange
                        )
                    )
                    instructionsBottomView?.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_divider
                        )
                    )
                    instructionsTv?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_color_detail
                        )
                    )
                }
            }
            instructionTab?.setOnClickListener {
                if (instructionLinear?.visibility == View.GONE) {
                    instructionLinear?.visibility = View.VISIBLE
                    ingredientsLayout?.visibility = View.GONE
                    ingrBottomView?.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_divider
                        )
                    )
                    ingrTitle?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_color_detail
                        )
                    )
                    instructionsBottomView?.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_color_orange
                        )
                    )
                    instructionsTv?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_color_orange
                        )
                    )
                }
            }
        }
        triggerAction(OPEN_RECIPE)
    }

    /**
     * Does nothing when the fragment is detached from a context.
     */
    private fun triggerAction(action: Int) {
        val context = context ?: return
        // Only FAVORITE_ADDED and SHARE_RECIPE have branches. Each reads a counter, increments it
        // and saves it with apply before checking the interval.
        when (action) {
            FAVORITE_ADDED -> {
                val count = context.getSharedPreferences(
                    "recipes",
                    Context.MODE_PRIVATE
                ).getInt("favoritesCount", 0)
                val newCount = count + 1
                context.getSharedPreferences(
                    "recipes",
                    Context.MODE_PRIVATE
                ).edit().putInt("favoritesCount", newCount).apply()
                // Ask for a review on every 5th added favorite
                if (newCount == 5 || newCount > 5 && (count - 4) % 5 == 0) (activity as MainActivity).requestReview()
            }
            SHARE_RECIPE -> {
                val count = context.getSharedPreferences(
                    "recipe",
                    Context.MODE_PRIVATE
                ).getInt("shared_recipe", 0)
                val newCount = count + 1
                context.getSharedPreferences(
                    "recipe",
                    Context.MODE_PRIVATE
                ).edit().putInt("shared_recipe", newCount).apply()
                // Ask for a review on every 3rd shared recipe
                if (newCount == 3 || newCount > 3 && (count - 2) % 3 == 0) (activity as MainActivity).requestReview()
            }
        }

    }

    /**
     * The container is hidden for an empty list. Otherwise the chips are cleared and rebuilt, so
     * repeated emissions do not stack chips.
     */
    private fun fillTags(list: List<TagUi>) {
        tagsContainer?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        if (list.isNotEmpty()) {
            tagChipGroup?.removeAllViews()
            list.forEach {
                val chip =
                    LayoutInflater.from(requireActivity())
                        .inflate(R.layout.tag_item, tagChipGroup, false) as Chip
                chip.text = it.tag
                // The TagUi is stored on the chip so that the click handler can read it back from
                // the view it receives.
                chip.tag = it
                chip.setOnClickListener { view ->
                    view?.tag?.let {
                        openTag(
                            it as TagUi,
                            recipeFullUi?.recipeItem?.catId?.toLong()
                        )
                    }
                }
                tagChipGroup?.addView(chip)
            }
        }

    }

    private fun openCuisine(ui: CuisineUI) {
        (activity as? MainActivity)?.openCuisines(ui.id, ui.cuisine)
    }

    /**
     * Builds one row per ingredient, then appends a footer as the last child. refreshIngredients
     * relies on that position.
     */
    private fun fillIngredients(group: LinearLayout?) {
        recipeFullUi?.ingredients?.forEach {
            group?.addView(buildIngredientItem(it, group))
        }
        val footer =
            LayoutInflater.from(requireActivity()).inflate(
                R.layout.item_ingredient_footer,
                group,
                false
            )
        // The footer height is fixed at 50 dp converted to pixels. At density 3.0 that is 150 px.
        footer.layoutParams =
            LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                (footer.resources.displayMetrics.density * 50).toInt()
            )
        group?.addView(footer)

        footer.setOnClickListener {
            recipeFullUi?.let {
                // A size mismatch between the current shopping items and the recipe's ingredients
                // adds every ingredient. An equal size deletes them all, which matches the footer
                // label that refreshIngredients sets.
                if (shopListItems.size != it.ingredients.size) {
                    detailViewModel?.addAllToShopList(it.recipeItem.serverId,
                        it.ingredients.map {
                            ShopListItem().apply {
                                ingredientId = it.ingredientServerId
                                recipeId = recipeFullUi!!.recipeItem.serverId
                                name = it.ingr
                                count = it.count
                            }
                        })
                } else {
                    detailViewModel?.deleteAllFromShoppingList(it.recipeItem.serverId)
                }
            }
        }
    }

    /**
     * Inflates one ingredient row and stores the ingredient server id in its tag. Both the click
     * handler and refreshIngredients read the id back from there.
     */
    private fun buildIngredientItem(ingredient: IngredientUI, group: LinearLayout?): View {
        val view =
            LayoutInflater.from(requireActivity()).inflate(
                R.layout.item_ingredient,
                group,
                false
            )
        val ingredientName = view.findViewById<TextView>(R.id.ingredient_name)
        ingredientName.text = ingredient.ingr
        val ingredientWeight = view.findViewById<TextView>(R.id.ingredient_weight)
        ingredientWeight.text = ingredient.count
        view.tag = ingredient.ingredientServerId
        view.setOnClickListener { iView ->
            val ingId = iView.tag as Long

            // The row's checked state is not kept in the view. It is decided by whether
            // shopListItems already holds this ingredient id.
            val addedItem = shopListItems.find { it.ingredientId == ingId }
            if (addedItem == null) {
                detailViewModel?.addToShoppingList(ShopListItem().apply {
                    ingredientId = ingId
                    recipeId = recipeFullUi?.recipeItem?.serverId ?: 0
                    // The name and amount are read back from the row's own text views, which were
                    // filled from the IngredientUI.
                    name = iView.findViewById<TextView>(R.id.ingredient_name).text.toString()
                    count = iView.findViewById<TextView>(R.id.ingredient_weight).text.toString()
                })

                // Only additions can trigger the one-time shopping-list snackbar.
                showSnackShopListIfNeed()
            } else {
                detailViewModel?.deleteFromShoppingList(addedItem)
            }
        }
        view.layoutParams =
            LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT
            )
        return view
    }

    /**
     * Builds a note dialog. The IME Done action and the OK button both go through performSaveNote,
     * so empty text is rejected the same way either way.
     */
    private fun openNote(note: Note?) {
        val view = layoutInflater.inflate(R.layout.dialog_add_note, null)
        activity?.apply {
            val dialog = AlertDialog.Builder(this).setView(view).create()
            val errorTextView = view.findViewById<TextView>(R.id.error_text)
            val noteTv = view.findViewById<EditText>(R.id.note_text)
            // Done is set as the IME action and the input is single-line text, so pressing enter
            // triggers the Done handler instead of inserting a newline.
            noteTv.imeOptions = EditorInfo.IME_ACTION_DONE
            noteTv.setRawInputType(InputType.TYPE_CLASS_TEXT)
            noteTv.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performSaveNote(note, noteTv.text.toString(), errorTextView, dialog)
                    true
                } else {
                    false
                }
            }
            // For an existing note with text, the field is prefilled, the cursor is moved to the
            // end and the remove button is shown. A new note keeps the remove button hidden.
            note?.noteText?.let {
                noteTv.setText(it)
                noteTv.setSelection(it.length)
                view.findViewById<View>(R.id.remove_note).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // The note is removed by recipe server id, which is null when no recipe
                        // has loaded.
                        detailViewModel?.removeNote(recipeFullUi?.recipeItem?.serverId)
                        dialog.dismiss()
                    }
                }

            }
            view.findViewById<View>(R.id.button_ok).apply {
                setOnClickListener {
                    performSaveNote(note, noteTv.text.toString(), errorTextView, dialog)
                }
            }

            dialog.setOnDismissListener {

            }

            dialog.show()
        }
    }

    /**
     * Saves non-empty text and closes the dialog. Empty text leaves the dialog open and flashes
     * the error label instead.
     */
    private fun performSaveNote(
        note: Note?,
        noteText: String,
        errorTextView: View,
        dialog: AlertDialog
    ) {
        if (noteText.isNotEmpty()) {
            // Reuses the passed note so that an edit updates it. A new note gets recipeId 0 and is
            // linked by recipeServerId.
            val noteToSave = note ?: Note().apply {
                recipeId = 0
                recipeServerId = recipeFullUi?.recipeItem?.serverId ?: 0
            }
            noteToSave.noteText = noteText
            // Every save refreshes the timestamp, including edits.
            noteToSave.timestamp = System.currentTimeMillis()
            detailViewModel?.insertNote(noteToSave)
            dialog.dismiss()
        } else {
            // The error label becomes fully visible, stays for 1.5 s, then fades out over 1 s.
            // fillAfter keeps it invisible once the fade ends.
            val animation: Animation = AlphaAnimation(1.0f, 0.0f)
            animation.duration = 1000
            animation.startOffset = 1500
            animation.fillAfter = true
            errorTextView.alpha = 1f
            errorTextView.startAnimation(animation)
        }
    }


    /**
     * Each emission updates privateNote first, so the next openNote call edits the current note.
     */
    private fun subscribeOnNotes() {
        detailViewModel?.privateNotes?.observe(viewLifecycleOwner, Observer {
            this.privateNote = it
            refreshNote(it)
        })
    }

    /**
     * Overwrites the optimistic state set by the click listener with the stored favorite state.
     */
    private fun subscribeOnFavorites() {
        detailViewModel?.favoriteLiveData?.observe(
            viewLifecycleOwner,
            Observer {
                favButtonChecked = it
                favButton?.setImageDrawable(
                    resources.getDrawable(
                        if (it) R.drawable.fav_color
                        else R.drawable.fav_white
                    )
                )
            })
    }

    private fun subscribeOnIngredients() {
        detailViewModel?.shopListItemLiveData?.observe(viewLifecycleOwner, Observer {
            // A copy is kept, so later changes to the emitted list do not affect the click
            // decisions.
            shopListItems = ArrayList(it)
            refreshIngredients(it)
        })
    }

    /**
     * Returns early when the rows have not been built yet. Otherwise it marks each row against the
     * list and updates the footer and the cart badge.
     */
    private fun refreshIngredients(list: List<ShopListItem>) {
        val layout = ingredientsLayout ?: return
        if (layout.childCount == 0) return
        var ingredientsChecked = 0
        // the last child is the "add all" footer
        for (i in 0 until layout.childCount - 1) {
            val ingView = layout.getChildAt(i)
            // Rows without a tag are skipped and never counted as checked, but they still count in
            // childCount - 1 below.
            if (ingView.tag != null) {
                val ingIdForCompare = ingView.tag as Long
                val checked = list.any { item -> ingIdForCompare == item.ingredientId }
                if (checked) {
                    ingredientsChecked++
                }
                ingView.findViewById<ImageView>(R.id.add_to_shop_list)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            layout.context,
                            if (checked) R.drawable.oval_added else R.drawable.oval_empty
                        )
                    )
            }
        }

        // The footer looks checked only when every row is checked. For example, 4 ingredients plus
        // the footer give 5 children, so all 4 must match, and the label then switches to delete
        // all.
        val footerView = layout.getChildAt(layout.childCount - 1)
        footerView.findViewById<ImageView>(R.id.add_to_shop_list)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    layout.context,
                    if (ingredientsChecked == layout.childCount - 1) R.drawable.oval_added else R.drawable.oval_empty
                )
            )
        footerView.findViewById<TextView>(R.id.add_cart_footer_text).setText(if (ingredientsChecked == layout.childCount - 1) R.string.delete_all_from_cart else R.string.add_all_to_cart)
        // The cart badge shows the number of items in the emitted list and is hidden when the list
        // is empty.
        cartCount?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        cartCount?.text = list.size.toString()
    }

    private fun refreshNote(note: Note?) {
        // A note counts as present only when it is non-null and its text is non-empty. The
        // non-null assertion expects noteText to be set on any delivered note.
        if (note != null && note.noteText!!.isNotEmpty()) {
            addNoteBtn?.visibility = View.GONE
            noteText?.visibility = View.VISIBLE
            noteText?.text = note.noteText
        } else {
            noteText?.visibility = View.GONE
            addNoteBtn?.visibility = View.VISIBLE
        }
    }

    /**
     * The shopping-list snackbar appears at most once. The flag is saved in the "recipes"
     * preferences right after it is shown.
     */
    private fun showSnackShopListIfNeed() {
        activity?.let {
            if (!it.getSharedPreferences(
                    "recipes",
                    Context.MODE_PRIVATE
                ).getBoolean("shop_snack_shown", false)
                && coordinatorForSnack != nutritionDivider
            ) {
                Snackbar.make(
                    coordinatorForSnack!!,
                    getString(R.string.added_to_shopping_list),
                    Snackbar.LENGTH_LONG
                ).setAction(getString(R.string.shopping_list)) {
                    openShopList()
                }.setActionTextColor(Color.WHITE)
                    .setTextColor(Color.WHITE).show()
                it.getSharedPreferences("recipes", Context.MODE_PRIVATE).edit()
                    .putBoolean("shop_snack_shown", true).apply()
            }
        }

    }

    private fun openShopList() {
        (activity as? MainActivity)?.openShopList()
    }

    /**
     * Unlike the shopping-list snackbar, this one appears on every favorite addition. The click
     * listener has already set favButtonChecked to true when it calls this.
     */
    private fun showSnackFavoriteIfNeed() {
        activity?.let { fragmentActivity ->
            if (favButtonChecked) coordinatorForSnack?.let { coordinator ->
                Snackbar.make(
                    coordinator,
                    getString(R.string.added_to_favorites),
                    Snackbar.LENGTH_LONG
                )
                    .setAction(getString(R.string.favorites_snack)) {
                        (fragmentActivity as? MainActivity)?.openFavorites()
                    }.setActionTextColor(Color.WHITE)
                    .setTextColor(Color.WHITE).show()
            }
        }

    }

    /**
     * Instruction rows are numbered from 1 in the order of the list, formatted with the default
     * locale.
     */
    private fun fillInstructions(group: LinearLayout?) {
        recipeFullUi?.instructions?.forEachIndexed { index, instructionUI ->
            val view =
                LayoutInflater.from(requireActivity()).inflate(
                    R.layout.item_instruction,
                    group,
                    false
                )
            view.layoutParams =
                LinearLayout.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT
                )
            val image = view.findViewById<ImageView>(R.id.instruction_image)
            // Step image loading, including a missing image, is handled by AppUtils.setStepImage.
            AppUtils.setStepImage(image, instructionUI.stepImg)
            view.findViewById<TextView>(R.id.instruction_step).text = instructionUI.step
            view.findViewById<TextView>(R.id.instruction_number).text =
                String.format(Locale.getDefault(), getString(R.string.step_format), index + 1)
            group?.addView(view)
        }
    }

    private fun openTag(tag: TagUi, catId: Long?) {
        (activity as? MainActivity)?.openTags(tag.id, tag.tag, catId)
    }

    companion object {
        const val SERVER_ID = "server_id"
        /**
         * These are alpha fractions of 1.0. The scroll listener multiplies them by 255 for the
         * toolbar colour.
         */
        const val MAX_TOOLBAR_OPACITY = 0.5f
        const val MIN_TOOLBAR_OPACITY = 0.15f

        /**
         * These action codes are passed to triggerAction.
         */
        const val OPEN_RECIPE = 0x01
        const val FAVORITE_ADDED = 0x02
        const val SHARE_RECIPE = 0x03

        const val FROM_PLANNER_CREATE = "from_planner_create"
        const val FROM_PLANNER = "from_planner"
        const val FROM_FAVORITES = "from_favorites"
        const val FROM_SHOP_LIST = "from_shop_list"
        const val FROM_TAG = "from_tag"
        const val FROM_PUSH = "from_push"
        const val FROM_SEARCH_NAME = "from_search_name"
        const val FROM_SEARCH_INGR = "from_search_ingr"
        const val FROM_TRENDS = "from_trends"

        /**
         * The id and redirect source are stored in arguments, so onCreate can read them again
         * after the fragment is recreated.
         */
        fun newInstance(serverId: Long, redirectFrom: String) =
            FragmentDetail().apply {
                arguments = Bundle().apply {
                    putLong(SERVER_ID, serverId)
                    putString("redirect", redirectFrom)
                }
            }
    }
}
