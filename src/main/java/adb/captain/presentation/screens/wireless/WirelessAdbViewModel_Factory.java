/*
 * Supplies WirelessAdbViewModel instances from a RemoteAdbRepository provider. create wraps the
 * provider, and get builds a view model from its current value.
 */
package adb.captain.presentation.screens.wireless;

import adb.captain.domain.repository.RemoteAdbRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WirelessAdbViewModel_Factory implements Factory<WirelessAdbViewModel> {
  private final Provider<RemoteAdbRepository> repositoryProvider;

  private WirelessAdbViewModel_Factory(Provider<RemoteAdbRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WirelessAdbViewModel get() {
    // The provider is asked again on each call, so the factory holds no view model and every get
    // constructs a new one.
    return newInstance(repositoryProvider.get());
  }

  public static WirelessAdbViewModel_Factory create(
      Provider<RemoteAdbRepository> repositoryProvider) {
    return new WirelessAdbViewModel_Factory(repositoryProvider);
  }

  public static WirelessAdbViewModel newInstance(RemoteAdbRepository repository) {
    return new WirelessAdbViewModel(repository);
  }
}
