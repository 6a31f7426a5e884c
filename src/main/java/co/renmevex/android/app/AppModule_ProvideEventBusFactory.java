/*
 * Supplies the otto Bus from an AppModule as a Factory, and fails on a null result from the
 * module.
 */
package co.renmevex.android.app;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideEventBusFactory
    implements Factory<Bus> {
  private final AppModule module;

  public AppModule_ProvideEventBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    // Each call asks the module again, so whether callers share one Bus depends on
    // provideEventBus.
    return provideEventBus(module);
  }

  public static AppModule_ProvideEventBusFactory create(AppModule module) {
    return new AppModule_ProvideEventBusFactory(module);
  }

  public static Bus provideEventBus(AppModule module) {
    return Preconditions.checkNotNull(
        module.provideEventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
