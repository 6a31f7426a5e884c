/*
 * Dagger factory exposing AppModule.provideTokenManager as a Factory<AuthTokenManager>. get
 * delegates to the static provideTokenManager, which calls the module and rejects a null result
 * with a NullPointerException.
 */
package co.renmevex.android.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTokenManagerFactory
    implements Factory<AuthTokenManager> {
  private final AppModule module;

  public AppModule_ProvideTokenManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AuthTokenManager get() {
    return provideTokenManager(module);
  }

  public static AppModule_ProvideTokenManagerFactory create(AppModule module) {
    return new AppModule_ProvideTokenManagerFactory(module);
  }

  public static AuthTokenManager provideTokenManager(AppModule module) {
    // A null from the module fails immediately here instead of being injected.
    return Preconditions.checkNotNull(
        module.provideTokenManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
