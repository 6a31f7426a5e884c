/*
 * Dagger factory for PropertyDetailsFragment. Both get and the static
 * providePropertyDetailFragment delegate to the module's provider method, and the static form lets
 * callers skip building a factory instance.
 */
package co.renmevex.android.app.ui;

import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresentationModule_ProvidePropertyDetailFragmentFactory
    implements Factory<PropertyDetailsFragment> {
  private final PresentationModule module;

  public PresentationModule_ProvidePropertyDetailFragmentFactory(PresentationModule module) {
    this.module = module;
  }

  @Override
  public PropertyDetailsFragment get() {
    return providePropertyDetailFragment(module);
  }

  public static PresentationModule_ProvidePropertyDetailFragmentFactory create(
      PresentationModule module) {
    return new PresentationModule_ProvidePropertyDetailFragmentFactory(module);
  }

  public static PropertyDetailsFragment providePropertyDetailFragment(
      PresentationModule instance) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(
        instance.providePropertyDetailFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
