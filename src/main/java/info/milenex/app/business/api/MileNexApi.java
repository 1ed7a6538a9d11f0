/*
 * Declares the Retrofit endpoints that fetch recipes as JSON: a paged, language-filtered list of
 * recipe descriptions, one recipe's full details by id, and the same list with no paging or
 * language parameters.
 */
package info.milenex.app.business.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MileNexApi {

    @Headers("Accept: application/json")
    @GET("recipes")
    Call<List<RecipeDescriptionDTO>> getAllRecipes(@Query("page") int page, @Query("per-page") int size, @Query("language") String language);

    @Headers("Accept: application/json")
    @GET("recipes/{recipeId}")
    Call<RecipeDTO> getRecipeDetails(@Path("recipeId") String id, @Query("language") String language);

    @Headers("Accept: application/json")
    @GET("recipes")
    Call<List<RecipeDescriptionDTO>> getAllRecipes();
}
