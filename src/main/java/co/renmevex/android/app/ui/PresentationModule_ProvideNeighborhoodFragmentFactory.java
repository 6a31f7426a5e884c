/*
 * Dagger factory for NeighborhoodFragment. Both get and the static provideNeighborhoodFragment
 * call the module's provider method, and the static form lets callers skip building a factory.
 */
package co.renmevex.android.app.ui;

import co.renmevex.android.app.ui.screens.neighborhood.NeighborhoodFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresentationModule_ProvideNeighborhoodFragmentFactory
    implements Factory<NeighborhoodFragment> {
  private final PresentationModule module;

  public PresentationModule_ProvideNeighborhoodFragmentFactory(PresentationModule module) {
    this.module = module;
  }

  @Override
  public NeighborhoodFragment get() {
    return provideNeighborhoodFragment(module);
  }

  public static PresentationModule_ProvideNeighborhoodFragmentFactory create(
      PresentationModule module) {
    return new PresentationModule_ProvideNeighborhoodFragmentFactory(module);
  }

  public static NeighborhoodFragment provideNeighborhoodFragment(PresentationModule instance) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(
        instance.provideNeighborhoodFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
