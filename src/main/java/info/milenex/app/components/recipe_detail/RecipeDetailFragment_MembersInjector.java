/*
 * Sets the mRecipeService and networkService fields of an existing RecipeDetailFragment from two
 * providers when injectMembers is called. The injector holds only the providers and no fragment
 * state, so one injector can fill many fragments.
 */
package info.milenex.app.components.recipe_detail;

import dagger.MembersInjector;

import info.milenex.app.business.services.NetworkService;
import info.milenex.app.business.services.RecipeService;

import java.util.Objects;

import javax.inject.Provider;

public final class RecipeDetailFragment_MembersInjector implements MembersInjector<RecipeDetailFragment> {
  private final Provider<RecipeService> mRecipeServiceProvider;

  private final Provider<NetworkService> networkServiceProvider;

  public RecipeDetailFragment_MembersInjector(
      Provider<RecipeService> mRecipeServiceProvider,
      Provider<NetworkService> networkServiceProvider) {
    this.mRecipeServiceProvider = mRecipeServiceProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  public static MembersInjector<RecipeDetailFragment> create(
      Provider<RecipeService> mRecipeServiceProvider,
      Provider<NetworkService> networkServiceProvider) {
    return new RecipeDetailFragment_MembersInjector(mRecipeServiceProvider, networkServiceProvider);
  }

  /**
   * A null fragment raises NullPointerException before any provider is called. Otherwise
   * mRecipeService is assigned first, so a failure in the network provider leaves that field set
   * and networkService unchanged.
   */
  @Override
  public void injectMembers(RecipeDetailFragment instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.mRecipeService = mRecipeServiceProvider.get();
    instance.networkService = networkServiceProvider.get();
  }
}
