/*
 * Generated application base that builds the app's singleton Dagger component and injects
 * CommanderApp from it. The component manager's supplier creates that component with an
 * ApplicationContextModule wrapping this application. onCreate injects before calling super, so by
 * the time a subclass's onCreate body runs its injected fields are already set.
 */
package adb.captain;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class Hilt generates for @HiltAndroidApp: builds the root component and injects the
 * application once, before Application.onCreate runs.
 */
public abstract class Hilt_CommanderApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The manager obtains the component from this supplier, so every component it returns carries
   * this application as its context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerCommanderApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_CommanderApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() { return componentManager; }

  @Override
  public final Object generatedComponent() { return componentManager().generatedComponent(); }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag makes a second call a no-op, so members are never injected twice even if a subclass
    // calls this again.
    if (!injected) {
      injected = true;
      ((CommanderApp_GeneratedInjector) generatedComponent()).injectCommanderApp(UnsafeCasts.<CommanderApp>unsafeCast(this));
    }
  }
}
