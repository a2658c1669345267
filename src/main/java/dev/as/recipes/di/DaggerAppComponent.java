/*
 * Builds the app's object graph. initialize wires a provider for each binding and wraps the scoped
 * ones in DoubleCheck, so each of those objects is created on its first get and reused afterwards.
 * The inject methods then hand these objects to activities, fragments, a dialog and a service.
 * View models reach screens through one shared factory, whose map links each view-model class to a
 * provider that calls ViewModelModule. A Builder must receive an AppModule, while ViewModelModule
 * is optional, and nothing is built until a provider is first asked for it.
 */
package dev.as.recipes.di;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dev.as.recipes.MainActivity;
import dev.as.recipes.MainActivity_MembersInjector;
import dev.as.recipes.ad.CasAdHelper;
import dev.as.recipes.ad.RemoveAd;
import dev.as.recipes.ad.RemoveAd_MembersInjector;
import dev.as.recipes.api.RecipesServiceApi;
import dev.as.recipes.api.ServiceUpdater;
import dev.as.recipes.api.ServiceUpdater_MembersInjector;
import dev.as.recipes.api.interfaces.S3Api;
import dev.as.recipes.calories.CaloriesRepository;
import dev.as.recipes.calories.CaloriesRepository_Factory;
import dev.as.recipes.calories.CaloriesViewModel;
import dev.as.recipes.calories.CaloriesViewModel_Factory;
import dev.as.recipes.categories.CategoriesViewModel;
import dev.as.recipes.db.AppDatabase;
import dev.as.recipes.db.CategoriesRepository;
import dev.as.recipes.db.MealPlanRepository;
import dev.as.recipes.db.NotesRepository;
import dev.as.recipes.db.Repository;
import dev.as.recipes.db.ShopListRepository;
import dev.as.recipes.meal_planner.SelectRecipeDialog;
import dev.as.recipes.meal_planner.SelectRecipesViewModel;
import dev.as.recipes.meal_planner.create.MealPlanCreateMenuFragment;
import dev.as.recipes.meal_planner.create.MealPlanCreateViewModel;
import dev.as.recipes.meal_planner.main.MealPlannerViewModel;
import dev.as.recipes.recipe_detail.DetailViewModel;
import dev.as.recipes.recipe_list.FragmentFreshRecipes;
import dev.as.recipes.recipe_list.FragmentFreshRecipes_MembersInjector;
import dev.as.recipes.recipe_list.RecipesViewModel;
import dev.as.recipes.recipe_favorites.FavoritesViewModel;
import dev.as.recipes.shop_list.ShopListViewModel;
import dev.as.recipes.my_recipes.MyRecipesViewModel;
import dev.as.recipes.my_recipes.DetailMyRecipesViewModel;
import dev.as.recipes.search.SearchViewModel;
import dev.as.recipes.search.by_ingr.SearchByIngredientsViewModel;
import dev.as.recipes.search.by_ingr.by_ingr_result.SearchResultViewModel;
import dev.as.recipes.utils.BaseFragment;
import dev.as.recipes.utils.BillingClientWrapper;
import dev.as.recipes.utils.NetworkHelper;
import dev.as.recipes.utils.NetworkReceiver;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The component of AppComponent, written the way Dagger generates it (no annotation processor runs
 * in this build). Singletons are held by DoubleCheck providers.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Holds the Context and the provides methods that the providers below call.
   */
  private final AppModule appModule;

  /**
   * The map entries call this module to build each view model.
   */
  private final ViewModelModule viewModelModule;

  private Provider<Context> provideContextProvider;

  private Provider<FirebaseAnalytics> provideAnalyticsProvider;

  private Provider<BillingClientWrapper> provideBillingProvider;

  private Provider<NetworkHelper> provideNetCheckerProvider;

  private Provider<NetworkReceiver> provideNetworkReceiverProvider;

  private Provider<CasAdHelper> provideAdHelperProvider;

  private Provider<RecipesServiceApi> provideRecipesServiceApiProvider;

  private Provider<S3Api> provideS3ApiServiceProvider;

  /**
   * Wrapped in DoubleCheck, so the component has one database, shared by every repository
   * provider.
   */
  private Provider<AppDatabase> providesAppDatabaseProvider;

  private Provider<Repository> provideRepositoryProvider;

  /**
   * Not wrapped, so each get builds a new CategoriesRepository. The shop-list, notes and meal-plan
   * repository providers behave the same way.
   */
  private Provider<CategoriesRepository> provideCategoriesRepositoryProvider;

  private Provider<ShopListRepository> provideShopListRepositoryProvider;

  private Provider<NotesRepository> provideNotesRepositoryProvider;

  private Provider<CaloriesRepository> caloriesRepositoryProvider;

  /**
   * Its result is passed to ViewModelModule.provideCaloriesViewModel. The calories map entry
   * therefore receives an already built view model, not a repository.
   */
  private Provider<CaloriesViewModel> caloriesViewModelProvider;
  private Provider<MealPlanRepository> provideMealPlanRepositoryProvider;

  private Provider<ConnectivityManager> providesConnectivityManagerProvider;

  /**
   * Builds a new LinkedHashMap on each get. Only the factory provider calls it, and that provider
   * is wrapped in DoubleCheck, so the map is built once.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfViewModelProvider;

  /**
   * Typed as the Factory interface and holding the single CustomViewModelFactory that every
   * injected screen shares.
   */
  private Provider<ViewModelProvider.Factory> customViewModelFactoryProvider;

  /**
   * Private, so only Builder.build creates a component, and only after it has checked the modules.
   */
  private DaggerAppComponent(AppModule appModule, ViewModelModule viewModelModule) {
    this.appModule = appModule;
    this.viewModelModule = viewModelModule;
    // Runs before the component is returned, so no inject call can see an unassigned provider.
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters where a provider is passed into a create call, because its field is read at that
   * moment. For example, the network receiver needs the billing and net-checker providers assigned
   * first, or it would capture null. The lambdas read fields only when they are called, so their
   * position does not matter.
   */
  private void initialize() {
    this.provideContextProvider = AppModule_ProvideContextFactory.create(appModule);
    this.provideAnalyticsProvider = DoubleCheck.provider(AppModule_ProvideAnalyticsFactory.create(appModule, provideContextProvider));
    this.provideBillingProvider = DoubleCheck.provider(AppModule_ProvideBillingFactory.create(appModule, provideContextProvider));
    this.provideNetCheckerProvider = DoubleCheck.provider(AppModule_ProvideNetCheckerFactory.create(appModule, provideContextProvider));
    // Captures the two singleton providers by value, so the receiver is built from the same
    // billing wrapper and network helper that MainActivity gets.
    this.provideNetworkReceiverProvider = DoubleCheck.provider(AppModule_ProvideNetworkReceiverFactory.create(appModule, provideBillingProvider, provideNetCheckerProvider));
    this.provideAdHelperProvider = DoubleCheck.provider(AppModule_ProvideAdHelperFactory.create(appModule, provideAnalyticsProvider));
    this.provideRecipesServiceApiProvider = DoubleCheck.provider(AppModule_ProvideRecipesServiceApiFactory.create(appModule));
    this.provideS3ApiServiceProvider = DoubleCheck.provider(AppModule_ProvideS3ApiServiceFactory.create(appModule));
    this.providesAppDatabaseProvider = DoubleCheck.provider(AppModule_ProvidesAppDatabaseFactory.create(appModule, provideContextProvider));
    // Repository is built on the first get from the context, database and API singletons, then
    // reused. checkNotNullFromProvides throws if the module returns null.
    this.provideRepositoryProvider = DoubleCheck.provider((dagger.internal.Provider<Repository>) () -> Preconditions.checkNotNullFromProvides(appModule.provideRepository(provideContextProvider.get(), providesAppDatabaseProvider.get(), provideRecipesServiceApiProvider.get())));
    this.provideCategoriesRepositoryProvider = () -> Preconditions.checkNotNullFromProvides(appModule.provideCategoriesRepository(providesAppDatabaseProvider.get()));
    this.provideShopListRepositoryProvider = () -> Preconditions.checkNotNullFromProvides(appModule.provideShopListRepository(providesAppDatabaseProvider.get()));
    this.provideNotesRepositoryProvider = () -> Preconditions.checkNotNullFromProvides(appModule.provideNotesRepository(providesAppDatabaseProvider.get()));
    this.caloriesRepositoryProvider = CaloriesRepository_Factory.create(providesAppDatabaseProvider, provideContextProvider);
    this.caloriesViewModelProvider = CaloriesViewModel_Factory.create(caloriesRepositoryProvider);
    // Reads provideRepositoryProvider at call time, so every new meal-plan repository gets the one
    // shared Repository.
    this.provideMealPlanRepositoryProvider = () -> Preconditions.checkNotNullFromProvides(appModule.provideMealPlanRepository(providesAppDatabaseProvider.get(), provideRepositoryProvider.get(), provideNetCheckerProvider.get()));
    this.providesConnectivityManagerProvider = AppModule_ProvidesConnectivityManagerFactory.create(appModule, provideContextProvider);
    // Insertion order is the order CustomViewModelFactory scans when no key matches exactly, so
    // CategoriesViewModel is tried first.
    this.mapOfViewModelProvider = () -> {
      Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new LinkedHashMap<>();
      // Each entry builds a new view model on every get and pulls fresh repositories wherever
      // their providers are unscoped.
      map.put(CategoriesViewModel.class, () -> viewModelModule.provideCategoriesViewModel(provideCategoriesRepositoryProvider.get(), provideRepositoryProvider.get(), provideNetCheckerProvider.get()));
      map.put(RecipesViewModel.class, () -> viewModelModule.provideRecipesViewModel(provideRepositoryProvider.get(), provideNetCheckerProvider.get()));
      map.put(DetailViewModel.class, () -> viewModelModule.provideDetailViewModel(provideRepositoryProvider.get(), provideShopListRepositoryProvider.get(), provideNotesRepositoryProvider.get()));
      map.put(FavoritesViewModel.class, () -> viewModelModule.provideFavoritesViewModel(provideRepositoryProvider.get()));
      map.put(ShopListViewModel.class, () -> viewModelModule.provideShopListViewModel(provideShopListRepositoryProvider.get(), provideRepositoryProvider.get()));
      map.put(MyRecipesViewModel.class, () -> viewModelModule.provideMyRecipesViewModel(provideRepositoryProvider.get()));
      map.put(DetailMyRecipesViewModel.class, () -> viewModelModule.provideDetailMyRecipesViewModel(provideRepositoryProvider.get()));
      // Unlike the other entries, this one hands ViewModelModule a view model from
      // caloriesViewModelProvider instead of repositories.
      map.put(CaloriesViewModel.class, () -> viewModelModule.provideCaloriesViewModel(caloriesViewModelProvider.get()));
      map.put(SearchByIngredientsViewModel.class, () -> viewModelModule.provideSearchByIngredientsViewModel(provideRepositoryProvider.get(), provideNetCheckerProvider.get()));
      map.put(SearchResultViewModel.class, () -> viewModelModule.provideSearchResultViewModel(provideRepositoryProvider.get(), provideContextProvider.get()));
      map.put(SearchViewModel.class, () -> viewModelModule.provideSearchViewModel(provideRepositoryProvider.get(), provideContextProvider.get()));
      map.put(MealPlannerViewModel.class, () -> viewModelModule.provideMealPlannerViewModel(provideMealPlanRepositoryProvider.get(), provideRepositoryProvider.get()));
      map.put(MealPlanCreateViewModel.class, () -> viewModelModule.provideMealPlanCreateViewModel(provideMealPlanRepositoryProvider.get(), provideRepositoryProvider.get()));
      // This is the only view model that receives ConnectivityManager, which is looked up again on
      // each get.
      map.put(SelectRecipesViewModel.class, () -> viewModelModule.provideSelectRecipesViewModel(provideRepositoryProvider.get(), providesConnectivityManagerProvider.get()));
      return map;
    };
    // Builds the factory from the map on the first get, and DoubleCheck keeps it for the life of
    // the component.
    this.customViewModelFactoryProvider = DoubleCheck.provider((dagger.internal.Provider<ViewModelProvider.Factory>) () -> CustomViewModelFactory_Factory.newInstance(mapOfViewModelProvider.get()));
  }

  /**
   * Every value comes from a singleton provider, so the activity shares these objects with
   * everything else this component injects.
   */
  @Override
  public void inject(MainActivity activity) {
    MainActivity_MembersInjector.injectRepository(activity, provideRepositoryProvider.get());
    MainActivity_MembersInjector.injectAnalytics(activity, provideAnalyticsProvider.get());
    MainActivity_MembersInjector.injectBilling(activity, provideBillingProvider.get());
    MainActivity_MembersInjector.injectReceiver(activity, provideNetworkReceiverProvider.get());
    MainActivity_MembersInjector.injectAdHelper(activity, provideAdHelperProvider.get());
  }

  @Override
  public void inject(RemoveAd fragment) {
    RemoveAd_MembersInjector.injectBilling(fragment, provideBillingProvider.get());
  }

  /**
   * Assigns the fields directly, so they must be visible from this class. Every BaseFragment gets
   * the same factory and NetworkHelper.
   */
  @Override
  public void inject(BaseFragment fragment) {
    fragment.viewModelFactory = customViewModelFactoryProvider.get();
    fragment.networkHelper = provideNetCheckerProvider.get();
  }

  @Override
  public void injectMealPlanCreateMenuFragment(MealPlanCreateMenuFragment fragment) {
    // The cast holds because the factory provider only ever yields a CustomViewModelFactory.
    fragment.customViewModelFactory = (CustomViewModelFactory) customViewModelFactoryProvider.get();
  }

  @Override
  public void injectSelectRecipesDialog(SelectRecipeDialog dialog) {
    dialog.viewModelFactory = customViewModelFactoryProvider.get();
  }

  /**
   * Gives the service the shared Repository and the S3 client. The S3 client, and with it
   * MainApplication.s3Url, is read only on the first get; Retrofit rejects a base URL whose path
   * does not end in a slash.
   */
  @Override
  public void injectServiceUpdater(ServiceUpdater service) {
    ServiceUpdater_MembersInjector.injectSetRepository(service, provideRepositoryProvider.get());
    ServiceUpdater_MembersInjector.injectSetS3Api(service, provideS3ApiServiceProvider.get());
  }

  /**
   * Only the factory is injected here, not the NetworkHelper that inject(BaseFragment) also sets.
   */
  @Override
  public void injectFresh(FragmentFreshRecipes fragment) {
    FragmentFreshRecipes_MembersInjector.injectViewModelFactory(fragment, customViewModelFactoryProvider.get());
  }

  public static final class Builder {
    private AppModule appModule;

    private ViewModelModule viewModelModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null at once, so a null module fails here and not later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder viewModelModule(ViewModelModule viewModelModule) {
      this.viewModelModule = Preconditions.checkNotNull(viewModelModule);
      return this;
    }

    public AppComponent build() {
      // Throws if appModule was never set, because no default can be made without a Context.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // ViewModelModule needs no arguments, so a new one is supplied when the caller gives none.
      if (viewModelModule == null) {
        this.viewModelModule = new ViewModelModule();
      }
      return new DaggerAppComponent(appModule, viewModelModule);
    }
  }
}
