/*
 * Registers SideloadViewModel with Hilt's view model lookup through two class-keyed map bindings.
 * BindsModule maps the key to the view model itself, typed as ViewModel, and KeyModule adds the
 * same key to the key set.
 */
package adb.captain.presentation.screens.sideload;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SideloadViewModel_HiltModules {
  private SideloadViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SideloadViewModel.class)
    public abstract ViewModel binds(SideloadViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SideloadViewModel.class)
    public static boolean provide() {
      // The Boolean is only a presence marker for the key-set entry, so it is always true.
      return true;
    }
  }
}
