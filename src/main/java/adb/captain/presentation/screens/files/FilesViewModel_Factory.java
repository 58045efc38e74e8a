/*
 * Builds FilesViewModel objects for the dependency graph. On each get call it takes one
 * FilesUseCase and one SideloadUseCase from its two providers. The constructor is private, so
 * callers obtain the factory through create. newInstance builds the same object when both use
 * cases are already at hand.
 */
package adb.captain.presentation.screens.files;

import adb.captain.domain.usecase.FilesUseCase;
import adb.captain.domain.usecase.SideloadUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FilesViewModel_Factory implements Factory<FilesViewModel> {
  private final Provider<FilesUseCase> filesUseCaseProvider;

  private final Provider<SideloadUseCase> sideloadUseCaseProvider;

  private FilesViewModel_Factory(Provider<FilesUseCase> filesUseCaseProvider,
      Provider<SideloadUseCase> sideloadUseCaseProvider) {
    this.filesUseCaseProvider = filesUseCaseProvider;
    this.sideloadUseCaseProvider = sideloadUseCaseProvider;
  }

  @Override
  public FilesViewModel get() {
    // The providers are read in the constructor's argument order, files first and then sideload,
    // so the two arguments cannot be swapped.
    return newInstance(filesUseCaseProvider.get(), sideloadUseCaseProvider.get());
  }

  public static FilesViewModel_Factory create(Provider<FilesUseCase> filesUseCaseProvider,
      Provider<SideloadUseCase> sideloadUseCaseProvider) {
    return new FilesViewModel_Factory(filesUseCaseProvider, sideloadUseCaseProvider);
  }

  public static FilesViewModel newInstance(FilesUseCase filesUseCase,
      SideloadUseCase sideloadUseCase) {
    return new FilesViewModel(filesUseCase, sideloadUseCase);
  }
}
