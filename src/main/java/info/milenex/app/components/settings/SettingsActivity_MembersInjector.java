/*
 * Fills the recipe description service field of an already built settings activity from a Dagger
 * provider. The constructor and the static create factory only store the provider, and each
 * injectMembers call reads it again.
 */
package info.milenex.app.components.settings;

import dagger.MembersInjector;

import info.milenex.app.business.services.RecipeDescriptionService;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector
    implements MembersInjector<SettingsActivity> {
  private final Provider<RecipeDescriptionService> recipeDescriptionServiceProvider;

  public SettingsActivity_MembersInjector(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider) {
    this.recipeDescriptionServiceProvider = recipeDescriptionServiceProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<RecipeDescriptionService> recipeDescriptionServiceProvider) {
    return new SettingsActivity_MembersInjector(recipeDescriptionServiceProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null target is rejected before the provider is touched, so get() is never called for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.recipeDescriptionService = recipeDescriptionServiceProvider.get();
  }
}
