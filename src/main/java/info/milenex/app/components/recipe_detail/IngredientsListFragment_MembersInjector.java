/*
 * Sets the recipeService and quantityService fields of an existing IngredientsListFragment from
 * two providers. Nothing is assigned until injectMembers runs, so fragment code that reads these
 * fields before that call sees whatever they held before.
 */
package info.milenex.app.components.recipe_detail;

import dagger.MembersInjector;

import info.milenex.app.business.services.QuantityService;
import info.milenex.app.business.services.RecipeService;

import java.util.Objects;

import javax.inject.Provider;

public final class IngredientsListFragment_MembersInjector implements MembersInjector<IngredientsListFragment> {
  private final Provider<RecipeService> recipeServiceProvider;

  private final Provider<QuantityService> quantityServiceProvider;

  public IngredientsListFragment_MembersInjector(
      Provider<RecipeService> recipeServiceProvider,
      Provider<QuantityService> quantityServiceProvider) {
    this.recipeServiceProvider = recipeServiceProvider;
    this.quantityServiceProvider = quantityServiceProvider;
  }

  public static MembersInjector<IngredientsListFragment> create(
      Provider<RecipeService> recipeServiceProvider,
      Provider<QuantityService> quantityServiceProvider) {
    return new IngredientsListFragment_MembersInjector(recipeServiceProvider, quantityServiceProvider);
  }

  /**
   * Checks the instance first, then assigns recipeService before quantityService; if the second
   * provider throws, the first field has already been set.
   */
  @Override
  public void injectMembers(IngredientsListFragment instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.recipeService = recipeServiceProvider.get();
    instance.quantityService = quantityServiceProvider.get();
  }
}
