/*
 * Builds a RecipeDescriptionService by drawing one value from each of seven providers and handing
 * them, in a fixed order, to the module's providesRecipeDescriptionService method. The constructor
 * only stores the module and the providers, and nothing is fetched until get() runs. Each get()
 * pulls values from every provider and calls the module again, since the factory holds no built
 * service. A null result from the module becomes a NullPointerException.
 */
package info.milenex.app.business.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.api.MileNexApi;
import info.milenex.app.business.db.RecipeDescriptionRepository;
import info.milenex.app.business.db.RecipeHasParamRepository;
import info.milenex.app.business.db.RecipeParamRepository;
import info.milenex.app.business.db.RecipeRepository;
import info.milenex.app.business.events.EventBus;
import info.milenex.app.business.services.NetworkService;
import info.milenex.app.business.services.RecipeDescriptionService;

import javax.inject.Provider;

public final class MileNexServicesModule_ProvidesRecipeDescriptionServiceFactory implements Factory<RecipeDescriptionService> {
  private final MileNexServicesModule module;

  private final Provider<MileNexApi> apiProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<RecipeDescriptionRepository> recipeDescriptionRepositoryProvider;

  private final Provider<RecipeRepository> recipeRepositoryProvider;

  private final Provider<RecipeParamRepository> recipeParamRepositoryProvider;

  private final Provider<RecipeHasParamRepository> recipeHasParamRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  /**
   * Stores references only; no provider is called during construction, so a provider that cannot
   * yet supply its value is not touched until get().
   */
  public MileNexServicesModule_ProvidesRecipeDescriptionServiceFactory(
      MileNexServicesModule module,
      Provider<MileNexApi> apiProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<RecipeDescriptionRepository> recipeDescriptionRepositoryProvider,
      Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<RecipeParamRepository> recipeParamRepositoryProvider,
      Provider<RecipeHasParamRepository> recipeHasParamRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.recipeDescriptionRepositoryProvider = recipeDescriptionRepositoryProvider;
    this.recipeRepositoryProvider = recipeRepositoryProvider;
    this.recipeParamRepositoryProvider = recipeParamRepositoryProvider;
    this.recipeHasParamRepositoryProvider = recipeHasParamRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are asked in this order: api, network
   * service, description repository, recipe repository, param repository, has-param repository,
   * then event bus. An exception from one stops the later ones, and the module method is then
   * never reached.
   */
  @Override
  public RecipeDescriptionService get() {
    return Preconditions.checkNotNull(
        module.providesRecipeDescriptionService(apiProvider.get(), networkServiceProvider.get(), recipeDescriptionRepositoryProvider.get(), recipeRepositoryProvider.get(), recipeParamRepositoryProvider.get(), recipeHasParamRepositoryProvider.get(), eventBusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the public constructor, taking the same arguments in the same
   * order.
   */
  public static Factory<RecipeDescriptionService> create(
      MileNexServicesModule module,
      Provider<MileNexApi> apiProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<RecipeDescriptionRepository> recipeDescriptionRepositoryProvider,
      Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<RecipeParamRepository> recipeParamRepositoryProvider,
      Provider<RecipeHasParamRepository> recipeHasParamRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new MileNexServicesModule_ProvidesRecipeDescriptionServiceFactory(module, apiProvider, networkServiceProvider, recipeDescriptionRepositoryProvider, recipeRepositoryProvider, recipeParamRepositoryProvider, recipeHasParamRepositoryProvider, eventBusProvider);
  }
}
