/*
 * Builds DevicesViewModel instances for Dagger. create stores a DeviceUseCase provider, and each
 * get call fetches one value from that provider and passes it to newInstance, which runs the
 * constructor.
 */
package adb.captain.presentation.screens.devices;

import adb.captain.domain.usecase.DeviceUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DevicesViewModel_Factory implements Factory<DevicesViewModel> {
  private final Provider<DeviceUseCase> useCaseProvider;

  private DevicesViewModel_Factory(Provider<DeviceUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public DevicesViewModel get() {
    return newInstance(useCaseProvider.get());
  }

  public static DevicesViewModel_Factory create(Provider<DeviceUseCase> useCaseProvider) {
    return new DevicesViewModel_Factory(useCaseProvider);
  }

  /**
   * Static so a caller that already holds a DeviceUseCase can build the view model without a
   * provider.
   */
  public static DevicesViewModel newInstance(DeviceUseCase useCase) {
    return new DevicesViewModel(useCase);
  }
}
