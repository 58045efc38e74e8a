/*
 * Builds PaletteViewModel instances for Dagger. create stores a MacroUseCase provider, and each
 * get call fetches a value from it and passes it to newInstance, which simply calls the view
 * model's constructor.
 */
package adb.captain.presentation.components;

import adb.captain.domain.usecase.MacroUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaletteViewModel_Factory implements Factory<PaletteViewModel> {
  private final Provider<MacroUseCase> macroUseCaseProvider;

  private PaletteViewModel_Factory(Provider<MacroUseCase> macroUseCaseProvider) {
    this.macroUseCaseProvider = macroUseCaseProvider;
  }

  @Override
  public PaletteViewModel get() {
    return newInstance(macroUseCaseProvider.get());
  }

  public static PaletteViewModel_Factory create(Provider<MacroUseCase> macroUseCaseProvider) {
    return new PaletteViewModel_Factory(macroUseCaseProvider);
  }

  /**
   * Static so code that already holds a MacroUseCase can construct the view model without going
   * through a provider.
   */
  public static PaletteViewModel newInstance(MacroUseCase macroUseCase) {
    return new PaletteViewModel(macroUseCase);
  }
}
