/*
 * Fills MainActivity's recipeDescriptionService field from a provider on an already constructed
 * instance, so the field is set only when injectMembers is called, not when the activity is
 * created.
 */
package info.milenex.app.components.main;

import dagger.MembersInjector;

import info.milenex.app.business.services.RecipeDescriptionService;

import java.util.Objects;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RecipeDescriptionService> recipeDescriptionServiceProvider;

  public MainActivity_MembersInjector(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider) {
    this.recipeDescriptionServiceProvider = recipeDescriptionServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider) {
    return new MainActivity_MembersInjector(recipeDescriptionServiceProvider);
  }

  /**
   * A null instance fails fast with NullPointerException before the provider is asked for
   * anything.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.recipeDescriptionService = recipeDescriptionServiceProvider.get();
  }
}
