/*
 * Fills a Dagger multibinding map from view model class to ViewModel. Each @Provides @IntoMap
 * method builds one screen's view model from the repositories and helpers that Dagger injects, and
 * files it under the class named in its @ViewModelKey. Every method returns ViewModel, not the
 * concrete class, so that all entries join one map whose values share that type. No method carries
 * a scope, so a provider builds a new instance each time it runs. Whether an instance is kept is
 * up to the ViewModelProvider that asks the factory. Two methods with the same key class would
 * make Dagger reject the graph as a duplicate map key.
 */
package dev.`as`.recipes.di

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dev.`as`.recipes.calories.CaloriesViewModel
import dev.`as`.recipes.categories.CategoriesViewModel
import dev.`as`.recipes.db.CategoriesRepository
import dev.`as`.recipes.db.MealPlanRepository
import dev.`as`.recipes.db.NotesRepository
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.ShopListRepository
import dev.`as`.recipes.meal_planner.SelectRecipesViewModel
import dev.`as`.recipes.meal_planner.create.MealPlanCreateViewModel
import dev.`as`.recipes.meal_planner.main.MealPlannerViewModel
import dev.`as`.recipes.recipe_detail.DetailViewModel
import dev.`as`.recipes.recipe_list.RecipesViewModel
import dev.`as`.recipes.recipe_favorites.FavoritesViewModel
import dev.`as`.recipes.shop_list.ShopListViewModel
import dev.`as`.recipes.my_recipes.MyRecipesViewModel
import dev.`as`.recipes.my_recipes.DetailMyRecipesViewModel
import dev.`as`.recipes.search.SearchViewModel
import dev.`as`.recipes.search.by_ingr.SearchByIngredientsViewModel
import dev.`as`.recipes.search.by_ingr.by_ingr_result.SearchResultViewModel
import dev.`as`.recipes.utils.NetworkHelper

/** The view models of the screens, by class, for CustomViewModelFactory. */
@Module
class ViewModelModule {

    /**
     * Dagger matches parameters by type, not by name or order, so each repository and helper type
     * here needs exactly one binding in the component.
     */
    @Provides
    @IntoMap
    @ViewModelKey(CategoriesViewModel::class)
    fun provideCategoriesViewModel(categoriesRepository: CategoriesRepository, repository: Repository, networkHelper: NetworkHelper): ViewModel =
        CategoriesViewModel(categoriesRepository, repository, networkHelper)

    @Provides
    @IntoMap
    @ViewModelKey(RecipesViewModel::class)
    fun provideRecipesViewModel(repository: Repository, networkHelper: NetworkHelper): ViewModel =
        RecipesViewModel(repository, networkHelper)

    @Provides
    @IntoMap
    @ViewModelKey(DetailViewModel::class)
    fun provideDetailViewModel(repository: Repository, shopListRepository: ShopListRepository, notesRepository: NotesRepository): ViewModel =
        DetailViewModel(repository, shopListRepository, notesRepository)

    @Provides
    @IntoMap
    @ViewModelKey(FavoritesViewModel::class)
    fun provideFavoritesViewModel(repository: Repository): ViewModel = FavoritesViewModel(repository)

    @Provides
    @IntoMap
    @ViewModelKey(ShopListViewModel::class)
    fun provideShopListViewModel(shopListRepository: ShopListRepository, repository: Repository): ViewModel =
        ShopListViewModel(shopListRepository, repository)

    @Provides
    @IntoMap
    @ViewModelKey(MyRecipesViewModel::class)
    fun provideMyRecipesViewModel(repository: Repository): ViewModel = MyRecipesViewModel(repository)

    @Provides
    @IntoMap
    @ViewModelKey(DetailMyRecipesViewModel::class)
    fun provideDetailMyRecipesViewModel(repository: Repository): ViewModel = DetailMyRecipesViewModel(repository)

    /**
     * The view model comes in as a parameter instead of being constructed here, so Dagger needs
     * its own binding for CaloriesViewModel, and this entry returns whatever that binding builds.
     */
    @Provides
    @IntoMap
    @ViewModelKey(CaloriesViewModel::class)
    fun provideCaloriesViewModel(caloriesViewModel: CaloriesViewModel): ViewModel = caloriesViewModel

    @Provides
    @IntoMap
    @ViewModelKey(SearchByIngredientsViewModel::class)
    fun provideSearchByIngredientsViewModel(repository: Repository, networkHelper: NetworkHelper): ViewModel =
        SearchByIngredientsViewModel(repository, networkHelper)

    /**
     * Unlike most entries, this one and SearchViewModel take a Context, so the component must bind
     * Context.
     */
    @Provides
    @IntoMap
    @ViewModelKey(SearchResultViewModel::class)
    fun provideSearchResultViewModel(repository: Repository, context: Context): ViewModel =
        SearchResultViewModel(repository, context)

    @Provides
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    fun provideSearchViewModel(repository: Repository, context: Context): ViewModel =
        SearchViewModel(repository, context)

    @Provides
    @IntoMap
    @ViewModelKey(MealPlannerViewModel::class)
    fun provideMealPlannerViewModel(mealPlanRepository: MealPlanRepository, repository: Repository): ViewModel =
        MealPlannerViewModel(mealPlanRepository, repository)

    @Provides
    @IntoMap
    @ViewModelKey(MealPlanCreateViewModel::class)
    fun provideMealPlanCreateViewModel(mealPlanRepository: MealPlanRepository, repository: Repository): ViewModel =
        MealPlanCreateViewModel(mealPlanRepository, repository)

    /**
     * This entry takes ConnectivityManager instead of NetworkHelper, so that type must also be
     * bound in the component.
     */
    @Provides
    @IntoMap
    @ViewModelKey(SelectRecipesViewModel::class)
    fun provideSelectRecipesViewModel(repository: Repository, connectivityManager: ConnectivityManager): ViewModel =
        SelectRecipesViewModel(repository, connectivityManager)
}
