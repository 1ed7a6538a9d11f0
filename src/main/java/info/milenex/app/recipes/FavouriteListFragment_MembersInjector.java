/*
 * Supplies a favourite list fragment with a recipe description service and the event bus. Both
 * come from two providers stored once at construction and read again on every injectMembers call.
 */
package info.milenex.app.recipes;

import dagger.MembersInjector;

import info.milenex.app.business.events.EventBus;
import info.milenex.app.business.services.RecipeDescriptionService;

import javax.inject.Provider;

public final class FavouriteListFragment_MembersInjector
    implements MembersInjector<FavouriteListFragment> {
  private final Provider<RecipeDescriptionService> recipeDescriptionServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public FavouriteListFragment_MembersInjector(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider,
      Provider<EventBus> eventBusProvider) {

    this.recipeDescriptionServiceProvider = recipeDescriptionServiceProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<FavouriteListFragment> create(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider,
      Provider<EventBus> eventBusProvider) {
    // The static factory returns the interface type and passes both providers through in the same
    // order as the constructor.
    return new FavouriteListFragment_MembersInjector(recipeDescriptionServiceProvider,
        eventBusProvider);
  }

  @Override
  public void injectMembers(FavouriteListFragment instance) {
    // A null fragment fails here with NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.recipeDescriptionService = recipeDescriptionServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
