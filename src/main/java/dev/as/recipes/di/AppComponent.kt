/*
 * Declares the injection points of the app's object graph: each method fills one kind of activity,
 * fragment, dialog or service with objects from AppModule and ViewModelModule.
 */
package dev.`as`.recipes.di

import dagger.Component
import dev.`as`.recipes.MainActivity
import dev.`as`.recipes.ad.RemoveAd
import dev.`as`.recipes.api.ServiceUpdater
import dev.`as`.recipes.meal_planner.SelectRecipeDialog
import dev.`as`.recipes.meal_planner.create.MealPlanCreateMenuFragment
import dev.`as`.recipes.recipe_list.FragmentFreshRecipes
import dev.`as`.recipes.utils.BaseFragment
import javax.inject.Singleton

/**
 * Singleton-scoped bindings keep one instance per component, so the app must build and share a
 * single component.
 */
@Singleton
@Component(modules = [AppModule::class, ViewModelModule::class])
interface AppComponent {
    fun inject(activity: MainActivity)
    fun inject(fragment: BaseFragment)
    fun inject(fragment: RemoveAd)
    fun injectMealPlanCreateMenuFragment(fragment: MealPlanCreateMenuFragment)
    fun injectSelectRecipesDialog(dialog: SelectRecipeDialog)
    fun injectServiceUpdater(service: ServiceUpdater)
    fun injectFresh(fragment: FragmentFreshRecipes)
}
