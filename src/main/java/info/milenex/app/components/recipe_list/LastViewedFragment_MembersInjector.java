/*
 * Assigns LastViewedFragment's recipeDescriptionService field from a provider when injectMembers
 * is called on an existing fragment. The injector keeps only the provider, so repeated calls fetch
 * from the provider again and overwrite the field.
 */
package info.milenex.app.components.recipe_list;

import dagger.MembersInjector;

import info.milenex.app.business.services.RecipeDescriptionService;

import java.util.Objects;

import javax.inject.Provider;

public final class LastViewedFragment_MembersInjector implements MembersInjector<LastViewedFragment> {
  private final Provider<RecipeDescriptionService> recipeDescriptionServiceProvider;

  public LastViewedFragment_MembersInjector(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider) {
    this.recipeDescriptionServiceProvider = recipeDescriptionServiceProvider;
  }

  public static MembersInjector<LastViewedFragment> create(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider) {
    return new LastViewedFragment_MembersInjector(recipeDescriptionServiceProvider);
  }

  /**
   * Rejects a null fragment with NullPointerException before touching the provider.
   */
  @Override
  public void injectMembers(LastViewedFragment instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.recipeDescriptionService = recipeDescriptionServiceProvider.get();
  }
}
