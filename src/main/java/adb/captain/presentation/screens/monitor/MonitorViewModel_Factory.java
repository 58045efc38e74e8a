/*
 * Builds MonitorViewModel objects. On each get call it takes a DeviceUseCase from its provider and
 * passes it to the constructor. The constructor is private, so the factory is obtained through
 * create. newInstance builds the view model directly from a use case already at hand.
 */
package adb.captain.presentation.screens.monitor;

import adb.captain.domain.usecase.DeviceUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MonitorViewModel_Factory implements Factory<MonitorViewModel> {
  private final Provider<DeviceUseCase> useCaseProvider;

  private MonitorViewModel_Factory(Provider<DeviceUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public MonitorViewModel get() {
    return newInstance(useCaseProvider.get());
  }

  public static MonitorViewModel_Factory create(Provider<DeviceUseCase> useCaseProvider) {
    return new MonitorViewModel_Factory(useCaseProvider);
  }

  public static MonitorViewModel newInstance(DeviceUseCase useCase) {
    return new MonitorViewModel(useCase);
  }
}
