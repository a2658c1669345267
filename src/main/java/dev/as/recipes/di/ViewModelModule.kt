package dev.`as`.recipes.di

import android.net.ConnectivityManager
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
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
import dev.`as`.recipes.utils.NetworkHelper

/** The view models of the screens, by class, for CustomViewModelFactory. */
@Module
class ViewModelModule {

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
    @ViewModelKey(MealPlannerViewModel::class)
    fun provideMealPlannerViewModel(mealPlanRepository: MealPlanRepository, repository: Repository): ViewModel =
        MealPlannerViewModel(mealPlanRepository, repository)

    @Provides
    @IntoMap
    @ViewModelKey(MealPlanCreateViewModel::class)
    fun provideMealPlanCreateViewModel(mealPlanRepository: MealPlanRepository, repository: Repository): ViewModel =
        MealPlanCreateViewModel(mealPlanRepository, repository)

    @Provides
    @IntoMap
    @ViewModelKey(SelectRecipesViewModel::class)
    fun provideSelectRecipesViewModel(repository: Repository, connectivityManager: ConnectivityManager): ViewModel =
        SelectRecipesViewModel(repository, connectivityManager)
}
