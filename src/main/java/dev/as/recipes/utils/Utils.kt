/*
 * Gathers helpers used across the app: Base64-wrapped GZIP compression of strings and its inverse,
 * keyboard hiding, dp conversion, a per-install token kept in shared preferences, search-match
 * highlighting and ad setup. Most of the code chooses where a recipe, step or calorie image comes
 * from and hands it to Picasso, which loads it into the given ImageView and shows a placeholder
 * meanwhile. A stored name shaped like recipe_*.jpg is treated as a local file. Otherwise a URL is
 * built from MainApplication.s3Url, a folder and the server id, and the full detail image is
 * chosen only when the network helper reports internet.
 */
package dev.`as`.recipes.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.cleversolutions.ads.MediationManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.calories.db.CalorieItem
import dev.`as`.recipes.db.persistence.RecipeItem

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.UUID
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * The object has no fields, so each call depends only on its arguments and on Android and Picasso
 * singletons.
 */
object Utils {

    /**
     * Returns the Base64 text (DEFAULT flags, so it is wrapped with line breaks) of the GZIP bytes
     * of srcTxt, encoded with the platform default charset. If writing fails, the exception is
     * only printed and whatever bytes reached out are encoded.
     */
    fun compressString(srcTxt: String): String {
        val out = ByteArrayOutputStream()
        var gzip: GZIPOutputStream? = null
        try {
            // The GZIP trailer is written only when the stream is closed, so the close in finally
            // must run before out is read below.
            gzip = GZIPOutputStream(out)
            gzip.write(srcTxt.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // An IOException on close is swallowed, leaving out with only the bytes written
                // before it.
                gzip?.close()
            } catch (e: IOException) {
            }
        }
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Reverses compressString: Base64-decode, gunzip, then read as UTF-8. Decode sits outside the
     * try, so malformed Base64 throws IllegalArgumentException to the caller. Errors while
     * unzipping are only printed, and the text read so far is returned.
     */
    fun decompress(s: String): String {
        val gzipBytes = Base64.decode(s, Base64.DEFAULT)
        val outStr = StringBuilder()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(GZIPInputStream(ByteArrayInputStream(gzipBytes)), "UTF-8"))
            val buf = CharArray(1024)
            var count = reader.read(buf)
            while (count != -1) {
                // Read in chunks, so line terminators are kept as they were compressed.
                outStr.append(buf, 0, count)
                count = reader.read(buf)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return outStr.toString()
    }

    /**
     * Reaches the application object from any Context. An Activity or other context recurses once
     * through applicationContext, and the manager is then returned as is, null included.
     */
    fun getCasManager(context: Context): MediationManager? {
        return if (context is MainApplication) {
            context.manager
        } else {
            getCasManager(context.applicationContext)
        }
    }


    /** Whether the device has a connected network. */
    fun hasNetworkConnection(connectivityManager: ConnectivityManager): Boolean =
        connectivityManager.activeNetworkInfo?.isConnected == true

    /**
     * Hides the soft keyboard of the window holding triggerView. A null view, a view without a
     * context or a missing InputMethodManager makes the call do nothing.
     */
    fun dismissKeyboard(triggerView: View?) {
        if (null != triggerView) {
            triggerView.context?.run {
                val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // Flags 0 hide the keyboard however it was opened, not only when it was shown
                // implicitly.
                imm?.hideSoftInputFromWindow(triggerView.windowToken, 0)
            }
                    ?: return
        }
    }


    /**
     * Scales dp by screen density; for example, 70 dp at density 3.0 gives 210f. Callers truncate
     * the result with toInt().
     */
    fun dpToPix(context: Context, value: Int): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics)
    }



    /**
     * Creates a random UUID on the first call and stores it under "token" in the private "recipes"
     * preferences, so later calls return the same value until app data is cleared. apply writes to
     * disk asynchronously, but the in-memory preferences already hold the value for the next call.
     */
    fun getToken(context: Context): String {
        var result = context.getSharedPreferences("recipes", Context.MODE_PRIVATE).getString("token", "") ?: ""

        if (result.isNullOrEmpty()) {
            result = UUID.randomUUID().toString()
            context.getSharedPreferences("recipes", Context.MODE_PRIVATE).edit().putString("token", result).apply()
        }

        return result
    }

    /**
     * Colours only the first case-insensitive match of searchString in text with colorGreen. An
     * empty search or no match returns the text unstyled. Example: text "Apple Pie" and search
     * "pie" give start 6 and end 9, covering "Pie".
     */
    fun highlightFoundText(
        text: String,
        searchString: String,
        context: Context
    ): Spannable {
        val str = SpannableString(text)
        if (searchString.isNotEmpty()) {
            val lowerCaseFoundString = text.lowercase(Locale.ROOT)
            val highlightColor = ContextCompat.getColor(context, R.color.colorGreen)
            val foundStartPosition = lowerCaseFoundString.indexOf(searchString.lowercase(Locale.ROOT))
            // End is computed even on a miss but is used only when start is above -1.
            val foundEndPosition = foundStartPosition + searchString.length

            if (foundStartPosition > -1) {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match uncoloured.
                str.setSpan(
                    ForegroundColorSpan(highlightColor),
                    foundStartPosition,
                    foundEndPosition,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return str
    }

    fun loadIconAsBitmap(context: Context, iconUrl: String, isDialog: Boolean): Bitmap? {
        return null
    }

    fun loadIconAsBitmapByUri(context: Context, iconUrl: Uri, isDialog: Boolean): Bitmap? {
        return null
    }

    /**
     * A recipe_*.jpg imageUri is shown from the local file at 70x70 dp centre-cropped, or as
     * add_image when that file is missing. Any other imageUri, null included, loads from the
     * server by serverId.
     */
    fun loadRecipeFullImage(image: ImageView, recipeItem: RecipeItemUI, networkHelper: NetworkHelper) {
        if (recipeItem.imageUri != null && recipeItem.imageUri!!.startsWith("recipe_") && recipeItem.imageUri!!.endsWith(".jpg")){
            val file: File? = if (!TextUtils.isEmpty(recipeItem.imageUri))
                AppUtils.localImageFile(image.context, recipeItem.imageUri!!) else null
            if (file != null && file.exists()) {

                Picasso.get().load(file)
                        .placeholder(R.drawable.ic_placeholder)
                        .resize(dpToPix(image.context, 70).toInt(), dpToPix(image.context, 70).toInt())
                        .centerCrop()
                        .into(image)
            } else {
                image.setImageResource(R.drawable.add_image)
            }
        } else {
            // Online, the uncropped detail image is requested. Offline, the smaller thumbnail URL
            // is requested instead, at 70x70 dp.
            if (networkHelper.isInternetAvailable()) {
                Picasso.get().load(MainApplication.s3Url + "/recipes/recipes_details/" + recipeItem.serverId + ".jpg")
                        .placeholder(R.drawable.ic_placeholder)
                        .into(image)
            } else {
                Picasso.get().load(MainApplication.s3Url + "/recipes/thumbs/" + recipeItem.serverId + "_thmb.jpg")
                        .placeholder(R.drawable.ic_placeholder)
                        .resize(dpToPix(image.context, 70).toInt(), dpToPix(image.context, 70).toInt())
                        .centerCrop()
                        .into(image)
            }
        }

    }

    /**
     * Calorie items always load from the server by calorieItem.id, cropped to 100x100 dp.
     */
    fun setCalorieImage(image: ImageView, calorieItem: CalorieItem){
        Picasso.get().load(MainApplication.s3Url + "/recipes/calories/items/" + calorieItem.id + ".jpg")
            .placeholder(R.drawable.ic_placeholder)
            .resize(dpToPix(image.context, 100).toInt(), dpToPix(image.context, 100).toInt())
            .centerCrop()
            .into(image)
    }

    /**
     * List rows always use the server thumbnail, resized and centre-cropped to 70x70 dp so the
     * decoded bitmap matches the row size.
     */
    fun setImageForList(image: ImageView, serverId: Long) {
        Picasso.get().load(MainApplication.s3Url + "/recipes/thumbs/" + serverId + "_thmb.jpg")
            .placeholder(R.drawable.ic_placeholder)
            .resize(dpToPix(image.context, 70).toInt(), dpToPix(image.context, 70).toInt())
            .centerCrop()
            .into(image)
    }

    /**
     * Makes the same online/offline choice as the server branch of loadRecipeFullImage, keyed by
     * serverId.
     */
    fun setImageForMostPopular(image: ImageView, serverId: Long, networkHelper: NetworkHelper) {
        if (networkHelper.isInternetAvailable()) {
            Picasso.get().load(MainApplication.s3Url + "/recipes/recipes_details/" + serverId + ".jpg")
                .placeholder(R.drawable.ic_placeholder)
                .into(image)
        } else {
            Picasso.get().load(MainApplication.s3Url + "/recipes/thumbs/" + serverId + "_thmb.jpg")
                .placeholder(R.drawable.ic_placeholder)
                .resize(dpToPix(image.context, 70).toInt(), dpToPix(image.context, 70).toInt())
                .centerCrop()
                .into(image)
        }
    }


    /**
     * A non-empty stepImg is loaded either as a full URL or as a name under /recipes/steps/ with
     * .jpg appended. Empty or null sets the view to GONE, so it takes no layout space.
     */
    fun setStepImage(image: ImageView, stepImg: String?) {
        // contains matches anywhere in the string, so https URLs also count as full URLs.
        if (!TextUtils.isEmpty(stepImg)) {            if (stepImg != null &&  stepImg.contains("http")) {
                Picasso.get().load(stepImg)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(image)
            } else {

                Picasso.get().load(MainApplication.s3Url + "/recipes/steps/" + stepImg + ".jpg")
                        .placeholder(R.drawable.ic_placeholder)
                        .into(image)
            }
        } else {
            image.visibility = View.GONE
        }
    }



    /**
     * Picks a thumbnail in this order: a local recipe_*.jpg thumbUrl, then a local recipe_*.jpg
     * imageUri, then the server thumbnail by serverId. A matching name whose file is missing shows
     * add_image and does not fall back to the server.
     */
    fun setThumbImage(image: ImageView, item: RecipeItem?) {
        if (item != null && item.thumbUrl != null && item.thumbUrl!!.startsWith("recipe_") && item.thumbUrl!!.endsWith(".jpg")){
            val file: File? = if (!TextUtils.isEmpty(item.thumbUrl))
                AppUtils.localImageFile(image.context, item.thumbUrl!!) else null
            if (file != null && file.exists()) {

                Picasso.get().load(file)
                        .placeholder(R.drawable.ic_placeholder)
                        .resize(dpToPix(image.context, 70).toInt(), dpToPix(image.context, 70).toInt())
                        .centerCrop()
                        .into(image)
            } else {
                image.setImageResource(R.drawable.add_image)
            }

        } else {
            // Reached when thumbUrl is not a local name. An imageUri naming a local file is
            // reused, downscaled and cropped to 70 dp.
            if (item != null && item.imageUri != null && item.imageUri!!.startsWith("recipe_") && item.imageUri!!.endsWith(".jpg")) {
                val file: File? = if (!TextUtils.isEmpty(item.imageUri))
                    AppUtils.localImageFile(image.context, item.imageUri!!) else null
                if (file != null && file.exists()) {

                    Picasso.get().load(file)
                            .placeholder(R.drawable.ic_placeholder)
                            .resize(dpToPix(image.context, 70).toInt(), dpToPix(image.context, 70).toInt())
                            .centerCrop()
                            .into(image)
                } else {
                    image.setImageResource(R.drawable.add_image)
                }

            } else {
                Picasso.get().load(MainApplication.s3Url + "/recipes/thumbs/" + item?.serverId + "_thmb.jpg")
                    .placeholder(R.drawable.ic_placeholder)
                    .resize(dpToPix(image.context, 70).toInt(), dpToPix(image.context, 70).toInt())
                    .centerCrop()
                    .into(image)
            }
        }
    }

    /**
     * Delegates to NetConnectionChecker and passes a null context through as is.
     */
    fun isInternetAvailable(context: Context?): Boolean = NetConnectionChecker.isInternetAvailable(context)

    /** An AdMob request; without the user's consent it asks for non-personalised ads ("npa"). */
    fun buildAdRequest(context: Context?): AdRequest =
        if (!MainApplication.isConsented()) {
            // isConsented is read each time a request is built, so a change in consent applies to
            // the next request.
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply { putString("npa", "1") }).build()
        } else {
            AdRequest.Builder().build()
        }
}
