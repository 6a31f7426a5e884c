/*
 * Dagger factory for ProjectFragment. Both get and the static provideProjectFragment call the
 * module's provider method, and the static form needs no factory instance.
 */
package co.renmevex.android.app.ui;

import co.renmevex.android.app.ui.screens.project.ProjectFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresentationModule_ProvideProjectFragmentFactory
    implements Factory<ProjectFragment> {
  private final PresentationModule module;

  public PresentationModule_ProvideProjectFragmentFactory(PresentationModule module) {
    this.module = module;
  }

  @Override
  public ProjectFragment get() {
    return provideProjectFragment(module);
  }

  public static PresentationModule_ProvideProjectFragmentFactory create(
      PresentationModule module) {
    return new PresentationModule_ProvideProjectFragmentFactory(module);
  }

  public static ProjectFragment provideProjectFragment(PresentationModule instance) {
    // A null from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.provideProjectFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
