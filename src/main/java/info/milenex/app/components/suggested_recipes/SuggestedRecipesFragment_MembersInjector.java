/*
 * Copies four services into fields of an existing suggested recipes fragment: recipes, recipe
 * descriptions, network and the event bus. The four providers are fixed at construction, through
 * the constructor or the static create factory. Each injectMembers call then asks every provider
 * once and writes the fields in a set order.
 */
package info.milenex.app.components.suggested_recipes;

import dagger.MembersInjector;

import info.milenex.app.business.events.EventBus;
import info.milenex.app.business.services.NetworkService;
import info.milenex.app.business.services.RecipeDescriptionService;
import info.milenex.app.business.services.RecipeService;

import javax.inject.Provider;

public final class SuggestedRecipesFragment_MembersInjector
    implements MembersInjector<SuggestedRecipesFragment> {
  private final Provider<RecipeService> recipeServiceProvider;

  private final Provider<RecipeDescriptionService> recipeDescriptionServiceProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public SuggestedRecipesFragment_MembersInjector(Provider<RecipeService> recipeServiceProvider,
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider,
      Provider<NetworkService> networkServiceProvider, Provider<EventBus> eventBusProvider) {

    this.recipeServiceProvider = recipeServiceProvider;
    this.recipeDescriptionServiceProvider = recipeDescriptionServiceProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<SuggestedRecipesFragment> create(
      Provider<RecipeService> recipeServiceProvider,
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider,
      Provider<NetworkService> networkServiceProvider, Provider<EventBus> eventBusProvider) {
    return new SuggestedRecipesFragment_MembersInjector(recipeServiceProvider,
        recipeDescriptionServiceProvider,
        networkServiceProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(SuggestedRecipesFragment instance) {
    // The null check comes first, so a null fragment raises NullPointerException with no provider
    // asked and no field written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned one after another, so if a provider's get() throws, the fields before it
    // keep their new values and those after it keep their old ones.
    instance.recipeService = recipeServiceProvider.get();
    instance.recipeDescriptionService = recipeDescriptionServiceProvider.get();
    instance.networkService = networkServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
