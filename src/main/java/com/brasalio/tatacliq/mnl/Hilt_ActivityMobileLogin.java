/*
 * Base activity that sets up Hilt injection for the mobile login activity. The constructor
 * registers a context-available listener that calls inject(). inject() casts the component from
 * generatedComponent() to ActivityMobileLogin_GeneratedInjector and passes this activity to it.
 * generatedComponent() reads that component from a component manager, which is created lazily and
 * then reused for the life of the activity.
 */
package com.brasalio.tatacliq.mnl;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.microsoft.clarity.yp.b;
import com.brasalio.tatacliq.base.BaseActivity;

abstract class Hilt_ActivityMobileLogin<B extends ViewDataBinding> extends BaseActivity<B> implements com.microsoft.clarity.yp.b {
  private volatile com.microsoft.clarity.wp.a componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so later context callbacks do not inject a second time.
   */
  private boolean injected = false;

  Hilt_ActivityMobileLogin() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Runs inject() as soon as a context is available, which is before any injected field can be
    // read.
    addOnContextAvailableListener(new com.microsoft.clarity.h.b() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public b componentManager() {
    return singletonComponentManager();
  }

  protected com.microsoft.clarity.wp.a createComponentManager() {
    return new com.microsoft.clarity.wp.a(this);
  }

  @Override
  public final Object generatedComponent() {
    return singletonComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return com.microsoft.clarity.vp.a.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ActivityMobileLogin_GeneratedInjector) generatedComponent()).injectActivityMobileLogin(com.microsoft.clarity.yp.d.a(this));
    }
  }

  public final com.microsoft.clarity.wp.a singletonComponentManager() {
    // Double-checked locking. The volatile field lets later calls skip the lock, and the second
    // check inside the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
