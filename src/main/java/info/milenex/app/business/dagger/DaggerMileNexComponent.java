/*
 * Wires the app's object graph. The builder collects four modules, initialize chains their
 * factories into caching providers, and each inject overload hands a screen object to its members
 * injector. Providers are linked in dependency order: the JSON mapper and configuration feed the
 * HTTP client, which feeds the API; the context feeds the database helper, which feeds the
 * repositories; and the API, network service, repositories and event bus feed the two recipe
 * services. Every provider is wrapped in DoubleCheck, so each dependency is built lazily on its
 * first request and then reused for the life of this component instance.
 */
package info.milenex.app.business.dagger;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import info.milenex.app.MileNexConfiguration;
import info.milenex.app.business.api.MileNexApi;
import info.milenex.app.business.db.DbHelper;
import info.milenex.app.business.db.RecipeDescriptionRepository;
import info.milenex.app.business.db.RecipeHasParamRepository;
import info.milenex.app.business.db.RecipeParamRepository;
import info.milenex.app.business.db.RecipeRepository;
import info.milenex.app.business.events.EventBus;
import info.milenex.app.business.services.NetworkService;
import info.milenex.app.business.services.QuantityService;
import info.milenex.app.business.services.RecipeDescriptionService;
import info.milenex.app.business.services.RecipeService;
import info.milenex.app.components.main.MainActivity;
import info.milenex.app.components.main.MainActivity_MembersInjector;
import info.milenex.app.components.recipe_detail.IngredientsListFragment;
import info.milenex.app.components.recipe_detail.IngredientsListFragment_MembersInjector;
import info.milenex.app.components.recipe_detail.RecipeDetailFragment;
import info.milenex.app.components.recipe_detail.RecipeDetailFragment_MembersInjector;
import info.milenex.app.components.recipe_list.LastViewedFragment;
import info.milenex.app.components.recipe_list.LastViewedFragment_MembersInjector;
import info.milenex.app.components.recipe_list.RecipesListFragment;
import info.milenex.app.components.recipe_list.RecipesListFragment_MembersInjector;
import info.milenex.app.components.settings.SettingsActivity;
import info.milenex.app.components.settings.SettingsActivity_MembersInjector;
import info.milenex.app.components.suggested_recipes.SuggestedRecipesFragment;
import info.milenex.app.components.suggested_recipes.SuggestedRecipesFragment_MembersInjector;
import info.milenex.app.recipes.FavouriteListFragment;
import info.milenex.app.recipes.FavouriteListFragment_MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerMileNexComponent implements MileNexComponent {
  /**
   * Each provider field holds a DoubleCheck-wrapped factory, so get returns one cached instance
   * per component; these fields are assigned once in initialize and never reassigned.
   */
  private Provider<ObjectMapper> provideObjectMapperProvider;
  private Provider<MileNexConfiguration> providesMileNexConfigurationProvider;
  private Provider<Retrofit> providesRetrofitProvider;
  private Provider<MileNexApi> providesMileNexApiProvider;
  private Provider<Context> providesContextProvider;
  private Provider<NetworkService> providesNetworkServiceProvider;
  private Provider<DbHelper> providesDbHelperProvider;
  private Provider<RecipeHasParamRepository> providesRecipeHasParamRepositoryProvider;
  private Provider<RecipeDescriptionRepository> providesRecipeDescriptionRepositoryProvider;
  private Provider<RecipeRepository> providesRecipeRepositoryProvider;
  private Provider<RecipeParamRepository> providesRecipeParamRepositoryProvider;
  private Provider<EventBus> providesEventBusProvider;
  private Provider<RecipeDescriptionService> providesRecipeDescriptionServiceProvider;
  private Provider<RecipeService> providesRecipeServiceProvider;
  private Provider<QuantityService> providesQuantityServiceProvider;
  /**
   * Members injectors are not cached wrappers; each holds the providers its target class needs and
   * is reused for every inject call of that type.
   */
  private MembersInjector<RecipesListFragment> recipesListFragmentMembersInjector;
  private MembersInjector<FavouriteListFragment> favouriteListFragmentMembersInjector;
  private MembersInjector<RecipeDetailFragment> recipeDetailFragmentMembersInjector;
  private MembersInjector<IngredientsListFragment> ingredientsListFragmentMembersInjector;
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;
  private MembersInjector<SuggestedRecipesFragment> suggestedRecipesFragmentMembersInjector;
  private MembersInjector<LastViewedFragment> lastViewedFragmentMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which ensures all four module fields are
   * non-null before initialize reads them.
   */
  private DaggerMileNexComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each create call captures the provider fields as they are at that moment, so a
   * provider must be assigned before any later statement passes it on. Moving the Retrofit
   * assignment above the ObjectMapper one would capture a null provider, which fails with
   * NullPointerException only when Retrofit is first requested.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // This single ObjectMapper is shared by the Retrofit client, the recipe description repository
    // and the recipe repository.
    this.provideObjectMapperProvider = DoubleCheck.provider(MileNexApiModule_ProvideObjectMapperFactory.create(builder.mileNexApiModule));
    this.providesMileNexConfigurationProvider = DoubleCheck.provider(MileNexAppModule_ProvidesMileNexConfigurationFactory.create(builder.mileNexAppModule));
    // Retrofit receives the mapper and configuration providers, not their values, so neither is
    // created until the first Retrofit is requested.
    this.providesRetrofitProvider = DoubleCheck.provider(MileNexApiModule_ProvidesRetrofitFactory.create(builder.mileNexApiModule, provideObjectMapperProvider, providesMileNexConfigurationProvider));
    this.providesMileNexApiProvider = DoubleCheck.provider(MileNexApiModule_ProvidesMileNexApiFactory.create(builder.mileNexApiModule, providesRetrofitProvider));
    // Context comes from the required app module and is shared by the network service and the
    // database helper.
    this.providesContextProvider = DoubleCheck.provider(MileNexAppModule_ProvidesContextFactory.create(builder.mileNexAppModule));
    this.providesNetworkServiceProvider = DoubleCheck.provider(MileNexServicesModule_ProvidesNetworkServiceFactory.create(builder.mileNexServicesModule, providesContextProvider));
    // One DbHelper instance backs all four repositories, because the same cached provider is
    // passed to each.
    this.providesDbHelperProvider = DoubleCheck.provider(MileNexDbModule_ProvidesDbHelperFactory.create(builder.mileNexDbModule, providesContextProvider));
    this.providesRecipeHasParamRepositoryProvider = DoubleCheck.provider(MileNexDbModule_ProvidesRecipeHasParamRepositoryFactory.create(builder.mileNexDbModule, providesDbHelperProvider));
    // The description repository depends on the param-link repository, so that provider is
    // assigned on the line above it.
    this.providesRecipeDescriptionRepositoryProvider = DoubleCheck.provider(MileNexDbModule_ProvidesRecipeDescriptionRepositoryFactory.create(builder.mileNexDbModule, providesDbHelperProvider, providesRecipeHasParamRepositoryProvider, provideObjectMapperProvider));
    this.providesRecipeRepositoryProvider = DoubleCheck.provider(MileNexDbModule_ProvidesRecipeRepositoryFactory.create(builder.mileNexDbModule, providesDbHelperProvider, provideObjectMapperProvider));
    this.providesRecipeParamRepositoryProvider = DoubleCheck.provider(MileNexDbModule_ProvidesRecipeParamRepositoryFactory.create(builder.mileNexDbModule, providesDbHelperProvider));
    this.providesEventBusProvider = DoubleCheck.provider(MileNexAppModule_ProvidesEventBusFactory.create(builder.mileNexAppModule));
    // The description service draws on the API, the network service, all four repositories and the
    // event bus; its first request builds whichever of these are not yet cached.
    this.providesRecipeDescriptionServiceProvider = DoubleCheck.provider(MileNexServicesModule_ProvidesRecipeDescriptionServiceFactory.create(builder.mileNexServicesModule, providesMileNexApiProvider, providesNetworkServiceProvider, providesRecipeDescriptionRepositoryProvider, providesRecipeRepositoryProvider, providesRecipeParamRepositoryProvider, providesRecipeHasParamRepositoryProvider, providesEventBusProvider));
    // Both list fragments receive the same description service and event bus instances.
    this.recipesListFragmentMembersInjector = RecipesListFragment_MembersInjector.create(providesRecipeDescriptionServiceProvider, providesEventBusProvider);
    this.favouriteListFragmentMembersInjector = FavouriteListFragment_MembersInjector.create(providesRecipeDescriptionServiceProvider, providesEventBusProvider);
    // The recipe service shares its API, network service, recipe repository and event bus
    // instances with the description service.
    this.providesRecipeServiceProvider = DoubleCheck.provider(MileNexServicesModule_ProvidesRecipeServiceFactory.create(builder.mileNexServicesModule, providesMileNexApiProvider, providesNetworkServiceProvider, providesRecipeRepositoryProvider, providesEventBusProvider));
    this.recipeDetailFragmentMembersInjector = RecipeDetailFragment_MembersInjector.create(providesRecipeServiceProvider, providesNetworkServiceProvider);
    // The quantity service factory takes no other providers, so it needs only the services module.
    this.providesQuantityServiceProvider = DoubleCheck.provider(MileNexServicesModule_ProvidesQuantityServiceFactory.create(builder.mileNexServicesModule));
    this.ingredientsListFragmentMembersInjector = IngredientsListFragment_MembersInjector.create(providesRecipeServiceProvider, providesQuantityServiceProvider);
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(providesRecipeDescriptionServiceProvider);
    this.settingsActivityMembersInjector = SettingsActivity_MembersInjector.create(providesRecipeDescriptionServiceProvider);
    // The suggested-recipes fragment is the only target that gets both recipe services, plus the
    // network service and the event bus.
    this.suggestedRecipesFragmentMembersInjector = SuggestedRecipesFragment_MembersInjector.create(providesRecipeServiceProvider, providesRecipeDescriptionServiceProvider, providesNetworkServiceProvider, providesEventBusProvider);
    this.lastViewedFragmentMembersInjector = LastViewedFragment_MembersInjector.create(providesRecipeDescriptionServiceProvider);
  }

  /**
   * Each inject overload delegates to its prebuilt injector; Java picks the overload from the
   * argument's static type at compile time.
   */
  @Override
  public void inject(RecipesListFragment fragment) {  
    recipesListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FavouriteListFragment fragment) {  
    favouriteListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RecipeDetailFragment fragment) {  
    recipeDetailFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(IngredientsListFragment fragment) {  
    ingredientsListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MainActivity activity) {  
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsActivity activity) {  
    settingsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SuggestedRecipesFragment fragment) {  
    suggestedRecipesFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LastViewedFragment fragment) {  
    lastViewedFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects modules before construction. Each setter rejects null through
   * Preconditions.checkNotNull and returns this for chaining, and a later call to the same setter
   * replaces the earlier module.
   */
  public static final class Builder {
    private MileNexApiModule mileNexApiModule;
    private MileNexAppModule mileNexAppModule;
    private MileNexServicesModule mileNexServicesModule;
    private MileNexDbModule mileNexDbModule;
  
    private Builder() {  
    }
  
    /**
     * Each call builds a new component with its own provider caches, but all such components share
     * the same module objects held by this builder.
     */
    public MileNexComponent build() {  
      if (mileNexApiModule == null) {
        this.mileNexApiModule = new MileNexApiModule();
      }
      // The app module is never given a default; without it build throws IllegalStateException
      // naming that class.
      if (mileNexAppModule == null) {
        throw new IllegalStateException(MileNexAppModule.class.getCanonicalName() + " must be set");
      }
      if (mileNexServicesModule == null) {
        this.mileNexServicesModule = new MileNexServicesModule();
      }
      if (mileNexDbModule == null) {
        this.mileNexDbModule = new MileNexDbModule();
      }
      return new DaggerMileNexComponent(this);
    }
  
    public Builder mileNexAppModule(MileNexAppModule mileNexAppModule) {  
      this.mileNexAppModule = Preconditions.checkNotNull(mileNexAppModule);
      return this;
    }
  
    public Builder mileNexApiModule(MileNexApiModule mileNexApiModule) {  
      this.mileNexApiModule = Preconditions.checkNotNull(mileNexApiModule);
      return this;
    }
  
    public Builder mileNexDbModule(MileNexDbModule mileNexDbModule) {  
      this.mileNexDbModule = Preconditions.checkNotNull(mileNexDbModule);
      return this;
    }
  
    public Builder mileNexServicesModule(MileNexServicesModule mileNexServicesModule) {  
      this.mileNexServicesModule = Preconditions.checkNotNull(mileNexServicesModule);
      return this;
    }
  }
}
