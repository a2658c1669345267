/*
 * Shows, creates or edits a user's own recipe on one screen, picking the mode from the launching
 * intent's extras. onCreate picks the state, binds the views and asks DetailMyRecipesViewModel for
 * the recipe. The first RecipeFull it emits is stored and drawn by fillData, which in create and
 * edit modes also wires the edit, image and save listeners that receive this activity. A picked
 * photo comes back through onActivityResult, which keeps the raw bytes in imageBuffer and shows a
 * centered square preview. checkPermissions and onRequestPermissionsResult share a pending
 * callback, and saveDone closes the screen and may show an interstitial ad.
 */
package dev.`as`.recipes.my_recipes

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.ad.InterstitialResolver
import dev.`as`.recipes.db.persistence.joins.RecipeFull
import dev.`as`.recipes.utils.ShareUtils
import dev.`as`.recipes.utils.Utils
import dev.`as`.recipes.utils.successOr
import java.io.File
import java.io.InputStream

class AddRecipeActivity : AppCompatActivity() {

    /**
     * The screen mode: VIEW is read-only, CREATE starts from no recipe id, and EDIT shows an
     * existing recipe with editing turned on.
     */
    internal enum class STATE {
        VIEW, CREATE, EDIT
    }

    /**
     * Updated from the application's ads LiveData; while false, the banner is loaded and saveDone
     * may show an interstitial.
     */
    private var isAdRemoved: Boolean = false

    /**
     * Must be set before onCreate reaches ViewModelProviders.of, since reading an unset lateinit
     * property throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    internal var viewModel: DetailMyRecipesViewModel? = null

    /**
     * Set from the first value the view model emits and null until then, so the share action does
     * nothing before the recipe loads.
     */
    internal var recipe: RecipeFull? = null

    /**
     * Chosen once in onCreate; switching mode goes through recreate, which runs onCreate again.
     */
    private var currentState: STATE? = null

    internal var name: TextView? = null
    internal var ingredients: TextView? = null
    internal var cooking: TextView? = null
    private var image: ImageView? = null

    /**
     * Made visible only after a picked photo has been decoded and shown.
     */
    private var checkPhoto: View? = null
    internal var checkName: ImageView? = null
    internal var checkIngrs: ImageView? = null
    internal var checkCooking: ImageView? = null

    private var buttonSave: View? = null

    private var editName: View? = null
    private var editIngrs: View? = null
    private var editCooking: View? = null

    internal var isSaved: Boolean = false
    internal var picturePath: String? = null
    /**
     * Raw bytes of the last picked image, assigned before any decoding, so it holds the data even
     * if decoding later fails.
     */
    internal var imageBuffer: ByteArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so viewModelFactory is already set when the view model is
        // requested below.
        MainApplication.getAppComponent().injectAddRecipeActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_recipe)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val app = application as MainApplication
        // Each emission refreshes isAdRemoved, falling back to false when the result is not a
        // success, and loads the banner while ads are still on.
        app.getAdsLiveData().observe(this, Observer { result ->
            isAdRemoved = result.successOr(false)
            showAdIfNeed()
        })

        // Yields -1 when no id extra is present, which leads to CREATE below.
        val id = intent.getLongExtra(RECIPE_ID, -1)

        // OPEN_FOR_EDIT wins over the id; otherwise any id of 0 or more means VIEW, so id 0 gives
        // VIEW and a missing id (-1) gives CREATE.
        currentState =
                if (intent.getBooleanExtra(OPEN_FOR_EDIT, false))
                    STATE.EDIT
                else
                    if (id > -1)
                        STATE.VIEW
                    else
                        STATE.CREATE

        currentState?.let {
            when (it) {
                STATE.VIEW -> {
                    FirebaseAnalytics.getInstance(this)
                            .setCurrentScreen(this, "myRecipeView", "myRecipeViewClass")
                }

                STATE.CREATE -> {
                    FirebaseAnalytics.getInstance(this)
                            .setCurrentScreen(this, "myRecipeCreate", "myRecipeCreateClass")
                }

                STATE.EDIT -> {
                    FirebaseAnalytics.getInstance(this)
                            .setCurrentScreen(this, "myRecipeEdit", "myRecipeEditCreateClass")
                }
            }
        }

        name = findViewById(R.id.recipe_name)
        ingredients = findViewById(R.id.recipe_ingredients)
        cooking = findViewById(R.id.recipe_cooking)
        image = findViewById(R.id.recipe_image)
        checkPhoto = findViewById(R.id.check_photo)
        checkName = findViewById(R.id.check_name)
        checkIngrs = findViewById(R.id.check_ingrs)
        checkCooking = findViewById(R.id.check_cooking)
        buttonSave = findViewById(R.id.button_save)

        editName = findViewById(R.id.edit_name)
        editIngrs = findViewById(R.id.edit_ingrs)
        editCooking = findViewById(R.id.edit_cooking)

        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(DetailMyRecipesViewModel::class.java)
        // The id is passed as read, including -1 in create mode.
        viewModel?.initWithRecipeId(id)
        viewModel?.getLiveData()?.observe(
                this@AddRecipeActivity
                , object : Observer<RecipeFull> {
            // Removes itself after the first value, so fillData runs at most once per onCreate and
            // later emissions do not redraw the fields.
            override fun onChanged(recipeFull: RecipeFull) {
                recipe = recipeFull
                fillData()
                viewModel?.getLiveData()?.removeObserver(this)
            }
        })

        // The font goes on the first TextView child of the toolbar only, and the loop stops there.
        val font = Typeface.createFromAsset(resources.assets, "corbel-bold-italic.ttf")
        val childCount = toolbar.childCount
        for (i in 0 until childCount) {
            val view = toolbar.getChildAt(i)
            if (view != null) {
                if (view is TextView) {
                    view.setTypeface(font)
                    break
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only view mode offers the action that switches to editing.
        if (STATE.VIEW === currentState) {
            menuInflater.inflate(R.menu.enable_edit, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Removes every observer this activity registered on the application's ads LiveData.
     */
    override fun onDestroy() {
        val app = application as MainApplication
        app.getAdsLiveData().removeObservers(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.enable_edit -> {
                // recreate keeps the same intent, so the new onCreate sees OPEN_FOR_EDIT and
                // starts in EDIT.
                intent.putExtra(OPEN_FOR_EDIT, true)
                recreate()
                return true
            }
            R.id.share_shop_list -> {
                // Ignored until the recipe has loaded.
                if (recipe != null) {
                    FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                        putString(FirebaseAnalytics.Param.ITEM_ID, recipe?.recipe?.name)
                        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share_my_recipe")
                    })
                    ShareUtils.shareRecipe(this, recipe!!)
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Makes the banner visible and requests a new ad; it runs on every ads emission while ads are
     * not removed.
     */
    private fun showAdIfNeed() {
        if (!isAdRemoved) {
            val adView = findViewById<AdView>(R.id.adView) as AdView
            adView.visibility = View.VISIBLE
            adView.loadAd(Utils.buildAdRequest(application))
        }
    }

    private fun fillData() {
        // Create and edit modes show the check marks, edit buttons and save button; edit mode
        // starts all three marks checked.
        if (STATE.EDIT === currentState || STATE.CREATE === currentState) {
            setRecipeDataToUI()
            checkName?.visibility = View.VISIBLE
            checkIngrs?.visibility = View.VISIBLE
            checkCooking?.visibility = View.VISIBLE
            if (STATE.EDIT === currentState) {
                checkName?.setImageResource(R.drawable.cheked)
                checkIngrs?.setImageResource(R.drawable.cheked)
                checkCooking?.setImageResource(R.drawable.cheked)
            }
            // Set after setRecipeDataToUI, so it replaces the full-size preview listener that
            // method may attach.
            image?.setOnClickListener(ImageClickListener(this))

            buttonSave?.visibility = View.VISIBLE
            buttonSave?.setOnClickListener(SaveClickListener(this))

            editName?.visibility = View.VISIBLE
            editName?.setOnClickListener(EditNameClickListener(this))
            editIngrs?.visibility = View.VISIBLE
            editIngrs?.setOnClickListener(EditIngredientsClickListener(this))
            editCooking?.visibility = View.VISIBLE
            editCooking?.setOnClickListener(EditCookingClickListener(this))
        } else {
            // View mode only sets the title and fills the fields, leaving edit controls and the
            // save button as the layout defines them.
            val actionBar = supportActionBar
            actionBar?.title = getString(R.string.recipe)
            setRecipeDataToUI()
        }
    }

    private fun setRecipeDataToUI() {
        val imagePath = recipe?.recipe?.imageUri
        // TextUtils.isEmpty is true for both null and an empty path, so in that case nothing is
        // loaded and the image keeps what the layout gives it.
        val file = if (!TextUtils.isEmpty(imagePath))
            File(recipe?.recipe?.imageUri ?: "error_empty_file")
        else
            null
        if (file != null) {
            val creator = Picasso
                    .get()
                    .load(file)

            // Picasso resizes the file to a 70dp square and centre-crops it into the thumbnail.
            creator
                    .resize(Utils.dpToPix(this, 70).toInt(), Utils.dpToPix(this, 70).toInt())
                    .centerCrop()
                    .into(image)
            // Tapping the thumbnail decodes the stored file again at reduced size and shows it in
            // a dialog; if decoding returns null, the dialog opens with an empty image view.
            image?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val imageView = ImageView(this@AddRecipeActivity)
                    imageView.adjustViewBounds = true

                    val opts = BitmapFactory.Options()
                    opts.inSampleSize = 5

                    val bitmap = BitmapFactory.decodeFile(
                            recipe?.recipe?.imageUri, opts)

                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap)
                    }
                    AlertDialog.Builder(this@AddRecipeActivity).setView(imageView).create().show()
                }
            })
        }
        // Null values show as empty text.
        name?.setText(recipe?.recipe?.name)
        ingredients?.setText(recipe?.ingredientsString)
        cooking?.setText(recipe?.cooking)
    }

    /**
     * Logs a select-content event tagged save_my_recipe, carrying the given recipe's name, which
     * may be null.
     */
    internal fun sendAnalytics(recipeFull: RecipeFull?) {
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, recipeFull?.recipe?.name)
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "save_my_recipe")
        })
    }

    /**
     * Only permissions[0] is checked, so the array must not be empty. When it is already granted
     * (0), the callback runs at once. Otherwise the callback is stored for
     * onRequestPermissionsResult, and a non-cancelable explanation dialog comes first if the
     * system says a rationale is due.
     */
    internal fun checkPermissions(requestCode: Int, permissions: Array<String>, callback: Callback) {
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != 0) {
            this.callback = callback
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setCancelable(false)
                alertDialog.setMessage(getString(R.string.gallery_explanation))
                alertDialog.setPositiveButton(getString(R.string.open_settings), object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        ActivityCompat.requestPermissions(this@AddRecipeActivity, permissions, requestCode)
                    }
                })
                alertDialog.setNegativeButton(getString(R.string.no), CheckPermissionsCancelListener)
                alertDialog.show()
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode)
            }
        } else {
            callback.invoke()
        }
    }

    /**
     * Pending action waiting for a permission result; cleared after any result for the two
     * permission codes.
     */
    private var callback: Callback? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for other request codes are ignored and leave the pending callback in place.
        if (requestCode == PERMISSION_READ || requestCode == PERMISSION_WRITE) {
            // An empty result array counts as denied and leads to an offer to open this app's
            // system settings page.
            if (grantResults.size == 0 || grantResults[0] != 0) {
                AlertDialog.Builder(this@AddRecipeActivity).setMessage(getString(R.string.gallery_explanation))
                        .setPositiveButton(getString(R.string.yes), object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                                dialogInterface.dismiss()
                                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        })
                        .setNegativeButton(getString(R.string.no), RequestPermissionsCancelListener)
                        .show()
            } else if (callback != null) {
                callback?.invoke()
            }
            callback = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results from the image chooser that carry a content URI are handled;
        // anything else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSER_IMG && data != null && data.data != null) {
                var stream: InputStream? = null
                try {
                    stream = getContentResolver().openInputStream(data.data!!)
                    if (stream == null) return
                    // The whole stream is read into memory once and decoded twice from that
                    // buffer, first for bounds only and then for pixels with the chosen sample
                    // size.
                    imageBuffer = stream.readBytes()

                    var sampleSize = 1
                    val opts = BitmapFactory.Options()
                    opts.inJustDecodeBounds = true
                    BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer?.size ?: 0, opts)
                    if (image != null) {
                        // Downsample by powers of two until the picture is close to the view size
                        if (opts.outHeight > image!!.width || opts.outWidth > image!!.height) {
                            val halfWidth = opts.outHeight / 2
                            val halfHeight = opts.outWidth / 2
                            while (halfWidth / sampleSize >= image!!.width && halfHeight / sampleSize >= image!!.height) {
                                sampleSize *= 2
                            }
                        }
                        opts.inSampleSize = sampleSize
                        opts.inJustDecodeBounds = false

                        var bitmap = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer?.size ?: 0, opts)
                        if (bitmap != null) {
                            // Crop to a centered square
                            if (bitmap.width >= bitmap.height)
                                // Worked example: an 800x600 bitmap is cropped from x = 400 - 300
                                // = 100, y = 0 to a 600x600 square; a 600x800 one is cropped from
                                // x = 0, y = 100 instead.
                                bitmap = Bitmap.createBitmap(bitmap
                                        , bitmap.width / 2 - bitmap.height / 2
                                        , 0
                                        , bitmap.height
                                        , bitmap.height
                                )
                            else
                                bitmap = Bitmap.createBitmap(bitmap
                                        , 0
                                        , bitmap.height / 2 - bitmap.width / 2
                                        , bitmap.width
                                        , bitmap.width
                                )

                            if (bitmap != null) {
                                if (image != null) {
                                    image?.setImageBitmap(bitmap)
                                }
                                if (checkPhoto != null) {
                                    checkPhoto?.visibility = View.VISIBLE
                                }

                            }
                            // Returning here still runs the finally block, which closes the
                            // stream.
                            return
                        }
                    }
                } catch (exception: Exception) {
                    // Any read or decode failure shows a short generic error toast; imageBuffer
                    // may already hold the bytes that were read.
                    exception.printStackTrace()
                    Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show()
                } finally {
                    // Errors while closing are swallowed so they cannot replace the outcome above.
                    try {
                        stream?.close()
                    } catch (e: Exception) {
                    }

                }
            }
        }
    }

    /**
     * Leaves the screen first, then asks InterstitialResolver whether to show an interstitial,
     * unless ads are removed.
     */
    internal fun saveDone() {
        onBackPressed()
        if (!isAdRemoved) {
            InterstitialResolver.checkAndShowInterIfNeed(application as MainApplication)
        }
    }

    companion object {
        /**
         * Permission request codes; onRequestPermissionsResult handles only these two.
         */
        const val PERMISSION_READ = 21
        const val PERMISSION_WRITE = 22
        /**
         * Intent extra keys read in onCreate; OPEN_FOR_EDIT is also written by the edit menu
         * action before recreate.
         */
        const val RECIPE_ID = "recipe_id"
        const val OPEN_FOR_EDIT = "open_for_edit"
        /**
         * Request code that onActivityResult matches for a picked image.
         */
        const val CHOOSER_IMG = 31
    }
}
