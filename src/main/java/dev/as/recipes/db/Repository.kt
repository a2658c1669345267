package dev.`as`.recipes.db

import android.content.Context
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.api.RecipesServiceApi
import dev.`as`.recipes.utils.MostPopularUI
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The recipes of the server (RecipesServiceApi) and of the local database, for the screens. */
class Repository(private val context: Context, private val appDatabase: AppDatabase, private val api: RecipesServiceApi) {

    /** The server's most popular recipes, for the home carousel. */
    fun getTrends(): Single<List<MostPopularUI>> =
        api.getTrends(MainApplication.token)
            .map { trends ->
                trends.map {
                    MostPopularUI(it.server_id, it.name, context.getString(R.string.most_popular_subtitle, it.cook_time, it.ingr_count))
                }
            }
            .subscribeOn(Schedulers.io())
}
