/*
 * Shows one user recipe in one of three modes (view, create or edit), chosen in onViewCreated from
 * the fragment arguments and filled in each time the view model's live data emits a MyRecipeFull.
 * In create and edit modes, fillData wires dialogs that write the name, the ingredients and the
 * cooking step straight into the shared recipe object and mark each field as checked. Picking a
 * photo goes through checkPermissions; onActivityResult then reads the chosen image into
 * imageBuffer and shows a centered square preview. Saving validates the recipe, writes imageBuffer
 * to a file when one is present, stores that path in imageUri, and hands the recipe to the view
 * model before going back. A permission request parks its follow-up action in callback, which
 * onRequestPermissionsResult runs at most once and then clears.
 */
package dev.`as`.recipes.my_recipes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.picasso.Picasso

import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.Instruction
import dev.`as`.recipes.db.persistence.joins.MyRecipeFull
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.utils.BaseFragment
import dev.`as`.recipes.utils.toPix
import dev.`as`.recipes.utils.log.MyLog

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class FragmentAddRecipe : BaseFragment() {

    /**
     * Both are empty until onViewCreated sets them from the chosen state.
     */
    override var screenName: String = ""
    override var screenClass: String = ""

    companion object {
        const val RECIPE_ID: String = "recipe_id"
        const val OPEN_FOR_EDIT: String = "open_for_edit"

        /**
         * Request code for the image chooser, matched in onActivityResult; the two permission
         * codes are handled by the same branch in onRequestPermissionsResult.
         */
        const val CHOOSER_IMG: Int = 31
        const val PERMISSION_READ: Int = 21
        const val PERMISSION_WRITE: Int = 22

        /**
         * A null recipeId leaves RECIPE_ID absent, so onCreate reads -1. For example,
         * newInstance(null, false) gives CREATE, newInstance(5, false) gives VIEW and
         * newInstance(5, true) gives EDIT.
         */
        fun newInstance(recipeId: Long?, openForEdit: Boolean): FragmentAddRecipe {
            return FragmentAddRecipe().apply {
                arguments = Bundle().apply {
                    recipeId?.let { putLong(RECIPE_ID, it) }
                    putBoolean(OPEN_FOR_EDIT, openForEdit)
                }
            }
        }
    }

    /**
     * A value of -1 means no stored recipe; onCreate fills it from the arguments.
     */
    private var recipeId: Long = -1
    private var openForEdit: Boolean = false
    /**
     * Stays null until onViewCreated picks a state.
     */
    private var currentState: STATE? = null
    var viewModel: DetailMyRecipesViewModel? = null

    private var name: TextView? = null
    private var ingredients: TextView? = null
    private var cooking: TextView? = null
    private var image: ImageView? = null

    /**
     * Indicators beside the photo and each text field, switched to the checked image once that
     * part has content.
     */
    private var checkPhoto: View? = null
    private var checkName: ImageView? = null
    private var checkIngrs: ImageView? = null
    private var checkCooking: ImageView? = null

    private var buttonSave: View? = null
    private var editName: View? = null
    private var editIngrs: View? = null
    private var editCooking: View? = null

    private var isSaved: Boolean = false
    /**
     * Action waiting for a permission grant. It is run and cleared in onRequestPermissionsResult.
     */
    private var callback: (() -> Unit)? = null

    /**
     * Latest recipe from the live data. The dialogs change this same instance, and that instance
     * is what save passes to the view model.
     */
    var recipe: MyRecipeFull? = null
    /**
     * Full bytes of the picked image. When this is non-null, save writes it to a file before
     * inserting the recipe.
     */
    var imageBuffer: ByteArray? = null
    var picturePath: String? = null

    /**
     * Only the first entry of permission is checked. When it is already granted, action runs at
     * once. Otherwise action is stored in callback and the permission is requested, first through
     * a non-cancelable rationale dialog when the system asks for one. Pressing "no" only dismisses
     * the dialog, so callback stays set.
     */
    private fun checkPermissions(code: Int, permission: Array<String>, action: () -> Unit) {
        val activity = activity ?: return
        val check = ContextCompat.checkSelfPermission(activity, permission[0])
        if (check != PackageManager.PERMISSION_GRANTED) {
            callback = action
            if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, permission[0]))) {
                AlertDialog.Builder(activity).apply {
                    setCancelable(false)
                    setMessage(getString(R.string.gallery_explanation))
                    setPositiveButton(getString(R.string.open_settings)) { _, _ ->
                        ActivityCompat.requestPermissions(activity, permission, code)
                    }
                    setNegativeButton(getString(R.string.no)) { d, _ -> d.dismiss() }
                }.show()
            } else {
                ActivityCompat.requestPermissions(activity, permission, code)
            }

        } else action()
    }

    /**
     * View mode, and a null state, only fill the texts and set the title. Create and edit modes
     * also show the check marks and wire every edit listener. This runs on each live data
     * emission, so the listeners are reassigned each time.
     */
    private fun fillData() {
        if (STATE.EDIT != currentState && STATE.CREATE != currentState) {
            (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.recipe)
            setRecipeDataToUI()
        } else {
            setRecipeDataToUI()
            checkName?.visibility = VISIBLE
            checkIngrs?.visibility = VISIBLE
            checkCooking?.visibility = VISIBLE
            // Edit mode marks all three fields checked up front, since the loaded recipe already
            // has them. In create mode each mark keeps its layout image until its dialog succeeds.
            if (STATE.EDIT == currentState) {
                checkName?.setImageResource(R.drawable.cheked)
                checkIngrs?.setImageResource(R.drawable.cheked)
                checkCooking?.setImageResource(R.drawable.cheked)
            }
            // setRecipeDataToUI runs first, so this listener replaces the zoom listener it may
            // have set on the image.
            image?.setOnClickListener {
                checkPermissions(PERMISSION_READ, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI)
                    photoPickerIntent.type = "image/*"
                    startActivityForResult(Intent.createChooser(photoPickerIntent, ""), CHOOSER_IMG)
                }
            }

            buttonSave?.visibility = VISIBLE
            buttonSave?.setOnClickListener {
                // The fields are checked in order (name, then ingredients, then instructions), and
                // the first one missing picks the message. A null list makes isEmpty() == true
                // false, so a null list does not stop the save here.
                if (recipe?.recipe?.name == null
                        || recipe?.ingredients?.isEmpty() == true
                        || recipe?.instructions?.isEmpty() == true) {
                    val text: String = if (recipe?.recipe?.name == null) {
                        getString(R.string.please_fill_name_of_recipe)
                    } else if (recipe?.ingredients?.isEmpty() == true) {
                        getString(R.string.please_fill_ingredients)
                    } else if (recipe?.instructions?.isEmpty() == true) {
                        getString(R.string.please_fill_preparation)
                    } else {
                        getString(R.string.please_fill_all_fields)
                    }
                    activity?.let { activity ->
                        AlertDialog.Builder(activity).setMessage(text)
                                .setPositiveButton(getString(R.string.good)) { d, _ -> d.dismiss() }
                                .create().show()
                    }
                } else {
                    // The image file can only be written after the write permission is granted. If
                    // it is denied, this action never runs and nothing is inserted.
                    isSaved = true
                    if (imageBuffer != null) {
                        checkPermissions(PERMISSION_WRITE, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // The target directory is Android/data/<package>/Files under the
                            // external storage root.
                            val path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + (activity?.applicationContext?.packageName) + "/Files"
                            val dir = File(path)
                            // If the directory cannot be made, a dialog says so, and its OK button
                            // still saves the recipe without the image.
                            if (!dir.exists() && !dir.mkdirs() && activity != null) {
                                MaterialAlertDialogBuilder(requireActivity())
                                        .setMessage(getString(R.string.error_can_not_save_recipe_with_image))
                                        .setPositiveButton(getString(R.string.ok)) { d, _ ->
                                            d.dismiss()
                                            viewModel?.insertMyRecipe(recipe)
                                            saveDone()
                                        }.create().show()
                                // Returns from the permission lambda only, skipping the file
                                // write.
                                return@checkPermissions
                            }
                            // The file name depends on the recipe id (a new recipe, id 0, takes
                            // the time instead), and an existing file with that name is deleted
                            // first. Saving again therefore replaces the earlier picture.
                            val fileName = "recipe_" + (recipe?.recipe?.id?.takeIf { it > 0 } ?: System.currentTimeMillis()) + ".jpg"
                            val file = File(dir.path + File.separator + fileName)
                            if (file.exists()) {
                                file.delete()
                            }
                            // The stream is closed in finally, and errors from close are ignored.
                            var bos: BufferedOutputStream? = null
                            try {
                                bos = BufferedOutputStream(FileOutputStream(file))
                                bos.write(imageBuffer!!)
                                bos.flush()
                                // Set only after the write and flush succeed.
                                picturePath = file.absolutePath
                            } catch (e: Exception) {
                                MyLog.error("TAG", e)
                            } finally {
                                try {
                                    bos?.close()
                                } catch (e: Exception) {
                                }
                            }
                            // A failed write leaves imageUri as it was.
                            picturePath?.let { recipe?.recipe?.imageUri = it }
                            // The recipe is inserted whether or not the write succeeded.
                            viewModel?.insertMyRecipe(recipe)
                            saveDone()
                        }
                    } else {
                        // With no newly picked image, the recipe is saved at once and keeps its
                        // existing imageUri.
                        viewModel?.insertMyRecipe(recipe)
                        saveDone()
                    }
                }
            }
            editName?.visibility = VISIBLE
            // The name dialog is prefilled with the shown name. Empty text keeps the dialog open
            // and flashes the error text.
            editName?.setOnClickListener {
                val view = layoutInflater.inflate(R.layout.dialog_edit_name, null)
                activity?.let { activity ->
                    val dialog = AlertDialog.Builder(activity).setView(view).create()
                    val dialogName = view.findViewById<EditText>(R.id.dialog_name)
                    val error = view.findViewById<TextView>(R.id.error_text)
                    dialogName.setText(name?.text)
                    view.findViewById<View>(R.id.button_ok).setOnClickListener {
                        val text = dialogName.text.toString()
                        if (text.isNotEmpty()) {
                            recipe?.recipe?.name = text
                            name?.text = text
                            checkName?.setImageResource(R.drawable.cheked)
                            dialog.dismiss()
                        } else {
                            // The error becomes fully visible, waits 1.5 s, then fades out over 1
                            // s. fillAfter keeps it hidden afterwards; the other dialogs use the
                            // same pattern.
                            AlphaAnimation(1.0f, 0.0f).apply {
                                duration = 1000
                                startOffset = 1500
                                fillAfter = true
                            }.run {
                                error.alpha = 1.0f
                                error.startAnimation(this)
                            }
                        }
                    }
                    dialog.show()
                }

            }
            editIngrs?.visibility = VISIBLE
            editIngrs?.setOnClickListener {
                val view = layoutInflater.inflate(R.layout.dialog_edit_ingrs, null)
                activity?.let { activity ->
                    val dialog = AlertDialog.Builder(activity).setView(view).create()
                    val error = view.findViewById<TextView>(R.id.error_text)
                    val container = view.findViewById<ViewGroup>(R.id.ingrs_items_container)
                    // The container's first child row, from the layout, holds the first
                    // ingredient. Each row keeps its name at child 0 and its count at child 1.
                    // Rows for further ingredients are inflated with a remove button at child 2;
                    // the first row gets no remove listener here.
                    recipe?.ingredients?.forEachIndexed { index, ingr ->
                        if (index == 0) {
                            (container.getChildAt(0) as ViewGroup).run {
                                (getChildAt(0) as TextView).text = ingr.ingr
                                (container.getChildAt(0) as ViewGroup).run {
                                    (getChildAt(1) as TextView).text = ingr.count
                                }
                            }
                        } else {
                            val v = layoutInflater.inflate(R.layout.add_ingr_item, container, false) as ViewGroup
                            (v.getChildAt(0) as TextView).text = ingr.ingr
                            (v.getChildAt(1) as TextView).text = ingr.count
                            v.getChildAt(2).setOnClickListener { container.removeView(v) }
                            container.addView(v)
                        }
                    }
                    view.findViewById<View>(R.id.add_ingr).setOnClickListener {
                        // Twenty rows at most, counting the first row.
                        if (container.childCount < 20) {
                            val v = layoutInflater.inflate(R.layout.add_ingr_item, container, false) as ViewGroup
                            v.getChildAt(2).setOnClickListener { container.removeView(v) }
                            container.addView(v)
                            v.getChildAt(0).requestFocus()
                        } else {
                            AlphaAnimation(1.0f, 0.0f).apply {
                                duration = 1000
                                startOffset = 1500
                                fillAfter = true
                            }.also {
                                error.text = getString(R.string.error_max_ingrs_count)
                                error.alpha = 1.0f
                                error.startAnimation(it)
                            }
                        }
                    }
                    view.findViewById<View>(R.id.button_ok).setOnClickListener {
                        // Rebuilds the list from every row, trimming characters up to ' ' and
                        // dropping rows whose name is empty; an empty count is kept. For example,
                        // rows ("Salt ", "1 tsp") and ("  ", "2") give one Ingredient, "Salt" with
                        // "1 tsp".
                        val list = mutableListOf<Ingredient>()
                        for (i in 0 until container.childCount) {
                            val itemText = (container.getChildAt(i) as ViewGroup).run {
                                (getChildAt(0) as TextView).text.toString().trim { it <= ' ' }
                            }
                            val itemCount = (container.getChildAt(i) as ViewGroup).run {
                                (getChildAt(1) as TextView).text.toString().trim { it <= ' ' }
                            }
                            if (itemText.isNotEmpty()) {
                                list.add(
                                        Ingredient().apply {
                                            // A new recipe has no id yet, so its ingredients carry
                                            // 0.
                                            recipeId = recipe?.recipe?.id ?: 0
                                            ingr = itemText
                                            count = itemCount
                                        })
                            }
                        }
                        // The list is assigned before the empty check, so an empty result replaces
                        // the earlier ingredients even though the dialog stays open.
                        recipe?.ingredients = list
                        if (recipe?.ingredients?.isEmpty() == true) {
                            AlphaAnimation(1.0f, 0.0f).apply {
                                duration = 1000
                                startOffset = 1500
                                fillAfter = true
                            }.also {
                                error.text = getString(R.string.please_fill_ingredients)
                                error.alpha = 1.0f
                                error.startAnimation(it)
                            }
                        } else {
                            ingredients?.text = recipe?.getIngredientsString()
                            checkIngrs?.setImageResource(R.drawable.cheked)
                            dialog.dismiss()
                        }
                    }
                    dialog.show()
                }
            }
            editCooking?.visibility = VISIBLE
            editCooking?.setOnClickListener {
                // Only the first instruction's step is placed in the cooking field.
                val view = layoutInflater.inflate(R.layout.dialog_edit_cooking, null, false)
                activity?.let { activity ->
                    val dialog = AlertDialog.Builder(activity).setView(view).create()
                    val dialogCooking = view.findViewById<EditText>(R.id.dialog_cooking)
                    val error = view.findViewById<TextView>(R.id.error_text)
                    recipe?.instructions?.let {
                        if (it.isNotEmpty()) {
                            dialogCooking.setText(it[0].step)
                        }
                    }
                    view.findViewById<View>(R.id.button_ok).setOnClickListener {
                        val text = dialogCooking.text.toString()
                        if (text.isNotEmpty()) {
                            // The list is cleared first, so the copy that follows adds nothing and
                            // the recipe ends with exactly one instruction, whose instrId is 0.
                            recipe?.instructions = listOf()
                            val instruction = Instruction().apply {
                                instrId = 0
                                recipeId = recipe?.recipe?.id ?: 0
                                step = text
                            }
                            mutableListOf<Instruction>().let { list ->
                                recipe?.instructions?.forEach { list.add(it) }
                                list.add(instruction)
                                recipe?.instructions = list
                            }
                            cooking?.text = recipe?.getCooking()
                            checkCooking?.setImageResource(R.drawable.cheked)
                            dialog.dismiss()
                        } else {
                            AlphaAnimation(1.0f, 0.0f).apply {
                                duration = 1000
                                startOffset = 1500
                                fillAfter = true
                            }.run {
                                error.alpha = 1.0f
                                error.startAnimation(this)
                            }
                        }
                    }
                    dialog.show()
                }
            }
        }

    }

    /**
     * Passes a fresh EditText, built on the current context, to the base class back().
     */
    fun saveDone() {
        back(EditText(context))
    }

    /**
     * The picture is loaded only when imageUri is non-empty. Picasso resizes it to 70 converted
     * through toPix on each side and center-crops it. Tapping it then opens a dialog with the file
     * decoded using inSampleSize 5 to keep the bitmap small; if decoding returns null, the dialog
     * is empty.
     */
    private fun setRecipeDataToUI() {
        val file = if (!TextUtils.isEmpty(recipe?.recipe?.imageUri)) {
            File(recipe?.recipe?.imageUri ?: "error_empty_file")
        } else null

        activity?.let { activity ->
            file?.let {
                Picasso.get().load(it).resize(70.toPix(activity), 70.toPix(activity)).centerCrop().into(image)
                image?.setOnClickListener {
                    val imageView = ImageView(activity).apply {
                        this.adjustViewBounds = true
                    }
                    val bmOptions = BitmapFactory.Options().also {
                        it.inSampleSize = 5
                    }
                    BitmapFactory.decodeFile(recipe?.recipe?.imageUri, bmOptions)?.let {
                        imageView.setImageBitmap(it)
                    }
                    AlertDialog.Builder(activity).setView(imageView).create().show()
                }
            }
        }
        name?.text = recipe?.recipe?.name
        ingredients?.text = recipe?.getIngredientsString()
        cooking?.text = recipe?.getCooking()
    }

    /**
     * Handles only a successful chooser result that carries a URI. It reads every byte, decodes
     * the bounds alone to pick a sample size, decodes at that size, and crops a square for the
     * preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSER_IMG && data != null && data.data != null) {
            var input: InputStream? = null
            try {
                // Returns when there is no activity or no stream; the finally block still runs.
                input = activity?.contentResolver?.openInputStream(data.data!!) ?: return
                imageBuffer = input.readBytes()
                BitmapFactory.Options().let { options ->
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer?.size ?: 0, options)
                    var targetImage = image ?: return
                    // pick the largest power-of-two sample size that keeps the picture at least the view's size
                    if (options.outHeight > targetImage.width || options.outWidth > targetImage.height) {
                        var scale = 1
                        // For example, a 4000 by 3000 picture and a 200 by 200 view: the loop
                        // tests 2000/1500, then 1000/750, then 500/375, doubling scale to 8; at
                        // 250/187 the test fails, so inSampleSize is 8.
                        while (options.outHeight / 2 / scale >= targetImage.width && options.outWidth / 2 / scale >= targetImage.height) scale *= 2
                        options.inSampleSize = scale
                    } else {
                        options.inSampleSize = 1
                    }
                    options.inJustDecodeBounds = false

                    BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer?.size ?: 0, options)?.also { bitmap ->
                        // crop the centered square of the picture
                        (if (bitmap.width >= bitmap.height) {
                            Bitmap.createBitmap(
                                    bitmap,
                                    bitmap.width / 2 - bitmap.height / 2,
                                    0,
                                    bitmap.height,
                                    bitmap.height)
                        } else {
                            Bitmap.createBitmap(
                                    bitmap,
                                    0,
                                    bitmap.height / 2 - bitmap.width / 2,
                                    bitmap.width,
                                    bitmap.width)
                        })?.let {
                            image?.setImageBitmap(it)
                            // Only the preview is cropped. imageBuffer still holds the original
                            // bytes, and those are what save writes.
                            checkPhoto?.visibility = VISIBLE
                        }
                    }
                }

            } catch (e: Exception) {
                MyLog.error("TAG", e)
            } finally {
                try {
                    input?.close()
                } catch (e: Exception) {
                }
            }

        }
    }

    /**
     * viewModelFactory comes from BaseFragment. Missing arguments fall back to -1 and false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)[DetailMyRecipesViewModel::class.java]
        recipeId = arguments?.getLong(RECIPE_ID, -1) ?: -1
        openForEdit = arguments?.getBoolean(OPEN_FOR_EDIT, false) ?: false

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The edit menu item is offered only in view mode.
        if (STATE.VIEW == currentState) {
            inflater.inflate(R.menu.enable_edit, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_recipe, container, false)
    }

    override fun onDestroyView() {
        viewModel?.liveData?.removeObservers(this)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                back(EditText(context))
                true
            }
            // Opens a new instance in edit mode for the same id on the back stack, so going back
            // returns to this view.
            R.id.enable_edit -> {
                activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(
                                R.id.fragment_container,
                                newInstance(recipeId, true))
                        ?.addToBackStack("add_recipe")?.commit()
                true
            }
            R.id.share_shop_list -> {
                recipe?.let { AppUtils.shareRecipe(requireActivity(), it) }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A denial, or an empty result, shows a dialog offering the app's settings screen. A grant
        // runs the stored action. callback is cleared either way, so granting the permission later
        // in settings does not resume the action.
        if (requestCode == PERMISSION_READ || requestCode == PERMISSION_WRITE) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (activity != null) {
                    AlertDialog.Builder(requireActivity())
                            .setMessage(getString(R.string.gallery_explanation))
                            .setPositiveButton(getString(R.string.yes)) { d, _ ->
                                d.dismiss()
                                val intent = Intent(
                                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity?.packageName, null))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                            .setNegativeButton(getString(R.string.no)) { d, _ -> d.dismiss() }
                            .show()
                }
            } else {
                callback?.invoke()
            }
            callback = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // openForEdit takes priority over the id. Any id from 0 up gives VIEW, and -1 gives
        // CREATE.
        currentState = when {
            openForEdit -> STATE.EDIT
            recipeId > -1 -> STATE.VIEW
            else -> STATE.CREATE
        }
        when (currentState) {
            STATE.VIEW -> {
                screenName = "myRecipeView"
                screenClass = "myRecipeViewClass"
            }
            STATE.EDIT -> {
                screenName = "myRecipeEdit"
                screenClass = "myRecipeEditCreateClass"
            }
            else -> {
                screenName = "myRecipeCreate"
                screenClass = "myRecipeCreateClass"
            }
        }
        name = view.findViewById(R.id.recipe_name)
        ingredients = view.findViewById(R.id.recipe_ingredients)
        cooking = view.findViewById(R.id.recipe_cooking)
        image = view.findViewById(R.id.recipe_image)
        checkPhoto = view.findViewById(R.id.check_photo)
        checkName = view.findViewById(R.id.check_name)
        checkIngrs = view.findViewById(R.id.check_ingrs)
        checkCooking = view.findViewById(R.id.check_cooking)
        buttonSave = view.findViewById(R.id.button_save)
        editName = view.findViewById(R.id.edit_name)
        editIngrs = view.findViewById(R.id.edit_ingrs)
        editCooking = view.findViewById(R.id.edit_cooking)
        // At first the save button shows only in edit mode; fillData makes it visible in create
        // mode as well once data arrives.
        buttonSave?.visibility = if (currentState == STATE.EDIT) VISIBLE else GONE
        // The view model is started with the id, which is -1 when creating. Each emission replaces
        // recipe and runs fillData again.
        viewModel?.initWithRecipeId(recipeId)
        viewModel?.liveData?.observe(viewLifecycleOwner) {
            recipe = it
            fillData()
        }
    }

    private enum class STATE {
        VIEW, CREATE, EDIT
    }
}
