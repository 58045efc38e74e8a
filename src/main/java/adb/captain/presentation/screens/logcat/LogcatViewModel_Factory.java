/*
 * Builds LogcatViewModel objects. On each get call it takes a LogcatUseCase from its provider and
 * passes it to the constructor. The constructor is private, so the factory is obtained through
 * create. newInstance builds the view model directly from a use case already at hand.
 */
package adb.captain.presentation.screens.logcat;

import adb.captain.domain.usecase.LogcatUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogcatViewModel_Factory implements Factory<LogcatViewModel> {
  private final Provider<LogcatUseCase> useCaseProvider;

  private LogcatViewModel_Factory(Provider<LogcatUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public LogcatViewModel get() {
    return newInstance(useCaseProvider.get());
  }

  public static LogcatViewModel_Factory create(Provider<LogcatUseCase> useCaseProvider) {
    return new LogcatViewModel_Factory(useCaseProvider);
  }

  public static LogcatViewModel newInstance(LogcatUseCase useCase) {
    return new LogcatViewModel(useCase);
  }
}
