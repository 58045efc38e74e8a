/*
 * Builds DebugViewModel instances for Dagger from three dependencies: a BugPackUseCase, an
 * AdbRepository and a MacroUseCase. create stores one provider for each, and every get call reads
 * all three providers and hands the values to newInstance, which calls the constructor.
 */
package adb.captain.presentation.screens.debug;

import adb.captain.domain.repository.AdbRepository;
import adb.captain.domain.usecase.BugPackUseCase;
import adb.captain.domain.usecase.MacroUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DebugViewModel_Factory implements Factory<DebugViewModel> {
  private final Provider<BugPackUseCase> useCaseProvider;

  private final Provider<AdbRepository> repositoryProvider;

  private final Provider<MacroUseCase> macroUseCaseProvider;

  private DebugViewModel_Factory(Provider<BugPackUseCase> useCaseProvider,
      Provider<AdbRepository> repositoryProvider, Provider<MacroUseCase> macroUseCaseProvider) {
    this.useCaseProvider = useCaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.macroUseCaseProvider = macroUseCaseProvider;
  }

  @Override
  public DebugViewModel get() {
    // All three providers are read anew on each call, so each DebugViewModel receives whatever
    // every provider yields at that moment, in the order bug-pack use case, repository, macro use
    // case.
    return newInstance(useCaseProvider.get(), repositoryProvider.get(), macroUseCaseProvider.get());
  }

  public static DebugViewModel_Factory create(Provider<BugPackUseCase> useCaseProvider,
      Provider<AdbRepository> repositoryProvider, Provider<MacroUseCase> macroUseCaseProvider) {
    return new DebugViewModel_Factory(useCaseProvider, repositoryProvider, macroUseCaseProvider);
  }

  /**
   * Parameter order mirrors the constructor; because the three types differ, swapping arguments
   * fails to compile instead of mixing up dependencies.
   */
  public static DebugViewModel newInstance(BugPackUseCase useCase, AdbRepository repository,
      MacroUseCase macroUseCase) {
    return new DebugViewModel(useCase, repository, macroUseCase);
  }
}
