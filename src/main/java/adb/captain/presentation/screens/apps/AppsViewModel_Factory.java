/*
 * Builds AppsViewModel instances for Dagger. create keeps an AppUseCase provider, and every get
 * call pulls a value from it and passes it to newInstance, which invokes the constructor.
 */
package adb.captain.presentation.screens.apps;

import adb.captain.domain.usecase.AppUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppsViewModel_Factory implements Factory<AppsViewModel> {
  private final Provider<AppUseCase> useCaseProvider;

  private AppsViewModel_Factory(Provider<AppUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public AppsViewModel get() {
    return newInstance(useCaseProvider.get());
  }

  public static AppsViewModel_Factory create(Provider<AppUseCase> useCaseProvider) {
    return new AppsViewModel_Factory(useCaseProvider);
  }

  /**
   * Static entry point for callers that already hold an AppUseCase and need no provider.
   */
  public static AppsViewModel newInstance(AppUseCase useCase) {
    return new AppsViewModel(useCase);
  }
}
