/*
 * Registers SettingsViewModel for view model lookup through two modules. BindsModule puts the
 * class into the map of ViewModel bindings. KeyModule adds the same class key to the key set with
 * the value true. Both modules must use the same class key, so that the binding and its key-set
 * entry match.
 */
package adb.captain.presentation.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(
        SettingsViewModel.class
    )
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(
        SettingsViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
