/*
 * Supplies the event bus by calling the app module's provider method on each get, failing with
 * NullPointerException on null; the component wraps this in DoubleCheck, so all injected targets
 * share one bus.
 */
package info.milenex.app.business.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.milenex.app.business.events.EventBus;

public final class MileNexAppModule_ProvidesEventBusFactory implements Factory<EventBus> {
  private final MileNexAppModule module;

  public MileNexAppModule_ProvidesEventBusFactory(MileNexAppModule module) {  
    this.module = module;
  }

  @Override
  public EventBus get() {  
    return Preconditions.checkNotNull(module.providesEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(MileNexAppModule module) {  
    return new MileNexAppModule_ProvidesEventBusFactory(module);
  }
}
