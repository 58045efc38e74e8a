/*
 * Registers LogcatViewModel for view model lookup through two modules. BindsModule puts the class
 * into the map of ViewModel bindings. KeyModule adds the same class key to the key set with the
 * value true. Both modules must use the same class key, so that the binding and its key-set entry
 * match.
 */
package adb.captain.presentation.screens.logcat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogcatViewModel_HiltModules {
  private LogcatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(
        LogcatViewModel.class
    )
    public abstract ViewModel binds(LogcatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(
        LogcatViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
