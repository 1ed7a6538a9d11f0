/*
 * Assigns the recipeDescriptionService and eventBus fields of an existing RecipesListFragment from
 * two providers. Assignment happens only inside injectMembers, and each call fetches both values
 * again and overwrites the fields.
 */
package info.milenex.app.components.recipe_list;

import dagger.MembersInjector;

import info.milenex.app.business.events.EventBus;
import info.milenex.app.business.services.RecipeDescriptionService;

import java.util.Objects;

import javax.inject.Provider;

public final class RecipesListFragment_MembersInjector implements MembersInjector<RecipesListFragment> {
  private final Provider<RecipeDescriptionService> recipeDescriptionServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public RecipesListFragment_MembersInjector(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider,
      Provider<EventBus> eventBusProvider) {
    this.recipeDescriptionServiceProvider = recipeDescriptionServiceProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<RecipesListFragment> create(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider,
      Provider<EventBus> eventBusProvider) {
    return new RecipesListFragment_MembersInjector(recipeDescriptionServiceProvider, eventBusProvider);
  }

  /**
   * After the null check, recipeDescriptionService is set before eventBus, so if the event bus
   * provider throws, the fragment is left with the service set and eventBus unchanged.
   */
  @Override
  public void injectMembers(RecipesListFragment instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.recipeDescriptionService = recipeDescriptionServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
