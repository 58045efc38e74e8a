/*
 * Fills the use case and settings fields of an existing OverlayService from two providers.
 * injectMembers takes one value from each provider and assigns it through the static inject
 * methods. Callers can also use those methods directly to set a single field without going through
 * a provider.
 */
package adb.captain.service;

import adb.captain.domain.repository.SettingsRepository;
import adb.captain.domain.usecase.SideloadUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OverlayService_MembersInjector implements MembersInjector<OverlayService> {
  private final Provider<SideloadUseCase> useCaseProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private OverlayService_MembersInjector(Provider<SideloadUseCase> useCaseProvider,
      Provider<SettingsRepository> settingsProvider) {
    this.useCaseProvider = useCaseProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<OverlayService> create(
      Provider<SideloadUseCase> useCaseProvider, Provider<SettingsRepository> settingsProvider) {
    return new OverlayService_MembersInjector(useCaseProvider, settingsProvider);
  }

  @Override
  public void injectMembers(OverlayService instance) {
    // The use case is assigned before the settings. Both providers are queried anew on each
    // injection rather than cached here.
    injectUseCase(instance, useCaseProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectUseCase(OverlayService instance, SideloadUseCase useCase) {
    instance.useCase = useCase;
  }

  public static void injectSettings(OverlayService instance, SettingsRepository settings) {
    instance.settings = settings;
  }
}
