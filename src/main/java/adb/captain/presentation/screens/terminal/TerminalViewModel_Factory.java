/*
 * Supplies TerminalViewModel instances from a single TerminalUseCase provider. create is the only
 * way to obtain a factory, since the constructor is private.
 */
package adb.captain.presentation.screens.terminal;

import adb.captain.domain.usecase.TerminalUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TerminalViewModel_Factory implements Factory<TerminalViewModel> {
  private final Provider<TerminalUseCase> useCaseProvider;

  private TerminalViewModel_Factory(Provider<TerminalUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public TerminalViewModel get() {
    // The provider is queried on every call, so each get returns a new view model.
    return newInstance(useCaseProvider.get());
  }

  public static TerminalViewModel_Factory create(Provider<TerminalUseCase> useCaseProvider) {
    return new TerminalViewModel_Factory(useCaseProvider);
  }

  public static TerminalViewModel newInstance(TerminalUseCase useCase) {
    return new TerminalViewModel(useCase);
  }
}
