/*
 * Builds the network stack as app-wide singletons: one Jackson mapper with Kotlin support that
 * maps properties to snake_case JSON, a Retrofit instance bound to the configured base URL that
 * uses that mapper, and the MileNexApi proxy generated from that Retrofit. Dagger resolves them in
 * that order from the parameter types.
 */
package info.milenex.app.business.dagger

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import dagger.Module
import dagger.Provides
import info.milenex.app.MileNexConfiguration
import info.milenex.app.business.api.MileNexApi
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

@Module
class MileNexApiModule {

    @Provides
    @Singleton
    fun provideObjectMapper() = ObjectMapper().registerKotlinModule().setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE)

    @Provides
    @Singleton
    fun providesRetrofit(objectMapper: ObjectMapper, config : MileNexConfiguration): Retrofit {
        return Retrofit.Builder()
                .baseUrl(config.baseApiUrl)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build()
    }

    @Provides
    @Singleton
    fun providesMileNexApi(retrofit: Retrofit) = retrofit.create(MileNexApi::class.java)

}
