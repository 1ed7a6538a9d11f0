/*
 * Builds a RecipeService from an API client, a NetworkService, a RecipeRepository and an EventBus.
 * Each is drawn from its own provider when get() runs and passed to the module's
 * providesRecipeService method. The factory stores only the module and the providers, so each
 * get() repeats the lookups and the module call.
 */
package info.milenex.app.business.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.api.MileNexApi;
import info.milenex.app.business.db.RecipeRepository;
import info.milenex.app.business.events.EventBus;
import info.milenex.app.business.services.NetworkService;
import info.milenex.app.business.services.RecipeService;

import javax.inject.Provider;

public final class MileNexServicesModule_ProvidesRecipeServiceFactory implements Factory<RecipeService> {
  private final MileNexServicesModule module;

  private final Provider<MileNexApi> apiProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<RecipeRepository> recipeRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  public MileNexServicesModule_ProvidesRecipeServiceFactory(
      MileNexServicesModule module,
      Provider<MileNexApi> apiProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.recipeRepositoryProvider = recipeRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Arguments are evaluated left to right, so the API provider is asked first and the event bus
   * provider last; if any provider throws, the module method is not called. A null from the module
   * raises NullPointerException with the message below.
   */
  @Override
  public RecipeService get() {
    return Preconditions.checkNotNull(
        module.providesRecipeService(apiProvider.get(), networkServiceProvider.get(), recipeRepositoryProvider.get(), eventBusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecipeService> create(
      MileNexServicesModule module,
      Provider<MileNexApi> apiProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new MileNexServicesModule_ProvidesRecipeServiceFactory(module, apiProvider, networkServiceProvider, recipeRepositoryProvider, eventBusProvider);
  }
}
