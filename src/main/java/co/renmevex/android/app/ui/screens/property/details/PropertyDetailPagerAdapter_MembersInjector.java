/*
 * A Dagger members injector that holds one Provider per injected fragment field of
 * PropertyDetailPagerAdapter. injectMembers takes one instance from each provider and assigns it
 * directly to the adapter's fields, in the order details, project, neighborhood. create is a
 * static factory equivalent to the constructor, and each static inject method sets a single field
 * and can also be called on its own.
 */
package co.renmevex.android.app.ui.screens.property.details;

import co.renmevex.android.app.ui.screens.neighborhood.NeighborhoodFragment;
import co.renmevex.android.app.ui.screens.project.ProjectFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PropertyDetailPagerAdapter_MembersInjector implements MembersInjector<PropertyDetailPagerAdapter> {
  /**
   * get() is called once per injectMembers call, so whether adapters share a fragment depends on
   * how the provider is scoped.
   */
  private final Provider<PropertyDetailsFragment> mPropertyDetailFragmentProvider;

  private final Provider<ProjectFragment> mProjectFragmentProvider;

  private final Provider<NeighborhoodFragment> mNeighborhoodFragmentProvider;

  public PropertyDetailPagerAdapter_MembersInjector(
      Provider<PropertyDetailsFragment> mPropertyDetailFragmentProvider,
      Provider<ProjectFragment> mProjectFragmentProvider,
      Provider<NeighborhoodFragment> mNeighborhoodFragmentProvider) {
    this.mPropertyDetailFragmentProvider = mPropertyDetailFragmentProvider;
    this.mProjectFragmentProvider = mProjectFragmentProvider;
    this.mNeighborhoodFragmentProvider = mNeighborhoodFragmentProvider;
  }

  public static MembersInjector<PropertyDetailPagerAdapter> create(
      Provider<PropertyDetailsFragment> mPropertyDetailFragmentProvider,
      Provider<ProjectFragment> mProjectFragmentProvider,
      Provider<NeighborhoodFragment> mNeighborhoodFragmentProvider) {
    return new PropertyDetailPagerAdapter_MembersInjector(mPropertyDetailFragmentProvider, mProjectFragmentProvider, mNeighborhoodFragmentProvider);
  }

  @Override
  public void injectMembers(PropertyDetailPagerAdapter instance) {
    injectMPropertyDetailFragment(instance, mPropertyDetailFragmentProvider.get());
    injectMProjectFragment(instance, mProjectFragmentProvider.get());
    injectMNeighborhoodFragment(instance, mNeighborhoodFragmentProvider.get());
  }

  public static void injectMPropertyDetailFragment(PropertyDetailPagerAdapter instance,
      PropertyDetailsFragment mPropertyDetailFragment) {
    // Writing the field directly needs it to be non-private and in the same package, which is why
    // this class sits in the adapter's package.
    instance.mPropertyDetailFragment = mPropertyDetailFragment;
  }

  public static void injectMProjectFragment(PropertyDetailPagerAdapter instance,
      ProjectFragment mProjectFragment) {
    instance.mProjectFragment = mProjectFragment;
  }

  public static void injectMNeighborhoodFragment(PropertyDetailPagerAdapter instance,
      NeighborhoodFragment mNeighborhoodFragment) {
    instance.mNeighborhoodFragment = mNeighborhoodFragment;
  }
}
