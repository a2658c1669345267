/*
 * Runs a foreground service that, at most once a day, adds one or two new recipes to the local
 * database from a compressed JSON bundle and can announce them in a notification. onCreate injects
 * the repository and S3 API and moves the service to the foreground. onStartCommand checks the
 * settings and the stored last-update time, then on a single worker thread loads the bundle from a
 * cached file or downloads it, parses it with Gson and passes the list to performSuccessResult.
 * That method drops recipes already stored, inserts recipes, ingredients and instructions, posts
 * the notification on the main thread and records the time. After each worker run, whatever its
 * outcome, the daily job is rescheduled and the service stops.
 */
package dev.`as`.recipes.api

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest.Builder
import com.google.gson.Gson

import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.api.api_entities.RecipeFullForApi
import dev.`as`.recipes.api.interfaces.S3Api
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.Instruction
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.fragments.SettingsFragment
import dev.`as`.recipes.utils.SimpleLogUtils
import dev.`as`.recipes.utils.TextHelper
import dev.`as`.recipes.utils.Utils

import okhttp3.ResponseBody

import java.io.File
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import com.google.gson.reflect.TypeToken

import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject

class ServiceUpdater : Service() {

    /**
     * Both fields are set by the injector in onCreate before super.onCreate, and the code checks
     * them for null before use.
     */
    @set:Inject
    var repository: Repository? = null
    @set:Inject
    var s3Api: S3Api? = null

    /**
     * Picks how many new recipes to add this run and returns that many from the list, in list
     * order. Entries without a recipeItem are skipped, and so are entries whose serverId the
     * repository already maps to a local id. Needs repository to be set, since it is dereferenced
     * with !!.
     */
    private fun filterByLastServerId(recipeFullForApis: List<RecipeFullForApi>): List<RecipeFullForApi> {
        val max = 3
        // nextInt(3) returns 0, 1 or 2, and 0 is raised to 1, so a run adds one recipe for draws 0
        // and 1 and two recipes for draw 2.
        var countOfNewRecipes = Random().nextInt(max)
        if(countOfNewRecipes == 0){
            countOfNewRecipes = 1;
        } else if(countOfNewRecipes == 3){
            countOfNewRecipes = 2
        }
        val result = ArrayList<RecipeFullForApi>()
        for (recipeFullForApi in recipeFullForApis) {
            // The size check stops adding once the quota is reached, but the loop still walks the
            // rest of the list.
            if (result.size < countOfNewRecipes && recipeFullForApi.recipeItem != null && repository!!.getRecipeIdByServerId(recipeFullForApi.recipeItem?.serverId) == null) {
                result.add(recipeFullForApi)
            }
        }
        return result
    }

    /**
     * Chooses the compressed S3 bundle by count: up to 100 gives the first, 101 to 200 the second,
     * 201 to 300 the third and anything above the fourth. For example, 150 selects
     * recipesFromS3TwoCompressed. Returns null when s3Api was not injected.
     */
    private fun getCallByCount(countRecipes: Int): Call<ResponseBody>? {
        val s3Api = this.s3Api
        if (s3Api != null) {
            if (countRecipes <= 100) {
                return s3Api.recipesFromS3OneCompressed
            } else if (countRecipes <= 200) {
                return s3Api.recipesFromS3TwoCompressed
            } else if (countRecipes <= 300) {
                return s3Api.recipesFromS3ThreeCompressed
            } else {
                return s3Api.recipesFromS3FourCompressed
            }
        }
        return null
    }

    /**
     * True once at least DAILY_UPDATE_INTERVAL has passed since the time stored under
     * lastFreshShownTime. A missing value reads as 0, so the elapsed time is then the whole epoch
     * time and the check passes.
     */
    private fun isTimeToUpdate(): Boolean {
        val timeShown = getSharedPreferences("recipes", Context.MODE_PRIVATE).getLong(lastFreshShownTime, 0)
        val elapsed = System.currentTimeMillis() - timeShown;
        return elapsed >= DAILY_UPDATE_INTERVAL;
    }

    /**
     * Called on the worker thread with the parsed bundle. When repository is null nothing happens,
     * not even stopping the service. Otherwise the timestamp is refreshed and the service stopped
     * even when no recipe survives the filter, so the next attempt waits another day.
     */
    private fun performSuccessResult(recipeFullForApis: List<RecipeFullForApi>) {
        if (repository != null) {
            var filteredRecipeFullForApis = filterByLastServerId(recipeFullForApis)
            if (filteredRecipeFullForApis.isNotEmpty()) {
                // New local ids are consecutive, starting from generateNewId. Each child row gets
                // its recipe's server id before insertion, so ingredients and instructions point at the
                // matching RecipeItem.
                var id: Long = repository!!.generateNewId()
                val recipeItems: MutableList<RecipeItem> = ArrayList()
                val ingredients: MutableList<Ingredient> = ArrayList()
                val instructions: MutableList<Instruction> = ArrayList()
                for (recipeFullForApi in filteredRecipeFullForApis) {
                    // mappingApiToDTO gets the consecutive local id. For example, if generateNewId
                    // returns 500 and two recipes pass the filter, they get 500 and 501.
                    recipeItems.add(RecipeItem.mappingApiToDTO(recipeFullForApi, id))
                    if (recipeFullForApi.instructions != null) {
                        for (instruction in recipeFullForApi.instructions!!) {
                            instruction.recipeId = recipeFullForApi.recipeItem!!.serverId
                        }
                    }
                    if (recipeFullForApi.ingredients != null) {
                        for (ingredient in recipeFullForApi.ingredients!!) {
                            ingredient.recipeId = recipeFullForApi.recipeItem!!.serverId
                        }
                    }
                    if (recipeFullForApi.instructions != null) instructions.addAll(recipeFullForApi.instructions!!)
                    if (recipeFullForApi.ingredients != null) ingredients.addAll(recipeFullForApi.ingredients!!)
                    id++
                }

                // Parent rows are inserted before their ingredients and instructions.
                repository!!.insertRecipes(recipeItems)
                repository!!.insertIngredients(ingredients)
                repository!!.insertInstructions(instructions)

                // Gets the mapped items, so the notification carries the new local ids, not server
                // ids.
                sendNotificationIfNeed(recipeItems)
            }
            // Written with apply(), so the in-memory value changes at once while the disk write
            // happens later.
            getSharedPreferences("recipes", Context.MODE_PRIVATE).edit()
                .putLong(lastFreshShownTime, System.currentTimeMillis()).apply()
            // The service ends itself after results are processed.
            stopForeground(true)
            stopSelf()
        }
    }

    /**
     * Runs only when the daily-notification setting is on. Collects the new local ids and a
     * message with one name per line; for example, Soup and Pie give Soup\nPie\n. The notification
     * is then built on the main looper rather than on the worker thread.
     */
    private fun sendNotificationIfNeed(recipeItems: List<RecipeItem>) {
        if (SettingsFragment.isDailyNotificationEnabled(applicationContext)) {
            val ids: MutableList<Long> = ArrayList()
            val message = StringBuilder()
            for (i in recipeItems.indices) {
                ids.add(recipeItems[i].id)
                message.append(recipeItems[i].name).append("\n")
            }
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post { sendNotification(ids, message.toString(), applicationContext) }
        }
    }

    /**
     * Injection runs first so that repository and s3Api are set before any start command. A
     * leftover notification with the foreground id is cancelled before startForeground posts a
     * fresh one.
     */
    override fun onCreate() {
        MainApplication.appComponent.injectServiceUpdater(this)
        super.onCreate()
        cancelNotification(applicationContext, FOREGROUND_NOTIFICATION_ID)
        startForeground(FOREGROUND_NOTIFICATION_ID, createForegroundNotification(applicationContext))
    }

    /**
     * A null intent, which the system delivers when it restarts a sticky service, returns
     * START_STICKY without doing work or stopping. Otherwise each branch that does not hand off to
     * the worker calls stopSelf at once.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val timeShown = getSharedPreferences("recipes", Context.MODE_PRIVATE).getLong(lastFreshShownTime, 0)
            // On the very first start the time is seeded with now. Because apply() updates the
            // in-memory preferences immediately, isTimeToUpdate then sees an elapsed time near
            // zero, so the first download comes a day later.
            if (timeShown == 0L) {
                getSharedPreferences("recipes", Context.MODE_PRIVATE).edit()
                    .putLong(lastFreshShownTime, System.currentTimeMillis()).apply()
            }
            // if daily updates is enabled
            if (SettingsFragment.isDailyEnabled(applicationContext)) {
                if (isTimeToUpdate()) {
                    if (repository != null) {
                        // The network call, file I/O and inserts run on this worker instead of the
                        // main thread, where Service callbacks run.
                        val executor: ExecutorService = Executors.newSingleThreadExecutor()
                        executor.execute {
                            if (repository != null) {
                                try {
                                    // The count is offset by 1272 and floored at 1, and the result
                                    // picks the bundle. For example, 1300 stored server-id recipes
                                    // give 28 and the 100 file, 1400 give 128 and the 200 file,
                                    // and 1200 give 1. Above 200 neither branch runs, so nothing
                                    // is loaded and only the finally block acts.
                                    var countRecipesInS3 = repository!!.countOfServerIdRecipes()
                                    countRecipesInS3 -= 1272
                                    if (countRecipesInS3 <= 0) {
                                        countRecipesInS3 = 1
                                    }
                                    var recipesResponse: Response<ResponseBody>? = null
                                    if (countRecipesInS3 <= 100) {
                                        val filesDir = applicationContext.filesDir
                                        // A file named after the bundle caches the
                                        // still-compressed download. If it exists, it is
                                        // decompressed and parsed instead of going to the network.
                                        val recipeFilesArchive = File(filesDir, "100")
                                        if (recipeFilesArchive.exists()) {
                                            val gson = Gson()
                                            val recipes = gson.fromJson<List<RecipeFullForApi>>(
                                                Utils.decompress(
                                                    TextHelper.readFromFile(
                                                        recipeFilesArchive
                                                    )
                                                ),
                                                object : TypeToken<List<RecipeFullForApi>?>() {}.type
                                            )
                                            performSuccessResult(recipes)
                                        } else {
                                            val call = getCallByCount(countRecipesInS3)
                                            if (call != null) {
                                                // execute() blocks this worker until the response
                                                // arrives, and network errors throw into the catch
                                                // below.
                                                recipesResponse = call.execute()
                                            }
                                            if (recipesResponse != null && recipesResponse.isSuccessful && recipesResponse.body() != null) {
                                                // The raw body text is stored unchanged and
                                                // decompressed only for parsing, which matches how
                                                // the cached branch reads the file back.
                                                val responseString = recipesResponse.body()!!.string()
                                                val file = File(filesDir, "100")
                                                // createNewFile returns false if the file already
                                                // exists or cannot be created. The run then ends
                                                // without parsing, and the finally block still
                                                // reschedules the job and stops the service.
                                                if (file.createNewFile()) {
                                                    TextHelper.writeToFile(file, responseString)
                                                    val recipes =
                                                        Gson().fromJson<List<RecipeFullForApi>>(
                                                            Utils.decompress(responseString),
                                                            object :
                                                                TypeToken<List<RecipeFullForApi>?>() {}.type
                                                        )
                                                    performSuccessResult(recipes)
                                                } else {
                                                    return@execute
                                                }

                                            }
                                        }
                                    } else if (countRecipesInS3 <= 200) {
                                        val filesDir = applicationContext.filesDir
                                        // Same flow as the 100 branch, using the 200 cache file,
                                        // but failures here are also reported on stderr.
                                        val recipeFilesArchive = File(filesDir, "200")
                                        if (recipeFilesArchive.exists()) {
                                            val gson = Gson()
                                            val recipes = gson.fromJson<List<RecipeFullForApi>>(
                                                Utils.decompress(
                                                    TextHelper.readFromFile(
                                                        recipeFilesArchive
                                                    )
                                                ),
                                                object : TypeToken<List<RecipeFullForApi>?>() {}.type
                                            )
                                            performSuccessResult(recipes)
                                        } else {
                                            val call = getCallByCount(countRecipesInS3)
                                            if (call != null) {
                                                recipesResponse = call.execute()
                                            }
                                            if (recipesResponse != null && recipesResponse.isSuccessful && recipesResponse.body() != null) {
                                                val responseString = recipesResponse.body()!!.string()
                                                val file = File(filesDir, "200")
                                                if (file.createNewFile()) {
                                                    TextHelper.writeToFile(file, responseString)
                                                    val recipes =
                                                        Gson().fromJson<List<RecipeFullForApi>>(
                                                            Utils.decompress(responseString),
                                                            object :
                                                                TypeToken<List<RecipeFullForApi>?>() {}.type
                                                        )
                                                    performSuccessResult(recipes)
                                                } else {
                                                    System.err.println("!created " + file.path)
                                                    return@execute
                                                }
                                            } else {
                                                System.err.println("Response fail $countRecipesInS3")
                                            }
                                        }
                                    }

                                } catch (e: java.lang.Exception) {
                                    // Any exception from the count, file read, decompression,
                                    // parsing or inserts ends up here and is only logged.
                                    SimpleLogUtils.logException(e)
                                } finally {
                                // Runs after every worker run, including early returns and
                                // exceptions: it reschedules the periodic job and ends the
                                // service.
                                scheduleJob()
                                stopForeground(true)
                                stopSelf()
                                }
                            }
                        }
                        // The worker thread ends once the run above is done.
                        executor.shutdown()
                    } else {
                        stopSelf()
                    }
                } else {
                    stopSelf()
                }
            } else {
                stopSelf()
            }
        } else {
            return START_STICKY
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The service is only started and cannot be bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {
        /**
         * The class's simple name also serves as the notification channel id for both
         * notifications.
         */
        private val TAG = ServiceUpdater::class.java.simpleName
        /**
         * With separate ids, stopForeground(true) removes only the foreground notification and
         * leaves the new-recipes one in place.
         */
        private const val NOTIFICATION_ID = 999
        private const val FOREGROUND_NOTIFICATION_ID = 1000
        /**
         * 24 hours in milliseconds, which is 86,400,000. It serves both as the update gate and as
         * the job period.
         */
        private const val DAILY_UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;
        /**
         * Key in the private recipes preferences that holds the last update time in epoch
         * milliseconds.
         */
        private const val lastFreshShownTime = "lastFreshShownTime"

        private fun cancelNotification(applicationContext: Context, notificationId: Int) {
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }

        /**
         * Builds the ongoing, silent, local-only notification that startForeground needs. On API
         * 26 and higher a channel must exist before posting, so a low-importance channel is
         * created or updated on each call.
         */
        private fun createForegroundNotification(context: Context): Notification {
            val notificationBuilder = NotificationCompat.Builder(context, TAG)
            val title = context.getString(R.string.recipes_updating)
            val largeIcon = R.mipmap.ic
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    TAG,
                    context.getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.description = context.getString(R.string.channel_description)
                val notificationManager =
                    context.getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(channel)
            }
            return notificationBuilder.setContentTitle(title)
                .setOngoing(true)
                .setChannelId(TAG)
                .setSound(null)
                .setSmallIcon(getSmallIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIcon))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setLocalOnly(true)
                .build()
        }

        /**
         * API 21 and higher get the notification_white icon, and older versions get R.mipmap.ic.
         */
        private fun getSmallIcon(): Int {
            return if (Build.VERSION.SDK_INT >= 21) {
                R.mipmap.notification_white
            } else R.mipmap.ic
        }

        /**
         * Replaces any earlier new-recipes notification with one that opens MainActivity. The ids
         * go into the ids extra as a JSON array, for example [500,501]. FLAG_CANCEL_CURRENT with
         * request code 0 drops the previous PendingIntent, so the activity gets the current extras
         * and not stale ones.
         */
        private fun sendNotification(
            ids: MutableList<Long>, message: String,
            applicationContext: Context
        ) {
            cancelNotification(applicationContext, NOTIFICATION_ID)
            val notificationBuilder: NotificationCompat.Builder
            val notificationManager: NotificationManager?
            val title = applicationContext.getString(R.string.new_recipes_are_ready)
            val largeIcon = R.mipmap.ic
            val resultIntent = Intent(
                applicationContext,
                MainActivity::class.java
            )
            resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            resultIntent.putExtra("ids", Gson().toJson(ids))
            val resultPendingIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    TAG,
                    applicationContext.getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.description = applicationContext.getString(R.string.channel_description)
                notificationManager = applicationContext
                    .getSystemService(NotificationManager::class.java)
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel)
                }
            }
            notificationBuilder = NotificationCompat.Builder(applicationContext, TAG)
            // BigTextStyle lets the multi-line list of names expand, and auto-cancel removes the
            // notification once it is tapped.
            val notification = notificationBuilder.setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setChannelId(TAG)
                .setSound(null)
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(getSmallIcon())
                .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, largeIcon))
                .setShowWhen(true)
                .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
                .setLocalOnly(true)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(message)
                )
                .build()
            NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, notification)
        }

        /**
         * Cancels every job held by the JobManager, not only the one tagged job_tag. Any exception
         * is printed and ignored.
         */
        fun cancelJobs(){
            try {
                JobManager.instance().cancelAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Cancels all jobs first so that repeated calls leave a single periodic job, then
         * schedules job_tag to repeat every DAILY_UPDATE_INTERVAL. Failures are printed and
         * swallowed, so a run can end with no job scheduled.
         */
        fun scheduleJob() {
            try {
                cancelJobs()

                val job = Builder("job_tag")
                job.setPeriodic(DAILY_UPDATE_INTERVAL)
                job.build().schedule()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
