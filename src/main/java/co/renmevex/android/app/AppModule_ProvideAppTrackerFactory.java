/*
 * Dagger factory exposing AppModule.provideAppTracker as a Factory<Tracker>. get delegates to the
 * static provideAppTracker, which calls the module and fails with a NullPointerException if it
 * returns null.
 */
package co.renmevex.android.app;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppTrackerFactory implements Factory<Tracker> {
  private final AppModule module;

  public AppModule_ProvideAppTrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Tracker get() {
    return provideAppTracker(module);
  }

  public static AppModule_ProvideAppTrackerFactory create(AppModule module) {
    return new AppModule_ProvideAppTrackerFactory(module);
  }

  public static Tracker provideAppTracker(AppModule module) {
    // The non-null check applies on every call, so a provider returning null fails here and not
    // later at the injection site.
    return Preconditions.checkNotNull(
        module.provideAppTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
