/*
 * Creates the dependency component for OverlayService on first use and fills the service's
 * injected fields from it before the superclass onCreate runs. The component manager is built
 * lazily with double-checked locking on a volatile field, so every caller gets the same instance.
 * generatedComponent hands out that component. inject casts it to the injector for OverlayService
 * and runs at most once per instance.
 */
package adb.captain.service;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class Hilt generates for @AndroidEntryPoint OverlayService: injects it from ServiceC in
 * onCreate.
 */
public abstract class Hilt_OverlayService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so a subclass's fields are already set as soon as its
    // own call to super.onCreate returns.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The unlocked null check skips the lock once the manager exists. The second check, made under
    // the lock, stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag turns repeated calls into a no-op, so the fields are injected only once.
    if (!injected) {
      injected = true;
      ((OverlayService_GeneratedInjector) this.generatedComponent())
          .injectOverlayService(UnsafeCasts.<OverlayService>unsafeCast(this));
    }
  }
}
