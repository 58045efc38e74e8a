/*
 * Supplies SideloadViewModel instances from a SideloadUseCase provider and a Context provider.
 * create wraps the two providers, and get builds a new view model from their current values
 * through newInstance.
 */
package adb.captain.presentation.screens.sideload;

import adb.captain.domain.usecase.SideloadUseCase;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SideloadViewModel_Factory implements Factory<SideloadViewModel> {
  private final Provider<SideloadUseCase> useCaseProvider;

  private final Provider<Context> contextProvider;

  private SideloadViewModel_Factory(Provider<SideloadUseCase> useCaseProvider,
      Provider<Context> contextProvider) {
    this.useCaseProvider = useCaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SideloadViewModel get() {
    // Each call asks both providers again, use case first, so nothing is cached here and every get
    // returns a new view model.
    return newInstance(useCaseProvider.get(), contextProvider.get());
  }

  public static SideloadViewModel_Factory create(Provider<SideloadUseCase> useCaseProvider,
      Provider<Context> contextProvider) {
    return new SideloadViewModel_Factory(useCaseProvider, contextProvider);
  }

  public static SideloadViewModel newInstance(SideloadUseCase useCase, Context context) {
    return new SideloadViewModel(useCase, context);
  }
}
