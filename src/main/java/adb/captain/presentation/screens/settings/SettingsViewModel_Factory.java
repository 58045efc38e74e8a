/*
 * Builds SettingsViewModel objects. On each get call it takes a SettingsUseCase from its provider
 * and passes it to the constructor. The constructor is private, so the factory is obtained through
 * create. newInstance builds the view model directly from a use case already at hand.
 */
package adb.captain.presentation.screens.settings;

import adb.captain.domain.usecase.SettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsUseCase> useCaseProvider;

  private SettingsViewModel_Factory(Provider<SettingsUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(useCaseProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<SettingsUseCase> useCaseProvider) {
    return new SettingsViewModel_Factory(useCaseProvider);
  }

  public static SettingsViewModel newInstance(SettingsUseCase useCase) {
    return new SettingsViewModel(useCase);
  }
}
