/*
 * Supplies the app's shared objects from one Context: analytics, billing, network helpers, the ad
 * helper, two Retrofit services, the Room database and the repositories built on it. Scoped
 * providers give one instance per component. Unscoped ones build a new object on each request, but
 * they wire it to the scoped database, Repository and NetworkHelper, so every repository still
 * works through one AppDatabase.
 */
package dev.`as`.recipes.di

import android.content.Context
import android.net.ConnectivityManager
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.ad.CasAdHelper
import dev.`as`.recipes.api.ApiGenerator
import dev.`as`.recipes.api.RecipesServiceApi
import dev.`as`.recipes.api.interfaces.S3Api
import dev.`as`.recipes.db.AppDatabase
import dev.`as`.recipes.db.CategoriesRepository
import dev.`as`.recipes.db.MealPlanRepository
import dev.`as`.recipes.db.NotesRepository
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.ShopListRepository
import dev.`as`.recipes.utils.BillingClientWrapper
import dev.`as`.recipes.utils.NetworkHelper
import dev.`as`.recipes.utils.NetworkReceiver
import javax.inject.Singleton
import retrofit2.Retrofit

/** The application-wide objects; one of each per process. */
@Module
class AppModule(private val context: Context) {

    /**
     * This binding is unscoped, yet every call returns the same context held by the module, so all
     * objects built here share that context.
     */
    @Provides
    fun provideContext(): Context = context

    @Provides
    @Singleton
    fun provideAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    @Provides
    @Singleton
    fun provideBilling(context: Context): BillingClientWrapper = BillingClientWrapper(context)

    @Provides
    @Singleton
    fun provideNetChecker(context: Context): NetworkHelper = NetworkHelper(context)

    /**
     * Both inputs are singletons, so the receiver and MainActivity work with the same billing and
     * network-helper instances.
     */
    @Provides
    @Singleton
    fun provideNetworkReceiver(billingClientWrapper: BillingClientWrapper, networkHelper: NetworkHelper): NetworkReceiver =
        NetworkReceiver(billingClientWrapper, networkHelper)

    @Provides
    @Singleton
    fun provideAdHelper(analytics: FirebaseAnalytics): CasAdHelper = CasAdHelper(analytics)

    /**
     * Passes false to ApiGenerator.createService. The resulting service object backs the singleton
     * Repository for the whole life of the component.
     */
    @Provides
    @Singleton
    fun provideRecipesServiceApi(): RecipesServiceApi =
        ApiGenerator.createService(RecipesServiceApi::class.java, false)

    /** The S3 host's archives of new recipes (MainApplication.s3Url). */
    @Provides
    @Singleton
    fun provideS3ApiService(): S3Api =
        Retrofit.Builder().baseUrl(MainApplication.s3Url).build().create(S3Api::class.java)

    @Provides
    @Singleton
    fun providesAppDatabase(context: Context): AppDatabase = AppDatabase.buildDatabase(context)

    /**
     * Unscoped, so each request asks the context again. If the lookup returns null, the cast
     * throws instead of yielding null.
     */
    @Provides
    fun providesConnectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Provides
    @Singleton
    fun provideRepository(context: Context, appDatabase: AppDatabase, api: RecipesServiceApi): Repository =
        Repository(context, appDatabase, api)

    /**
     * Unscoped, like the two below it: each request builds a fresh repository, but all of them
     * share the singleton AppDatabase.
     */
    @Provides
    fun provideCategoriesRepository(appDatabase: AppDatabase): CategoriesRepository = CategoriesRepository(appDatabase)

    @Provides
    fun provideShopListRepository(appDatabase: AppDatabase): ShopListRepository = ShopListRepository(appDatabase)

    @Provides
    fun provideNotesRepository(appDatabase: AppDatabase): NotesRepository = NotesRepository(appDatabase)

    /**
     * A new MealPlanRepository is built on each request, but it reuses the singleton Repository
     * and NetworkHelper instances.
     */
    @Provides
    fun provideMealPlanRepository(appDatabase: AppDatabase, repository: Repository, networkHelper: NetworkHelper): MealPlanRepository =
        MealPlanRepository(appDatabase, repository, networkHelper)
}
