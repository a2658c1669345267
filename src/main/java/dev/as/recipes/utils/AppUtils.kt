/*
 * Static helpers for the recipe app: Base64-wrapped GZIP compression of strings, UTF-8 reading and
 * writing of files and raw resources, search-hit highlighting, Picasso image loading, and intents
 * for the Play Store, mail and sharing. Image helpers build URLs from MainApplication.s3Url plus
 * fixed folder paths and a server id. Recipe images whose path names a "recipe_*.jpg" file are
 * loaded from device storage through localImageFile, and other values are loaded from the server.
 * Most I/O and intent helpers log failures through MyLog and return partial or empty results
 * rather than throwing.
 */
package dev.`as`.recipes.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso

import dev.`as`.recipes.BuildConfig
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.calories.db.CalorieItem
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.joins.MyRecipeFull
import dev.`as`.recipes.utils.log.MyLog

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object AppUtils {

    /**
     * The %s is filled with the package name, giving the web store page used as the fallback in
     * openGooglePlay and appended to the text in both shareRecipe overloads.
     */
    private const val GP_APP_URL_FORMAT =
        "https://play.google.com/store/apps/details?id=%s"

    /**
     * Log tag passed to MyLog.error in every catch block of this object that logs.
     */
    private const val TAG = "AppUtils"

    const val COMMON_ERROR = "error"
    const val NO_INTERNET = "no_internet"

    /**
     * Returns Base64 text that decompress turns back into srcTxt. The Base64.DEFAULT flag breaks
     * the output into lines and ends it with a newline.
     */
    fun compressString(srcTxt: String): String {
        // The buffer lives outside the try so the return below still runs after a failure,
        // encoding whatever bytes were written, possibly none.
        val out = ByteArrayOutputStream()
        var gzip: GZIPOutputStream? = null
        try {
            gzip = GZIPOutputStream(out)
            gzip.write(srcTxt.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            MyLog.error(TAG, e)
        } finally {
            try {
                // Closing the GZIP stream writes the remaining compressed data and trailer into
                // out, so it has to happen before out.toByteArray() below.
                gzip?.close()
            } catch (e: IOException) {}
        }
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Reverses compressString: Base64 decode, gunzip, then decode UTF-8 text. Decoding and stream
     * errors inside the try are logged, and the text gathered so far is returned, which is empty
     * if nothing could be read.
     */
    fun decompress(s: String): String {
        // This runs before the try, so input that is not valid Base64 throws to the caller instead
        // of being logged.
        val gzipArr: ByteArray = Base64.decode(s, Base64.DEFAULT)
        val outStr = StringBuilder()
        var reader: BufferedReader? = null
        try {
            val inputStream = GZIPInputStream(ByteArrayInputStream(gzipArr))
            reader = BufferedReader(
                InputStreamReader(
                    inputStream,
                    "UTF-8"
                )
            )
            val buf = CharArray(1024)
            var count: Int
            do {
                // Read in chunks, so line terminators are kept as they were compressed.
                count = reader.read(buf)
                if (count != -1) {
                    outStr.append(buf, 0, count)
                }
            } while (count != -1)
        } catch (e: Exception) {
            MyLog.error(TAG, e)
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {}
        }
        return outStr.toString()
    }

    /**
     * Colours only the first match of searchString. The text is lowercased but searchString is
     * used as given, so a match is found only when searchString is already lowercase. For example,
     * "Apple pie" with "pie" gives index 6, end 9, and green on "pie". An empty searchString
     * returns the text with no span.
     */
    fun highlightFoundText(
        text: String,
        searchString: String,
        context: Context
    ): Spannable {
        val spannable: Spannable = SpannableString(text)
        if (searchString.isNotEmpty()) {
            // Locale.ROOT keeps the lowercasing independent of the device language.
            val searchedText = text.lowercase(Locale.ROOT)
            val color = ContextCompat.getColor(context, R.color.colorGreen)

            var start = searchedText.indexOf(searchString, 0)
            var end: Int = start + searchString.length
            // indexOf returns -1 when there is no match, and then no span is set.
            if (start > -1) {
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }

    fun loadIconAsBitmap(context: Context, iconUrl: String, isThumb: Boolean): Bitmap? {
        return null
    }

    fun loadIconAsBitmapByUri(context: Context, iconUrl: Uri, isThumb: Boolean): Bitmap? {
        return null
    }

    /**
     * A path to a file named like "recipe_*.jpg" is treated as a local file, and a missing file shows
     * add_image. Any other value loads from the server by serverId.
     */
    fun loadRecipeFullImage(image: ImageView, recipeItem: RecipeItemUI, networkHelper: NetworkHelper) {
        // A null imageUri becomes "", whose file name is empty, so it falls through to the server
        // branch.
        val localImage = recipeItem.imageUri ?: ""
        // Example: "recipe_12.jpg" passes this test and resolves through localImageFile to the
        // app's Files folder, while "photo.png" loads from the server.
        if (File(localImage).name.startsWith("recipe_") && localImage.endsWith(".jpg")) {
            val file = localImageFile(image.context, localImage)
            if (file.exists()) {
                Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.ic_placeholder)
                    .resize(70.toPix(image.context), 70.toPix(image.context))
                    .centerCrop()
                    .into(image)
            } else {
                image.setImageResource(R.drawable.add_image)
            }
        } else {
            // Online, the full-size detail image is loaded unresized. Offline, the smaller
            // thumbnail URL is requested and cropped to 70 passed through toPix.
            if (networkHelper.isInternetAvailable()) {
                Picasso.get()
                    .load(MainApplication.s3Url + "/recipes/recipes_details/" + recipeItem.serverId + ".jpg")
                    .placeholder(R.drawable.ic_placeholder)
                    .into(image)
            } else {
                Picasso.get()
                    .load(MainApplication.s3Url + "/recipes/thumbs/" + recipeItem.serverId + "_thmb.jpg")
                    .placeholder(R.drawable.ic_placeholder)
                    .resize(70.toPix(image.context), 70.toPix(image.context))
                    .centerCrop()
                    .into(image)
            }
        }
    }

    /** A saved image given by its name alone lies in the folder FragmentAddRecipe saves images to. */
    fun localImageFile(context: Context, localImage: String): File = File(localImage).let {
        // An absolute path is returned unchanged. A bare name such as "recipe_12.jpg" becomes
        // <external storage>/Android/data/<package>/Files/recipe_12.jpg.
        if (it.isAbsolute) it else File(Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.packageName + "/Files", localImage)
    }

    fun openGooglePlay(activity: Activity) {
        // The market: scheme is handled by an installed store app.
        val gpUri = "market://details?id=" + activity.packageName
        val appStoreIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse(gpUri)
        )
        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        appStoreIntent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            activity.startActivity(appStoreIntent)
        } catch (anfe: ActivityNotFoundException) {
            // Reached when no app handles market: links, so the https store page is opened in
            // whatever handles web URLs.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(String.format(GP_APP_URL_FORMAT, activity.packageName))
                )
            )
        }
    }

    fun openGooglePlayAccount(activity: Activity) {
        var gpUri = "https://play.google.com/store/account"
        val appStoreIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse(gpUri)
        )
        appStoreIntent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        // Any Throwable from starting the activity, including no matching app, is swallowed, so
        // the call silently does nothing.
        try {
            activity.startActivity(appStoreIntent)
        } catch (th: Throwable) {
        }
    }

    fun openMail(context: Context, isPremium: Boolean) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.setData(Uri.parse("mailto:" + "contact@mail.example"))
        // Subject is "Premium «app name» version" for premium users. Otherwise it is the same text
        // starting with a space.
        val version = (if (isPremium) "Premium" else "") + " «" +
                context.getString(R.string.app_name) + "» " + BuildConfig.VERSION_NAME
        intent.putExtra(Intent.EXTRA_SUBJECT, version)
        // NEW_TASK is required because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // When no mail app can handle SENDTO, nothing is started and no message is shown. The
            // toast appears only if starting throws.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        } catch (e:Exception) {
            MyLog.error(TAG, e)
            Toast.makeText(
                context,
                context.getString(R.string.something_wrong),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reads the whole file as UTF-8 in 1024-character chunks. On a missing file or read error it
     * logs and returns what was read so far, possibly "".
     */
    fun readFromFile(file: File): String {
        val out = StringWriter()
        val buf = CharArray(1024)
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        try {
            inputStream = FileInputStream(file)
            reader = BufferedReader(
                InputStreamReader(
                    inputStream,
                    "UTF-8"
                )
            )
            do {
                val count = reader.read(buf)
                if (count != -1) {
                    out.write(buf, 0, count)
                }
            } while (count != -1)
        } catch (e: Exception) {
            MyLog.error(TAG, e)
        } finally {
            try {
                // Closing the underlying stream releases the file, and the reader holds nothing
                // else that needs closing.
                inputStream?.close()
            } catch (e: Exception) {}
        }

        return out.toString()
    }

    /**
     * Same chunked UTF-8 read as readFromFile, for a raw resource id.
     */
    fun readFromRaw(context: Context, id: Int): String {
        // Get input stream
        val inputStream: InputStream = context.resources.openRawResource(id)

        val out = StringWriter()
        val buf = CharArray(1024)
        try {
            val reader = BufferedReader(
                InputStreamReader(
                    inputStream,
                    "UTF-8"
                )
            )
            do {
                val count = reader.read(buf)
                if (count != -1) {
                    out.write(buf, 0, count)
                }
            } while (count != -1)
        } catch (e: Exception) {
            MyLog.error(TAG, e)
        } finally {
            // Not wrapped, so an exception from close propagates out of readFromRaw.
            inputStream.close()
        }

        return out.toString()
    }

    fun setCalorieImage(image: ImageView, calorieItem: CalorieItem) {
        // URL is s3Url + "/recipes/calories/items/<id>.jpg", cropped to a 70-based square.
        Picasso.get()
            .load(MainApplication.s3Url + "/recipes/calories/items/" + calorieItem.id + ".jpg")
            .placeholder(R.drawable.ic_placeholder)
            .resize(70.toPix(image.context), 70.toPix(image.context))
            .centerCrop()
            .into(image)
    }

    fun setImageForList(image: ImageView, serverId: Long) {
        // For example, serverId 42 loads s3Url + "/recipes/thumbs/42_thmb.jpg".
        Picasso.get()
            .load(MainApplication.s3Url + "/recipes/thumbs/" + serverId + "_thmb.jpg")
            .placeholder(R.drawable.ic_placeholder)
            .resize(70.toPix(image.context), 70.toPix(image.context))
            .centerCrop()
            .into(image)
    }

    /**
     * Same online/offline choice as the server branch of loadRecipeFullImage, keyed by serverId.
     */
    fun setImageForMostPopular(image: ImageView, serverId: Long, networkHelper: NetworkHelper) {
        if (networkHelper.isInternetAvailable()) {
            Picasso.get()
                .load(MainApplication.s3Url + "/recipes/recipes_details/" + "$serverId.jpg")
                .placeholder(R.drawable.ic_placeholder)
                .into(image)
        } else {
            Picasso.get()
                .load(MainApplication.s3Url + "/recipes/thumbs/" + "$serverId" + "_thmb.jpg")
                .placeholder(R.drawable.ic_placeholder)
                .resize(70.toPix(image.context), 70.toPix(image.context))
                .centerCrop()
                .into(image)
        }
    }

    /**
     * Null or empty stepImg hides the view.
     */
    fun setStepImage(image: ImageView, stepImg: String?) {
        if (!TextUtils.isEmpty(stepImg)) {
            // Any value containing "http" is treated as a full URL. Otherwise it is a name, so
            // "step_3" loads s3Url + "/recipes/steps/step_3.jpg".
            if (stepImg?.contains("http") == true) {
                Picasso.get()
                    .load(stepImg)
                    .placeholder(R.drawable.ic_placeholder)
                    .into(image)
            } else {
                Picasso.get()
                    .load(
                        MainApplication.s3Url + "/recipes/steps/" +
                                "$stepImg" + ".jpg"
                    )
                    .placeholder(R.drawable.ic_placeholder)
                    .into(image)
            }
         } else {
             image.visibility = View.GONE
        }
    }

    fun setThumbImage(image: ImageView, recipeItem: RecipeItem?) {
        // With no item the ImageView is left as it was.
        if (recipeItem == null) return
        var localImage = recipeItem.thumbUrl
        // thumbUrl takes priority, with imageUri as the fallback. Only a local path to a "recipe_*.jpg" file
        // is loaded as a file; any other value, including a remote thumbUrl, is replaced by the
        // server thumbnail for serverId.
        if (localImage == null) localImage = recipeItem.imageUri ?: ""
        if (File(localImage).name.startsWith("recipe_") && localImage.endsWith(".jpg")) {
            val file = localImageFile(image.context, localImage)
            if (file.exists()) {
                Picasso.get()
                    .load(file)
                    .placeholder(R.drawable.ic_placeholder)
                    .resize(70.toPix(image.context), 70.toPix(image.context))
                    .centerCrop()
                    .into(image)
            } else {
                // A local path whose file no longer exists shows add_image instead of a network
                // thumbnail.
                image.setImageResource(R.drawable.add_image)
            }
        } else {
            Picasso.get()
                .load(MainApplication.s3Url + "/recipes/thumbs/" + recipeItem.serverId + "_thmb.jpg")
                .placeholder(R.drawable.ic_placeholder)
                .resize(70.toPix(image.context), 70.toPix(image.context))
                .centerCrop()
                .into(image)
        }
    }

    /**
     * Builds plain text as the name, one "• ingredient count" line per ingredient, a blank line,
     * one line per step, a blank line and the store link. It then opens a chooser only when some
     * app accepts ACTION_SEND text/plain.
     */
    fun shareRecipe(activity: Activity, recipe: MyRecipeFull) {
        val recipeText = java.lang.StringBuilder()
        recipeText.append(recipe.recipe?.name).append("\n")
        // Null ingredient or instruction lists are skipped, so only the name, blank lines and link
        // remain.
        if (recipe.ingredients != null) {
            for (ingredient in recipe.ingredients!!) {
                recipeText.append("• ").append(ingredient.ingr).append(" ")
                    .append(ingredient.count)
                    .append("\n")
            }
        }
        recipeText.append("\n")
        if (recipe.instructions != null) {
            for (instruction in recipe.instructions!!) {
                recipeText.append(instruction.step).append("\n")
            }
        }
        recipeText.append("\n").append(
            String.format(GP_APP_URL_FORMAT, activity.packageName)
        )
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, recipe.recipe?.name)
        sendIntent.putExtra(Intent.EXTRA_TEXT, recipeText.toString())
        if (sendIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(
                Intent.createChooser(
                    sendIntent,
                    activity.getString(R.string.share_recipe)
                )
            )
        }
    }

    /**
     * Same text layout and chooser as the MyRecipeFull overload, but the lists here are not
     * nullable and need no checks.
     */
    fun shareRecipe(activity: Activity, recipe: RecipeFullForDetailUi) {
        val recipeText = java.lang.StringBuilder()
        recipeText.append(recipe.recipeItem.name).append("\n")
        for (ingredient in recipe.ingredients) {
            recipeText.append("• ").append(ingredient.ingr).append(" ")
                .append(ingredient.count)
                .append("\n")
        }
        recipeText.append("\n")
        for (instruction in recipe.instructions) {
            recipeText.append(instruction.step).append("\n")
        }
        recipeText.append("\n").append(
            String.format(GP_APP_URL_FORMAT, activity.packageName)
        )
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, recipe.recipeItem.name)
        sendIntent.putExtra(Intent.EXTRA_TEXT, recipeText.toString())
        if (sendIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(
                Intent.createChooser(
                    sendIntent,
                    activity.getString(R.string.share_recipe)
                )
            )
        }
    }

    /**
     * FileWriter replaces any existing contents and writes in the platform default charset. Errors
     * are logged and not rethrown, so callers cannot tell whether the write succeeded.
     */
    fun writeToFile(file: File, text: String) {
        var outStream: FileWriter? = null
        try {
            outStream = FileWriter(file)
            outStream.write(text)
            // Flushes before the finally block closes the writer, so buffered text reaches the
            // file.
            outStream.flush()
        } catch (e: Exception) {
            MyLog.error(TAG, e)
        } finally {
            try {
                outStream?.close()
            } catch (e: Exception) {}
        }

    }
}
