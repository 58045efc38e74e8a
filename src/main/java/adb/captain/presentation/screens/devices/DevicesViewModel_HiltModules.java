/*
 * Makes DevicesViewModel known to Hilt's view-model map through two modules. BindsModule maps the
 * class key to the instance typed as ViewModel. KeyModule enters the same key into the key set
 * Hilt uses to see which view models exist.
 */
package adb.captain.presentation.screens.devices;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DevicesViewModel_HiltModules {
  private DevicesViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(DevicesViewModel.class)
    public abstract ViewModel binds(DevicesViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(DevicesViewModel.class)
    public static boolean provide() {
      // Marker value only; the key's presence in the set is what counts.
      return true;
    }
  }
}
