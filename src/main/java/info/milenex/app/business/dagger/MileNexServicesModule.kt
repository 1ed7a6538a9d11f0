/*
 * Builds the service layer on top of the API, database and event modules. The network service
 * needs only the Context. The recipe-description service receives the API, the network service,
 * all four repositories and the event bus. The recipe service gets the API, the network service,
 * the recipe repository and the event bus. Because every provider is Singleton, both services
 * share one network service, one event bus and the same recipe repository.
 */
package info.milenex.app.business.dagger

import android.content.Context
import dagger.Module
import dagger.Provides
import info.milenex.app.business.api.MileNexApi
import info.milenex.app.business.db.RecipeDescriptionRepository
import info.milenex.app.business.db.RecipeHasParamRepository
import info.milenex.app.business.db.RecipeParamRepository
import info.milenex.app.business.db.RecipeRepository
import info.milenex.app.business.events.EventBus
import info.milenex.app.business.services.NetworkService
import info.milenex.app.business.services.NetworkServiceImpl
import info.milenex.app.business.services.QuantityService
import info.milenex.app.business.services.QuantityServiceImpl
import info.milenex.app.business.services.RecipeDescriptionService
import info.milenex.app.business.services.RecipeDescriptionServiceImpl
import info.milenex.app.business.services.RecipeService
import info.milenex.app.business.services.RecipeServiceImpl
import javax.inject.Singleton

@Module
class MileNexServicesModule {

    @Provides
    @Singleton
    fun providesNetworkService(ctx: Context) : NetworkService = NetworkServiceImpl(ctx)

    @Provides
    @Singleton
    fun providesRecipeDescriptionService(api: MileNexApi,
                                         networkService: NetworkService,
                                         recipeDescriptionRepository: RecipeDescriptionRepository,
                                         recipeRepository: RecipeRepository,
                                         recipeParamRepository: RecipeParamRepository,
                                         recipeHasParamRepository: RecipeHasParamRepository,
                                         eventBus: EventBus)
            : RecipeDescriptionService {
        // Arguments are passed by position, so their order must match the
        // RecipeDescriptionServiceImpl constructor.
        return RecipeDescriptionServiceImpl(
                api,
                networkService,
                recipeDescriptionRepository,
                recipeRepository,
                recipeParamRepository,
                recipeHasParamRepository,
                eventBus)
    }

    @Provides
    @Singleton
    fun providesRecipeService(api: MileNexApi,
                              networkService: NetworkService,
                              recipeRepository: RecipeRepository,
                              eventBus: EventBus) : RecipeService {
        return RecipeServiceImpl(api, networkService, recipeRepository, eventBus)
    }

    @Provides
    @Singleton
    fun providesQuantityService() : QuantityService {
        return QuantityServiceImpl()
    }
}
