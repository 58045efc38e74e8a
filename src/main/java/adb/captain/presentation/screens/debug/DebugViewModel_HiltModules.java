/*
 * Registers DebugViewModel with Hilt's view-model map. BindsModule maps the class key to the
 * instance typed as ViewModel, and KeyModule adds the same key, paired with true, to the key set
 * Hilt reads to discover view models.
 */
package adb.captain.presentation.screens.debug;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DebugViewModel_HiltModules {
  private DebugViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger routes the existing DebugViewModel binding into the map under the ViewModel
     * supertype.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(DebugViewModel.class)
    public abstract ViewModel binds(DebugViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(DebugViewModel.class)
    public static boolean provide() {
      // Fixed marker; Hilt only checks that the key is present.
      return true;
    }
  }
}
