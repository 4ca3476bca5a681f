/*
 * Routes clicks on the profile menu's six containers to one SafeClickListener. setViewModel stores
 * the listener, sets dirty bit 0x1 and requests a rebind. executeBindings then snapshots and
 * clears the flags under the lock, and when bit 0x1 or 0x2 is set it wraps the listener in a
 * reused ClickHandler and installs that handler on every container. invalidateAll sets bit 0x2, so
 * a full invalidation reapplies the current listener.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brasalio.tatacliq.views.SafeClickListener;
import com.brasalio.tatacliq.R;

public class ProfileMenuLayoutBindingImpl extends ProfileMenuLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 7 to 20 hold the icons, titles, arrows and frame. Slots 1 to 6 are the containers and
   * slot 0 is the root; none of these appear here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.frameLayout, 7);
    sViewsWithIds.put(R.id.helpIcon, 8);
    sViewsWithIds.put(R.id.profileIcon, 9);
    sViewsWithIds.put(R.id.logoutTitle, 10);
    sViewsWithIds.put(R.id.settingsForwardArrow, 11);
    sViewsWithIds.put(R.id.profileTitle, 12);
    sViewsWithIds.put(R.id.logoutIcon, 13);
    sViewsWithIds.put(R.id.helpTitle, 14);
    sViewsWithIds.put(R.id.forwardArrow, 15);
    sViewsWithIds.put(R.id.settingsTitle, 16);
    sViewsWithIds.put(R.id.settingsIcon, 17);
    sViewsWithIds.put(R.id.accountTitle, 18);
    sViewsWithIds.put(R.id.accountIcon, 19);
    sViewsWithIds.put(R.id.menuTitle, 20);
  }

  // views
  private final LinearLayout mboundView0;
  /**
   * Created lazily on the first bind with a non-null view model and kept for later binds, so the
   * same listener object is reused.
   */
  private ClickHandler mViewModelItemClick;

  private long mDirtyFlags = -1L;

  public ProfileMenuLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  @Override
  public void setViewModel(SafeClickListener ViewModel) {
    // The field is written before the dirty bit is set, so the rebind this triggers reads the new
    // value.
    this.viewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing the flags inside one lock means a setViewModel that runs after this
      // point marks a fresh rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SafeClickListener viewModel = this.viewModel;
    ClickHandler clickHandlerOfViewModelItemClick = null;

    // Example: after invalidateAll the flags are 2, and 2 & 0x3 = 2, so a non-null view model is
    // wrapped here. With a null view model the handler variable stays null.
    if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
      // the click handler is created once and reused for later view models
      ClickHandler handler = mViewModelItemClick;
      if (handler == null) {
        handler = new ClickHandler();
        mViewModelItemClick = handler;
      }
      clickHandlerOfViewModelItemClick = handler.setItem(viewModel);
    }
    // This runs on the same mask even for a null view model, so passing null to each
    // setOnClickListener removes the previous listener.
    if ((dirtyFlags & 0x3L) != 0) {
      this.menuContainer.setOnClickListener(clickHandlerOfViewModelItemClick);
      this.accountContainer.setOnClickListener(clickHandlerOfViewModelItemClick);
      this.helpContainer.setOnClickListener(clickHandlerOfViewModelItemClick);
      this.logoutContainer.setOnClickListener(clickHandlerOfViewModelItemClick);
      this.settingsContainer.setOnClickListener(clickHandlerOfViewModelItemClick);
      this.profileContainer.setOnClickListener(clickHandlerOfViewModelItemClick);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Uses bit 0x2, separate from the 0x1 bit that setViewModel sets; both lie inside the
          // 0x3 mask that executeBindings checks.
          mDirtyFlags = 2;
      }
    requestRebind();
  }

  private ProfileMenuLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Containers arrive in slots 6, 3, 5, 1, 4 and 2 for menu, account, help, logout, settings and
    // profile; the other views come from slots 7 to 20.
    super(bindingComponent, root, 0, (FrameLayout) bindings[7], (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[19], (AppCompatImageView) bindings[13], (AppCompatImageView) bindings[17], (AppCompatImageView) bindings[9], (AppCompatImageView) bindings[15], (AppCompatImageView) bindings[11], (LinearLayout) bindings[6], (LinearLayout) bindings[3], (LinearLayout) bindings[5], (LinearLayout) bindings[1], (LinearLayout) bindings[4], (LinearLayout) bindings[2], (AppCompatTextView) bindings[20], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[12]);
    this.menuContainer.setTag(null);
    this.accountContainer.setTag(null);
    this.helpContainer.setTag(null);
    this.logoutContainer.setTag(null);
    this.settingsContainer.setTag(null);
    this.profileContainer.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Adapts a SafeClickListener to View.OnClickListener, so one instance can be set on several
   * views and retargeted by setItem.
   */
  public static class ClickHandler implements android.view.View.OnClickListener {
        private SafeClickListener item;
        public ClickHandler setItem(SafeClickListener item) {
            this.item = item;
            return item == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged. item is non-null here because executeBindings
            // calls setItem only with a non-null view model.
            this.item.onClick(arg0);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}
