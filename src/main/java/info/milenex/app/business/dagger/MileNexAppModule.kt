/*
 * Supplies the singletons that need no other dependencies: the Context given at construction, a
 * default MileNexConfiguration, and a SimpleEventBus exposed only as EventBus.
 */
package info.milenex.app.business.dagger

import android.content.Context
import dagger.Module
import dagger.Provides
import info.milenex.app.MileNexConfiguration
import info.milenex.app.business.events.EventBus
import info.milenex.app.business.events.SimpleEventBus
import javax.inject.Singleton

@Module
class MileNexAppModule(val context: Context) {

    @Provides
    @Singleton
    fun providesContext() = context

    @Provides
    @Singleton
    fun providesMileNexConfiguration() = MileNexConfiguration()

    @Provides
    @Singleton
    fun providesEventBus(): EventBus = SimpleEventBus()

}
