/*
 * Base class for the app's screens. Subclasses supply a layout, a toolbar title, a menu resource
 * and online/offline hooks, and this class builds the toolbar, menu icons, cart badge, loading
 * dialog, bottom sheet, error messages and forced logout around them. onCreate sets the layout,
 * checks server-side application properties (except on the splash and main screens), registers a
 * local receiver for cart updates and configures the toolbar. onCreateOptionsMenu then stores the
 * menu, which every later badge update needs. Cart counts come from the bag-count request and
 * either go straight into this screen's badge or are broadcast locally to every living screen.
 * Failed requests go through handleRetrofitError, which turns the exception and the server's error
 * body into a toast or inline message, error tracking, a cart reset or a forced logout.
 */
package com.brasalio.tatacliq.base;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.activities.AppDownActivity;
import com.brasalio.tatacliq.activities.AvailExchangeActivity;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.OtherSellerActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.activities.QueMagazineActivity;
import com.brasalio.tatacliq.activities.QueMagazineExpandActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.activities.SplashActivity;
import com.brasalio.tatacliq.activities.UpdateAppActivity;
import com.brasalio.tatacliq.activities.WishListActivity;
import com.brasalio.tatacliq.activities.WriteReviewActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.inventa.InventaManager;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.dynamicComponent.CustomerCart;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.LoadingDialog;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.session.SessionState;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.visa.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * Base activity providing toolbar, cart badge, progress dialog and error handling.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity
{


   /**
    * Runs once when the class is loaded, before any subclass instance exists, so every AppCompat
    * view in every screen can load vector drawables from resources.
    */
   static
   {
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
   }

   /**
    * Assigned only by bindView. Subclasses that rely on the plain setContentView in onCreate leave
    * it null.
    */
   protected B dataBinding;
   public Toolbar mToolbar;
   /**
    * This flag and the ones below it are read by setToolbar and onCreateOptionsMenu. A subclass
    * must set them in field initializers or before calling super.onCreate or bindView, otherwise
    * the toolbar has already been built without them.
    */
   protected boolean hasToolbar = true;
   protected boolean showToolbarIcon = true;
   /**
    * When true, onCreateOptionsMenu wires up the magazine search view and updateCartBadge does
    * nothing.
    */
   public boolean queMagMenu;
   /**
    * Any one of these three menu flags makes onCreateOptionsMenu replace the bag item with the
    * custom action view that carries the count badge.
    */
   protected boolean isPdpMenu = false;
   protected boolean isPlpMenu = false;
   protected boolean isAvailExchangeMenu = false;
   /**
    * Swaps the back arrow for a cross. It is consulted only when setupAsChild is true.
    */
   protected boolean backCrossIcon = false;
   /**
    * Gives the toolbar a navigation icon that calls onBackPressed, and moves the toolbar icon
    * closer to it (5 dp instead of 24 dp).
    */
   protected boolean setupAsChild = false;
   /**
    * Selects the alternate toolbar layout in setToolbar and takes precedence over hasToolbar. In
    * this mode the two title-with-result text views are never looked up.
    */
   protected boolean isIntermediate = false;
   /**
    * Sent to the wishlist screen as an extra, cleared when that screen returns (request code
    * 1007), and required by mergeBuyNowCart unless the caller forces the merge.
    */
   protected boolean isBuyNowCheckout = false;
   /**
    * Respected only on the PDP, PLP and exchange menu path, where the bag item is hidden but its
    * action view is still built.
    */
   protected boolean hideMyBag = false;
   /**
    * Holds only the most recently created sheet. dismissBottomSheet and getBottomSheetDialog act
    * on that one.
    */
   private BottomSheetDialog bottomSheetDialog;
   public SearchView searchViewQueMag;
   /**
    * These two views are found only on the hasToolbar path of setToolbar, which is why
    * setToolbarTitleWithResult checks them for null.
    */
   private AppCompatTextView toolbar_icon_title, toolbar_result;

   /**
    * Registered in onResume and unregistered in onPause, so status changes are handled only while
    * the screen is in front. A missing extra counts as offline.
    */
   private final BroadcastReceiver networkStatusChangeBroadcastReceiver = new BroadcastReceiver()
   {
      @Override
      public void onReceive(final Context context, final Intent intent)
      {
         if (intent.getBooleanExtra("IS_NETWORK_CONNECTED", false))
         {
            doOnOnlineTasks();
         }
         else
         {
            doOnOfflineTasks();
         }
         // Runs after either branch. The base implementation does nothing.
         tryReconnectToNetwork();
      }
   };

   //cart
   public Menu menu;
   /**
    * The count view inside the bag action layout. updateCartBadge looks it up again on every call,
    * so it follows the current menu.
    */
   public TextView cartBadge;

   //toolbar
   public Drawable badgeDrawable;
   /**
    * These icons are mutated when the menu is built, so tinting these instances later does not
    * change the same drawable used elsewhere in the app.
    */
   public Drawable searchDrawable;
   public Drawable myBagDrawable;
   public Drawable myWishListDrawable;
   /**
    * Set by setToolbar only when setupAsChild is true, to the cross or back icon chosen there.
    */
   public Drawable upArrowDrawable;
   public TextView toolbarTitle;
   public ImageView toolbarIcon;
   /**
    * The title-with-result layout. setToolBarTitle hides it and setToolbarTitleWithResult shows
    * it.
    */
   private LinearLayout llToolbarWithResult;
   /**
    * The single loading dialog. Each showProgressHUD call dismisses and discards the previous one
    * before creating a new dialog.
    */
   private LoadingDialog smoothProgressBar;
   //show toast
   private Toast toast;
   /**
    * When the user cancels the loading dialog, it is only dismissed. Compare the listener in
    * showProgressHUDFinishActivityOnBackPressed, which also finishes the screen.
    */
   private final DialogInterface.OnCancelListener progressBarCancelListener = this::onProgressBarCancelled;
   /**
    * Only one listener is held. It gets counts from the screen-level bag fetch, and an empty
    * CartCount when no cart is stored.
    */
   private CartCountListener onCartLoadListener;
   /**
    * This flag and the next are cleared on a forced logout.
    */
   protected boolean cliqCashAvailable;
   protected boolean couponsAvailable;

   protected abstract String getTagName();

   /**
    * Passed to setContentView in onCreate. Subclasses that later call bindView replace that
    * layout.
    */
   protected abstract int getLayoutResource();

   /**
    * Called from the network status receiver when the broadcast reports a connection.
    */
   protected abstract void doOnOnlineTasks();

   protected abstract void doOnOfflineTasks();

   /**
    * Hook run after every network status broadcast, whether online or offline. The default does
    * nothing.
    */
   protected void tryReconnectToNetwork()
   {
   }

   /**
    * A null or empty title leaves the title view's text from the layout unchanged.
    */
   protected abstract String getToolbarTitle();

   /**
    * Replaces the hierarchy that onCreate set with a data-binding inflated one. It then runs
    * setToolbar again so the toolbar fields point at views in the new hierarchy instead of the
    * discarded ones.
    */
   protected B bindView(final int layoutResourceId)
   {
      dataBinding = DataBindingUtil.inflate(getLayoutInflater(), layoutResourceId, null, false);
      setContentView(dataBinding.getRoot());
      setToolbar();
      return dataBinding;
   }

   private void onProgressBarCancelled(final DialogInterface dialogInterface)
   {
      hideProgressHUD();
   }

   /**
    * Uses the toolbar's window token, so mToolbar must already be set. A missing input method
    * service is ignored.
    */
   private void hideKeyboardFromToolbar()
   {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      if (imm != null)
      {
         imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
      }
   }

   private void onNavigationIconClicked(View view)
   {
      onBackPressed();
   }

   /**
    * On API 21 and above, makes the status bar transparent. setStatusBarColor has effect only when
    * the window draws the system bar backgrounds, so that flag is added first.
    */
   public void changeStatusBarColor()
   {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
         Window window = getWindow();
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(Color.TRANSPARENT);
      }
   }

   /**
    * Default dismiss action for bottom sheets. It posts the keyboard hiding 20 ms later on the
    * toolbar's queue instead of running it inside the dismiss callback.
    */
   private void onBottomSheetDismissed(final DialogInterface dialog)
   {
      mToolbar.postDelayed(this::hideKeyboardFromToolbar, 20);
   }

   /**
    * Request code 1007 is the one the wishlist menu item starts with. The buy-now flag is cleared
    * whatever result code comes back.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      // returning from the wishlist opened by the wishlist menu item
      if (requestCode == 1007)
      {
         isBuyNowCheckout = false;
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Portrait is forced only below API 26. From Android O onward the orientation is left to the
      // manifest and theme.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
      {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      setContentView(getLayoutResource());

      // The splash and main screens skip the application-property check. Every other screen runs
      // it on each creation.
      if (!(this instanceof SplashActivity || this instanceof MainActivity))
      {
         checkApplicationProperties();
      }
      // The cart receiver lives from here until onDestroy, unlike the network receiver, which is
      // tied to resume and pause.
      LocalBroadcastManager.getInstance(this).
         registerReceiver(cartUpdatedBroadcastReceiver, new IntentFilter("BROADCAST_CART_UPDATED"));
      setToolbar();
   }

   /**
    * A menu resource of -1 (the default) means this base class inflates nothing: it only stores
    * the menu, refreshes the badge on some screens and returns super's result. With a resource,
    * the menu is inflated, the bag, wishlist and magazine search items are shown if present, and
    * true is returned so the menu is displayed.
    */
   @SuppressLint("PrivateResource")
   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      final int menuResource = getMenuResource();
      if (menuResource > -1)
      {
         // findItem returns null for ids the inflated menu lacks, so null entries are skipped
         // below.
         final List<MenuItem> items = new ArrayList<>(3);
         getMenuInflater().inflate(menuResource, menu);


         MenuItem myBag;

         this.menu = menu;

         items.add(menu.findItem(R.id.action_my_bag));
         items.add(menu.findItem(R.id.action_wishlist));
         items.add(menu.findItem(R.id.action_search_que_magazine));

         for (final MenuItem item : items)
         {
            if (item != null)
            {
               item.setVisible(true);
            }
         }
         if (isPdpMenu || isPlpMenu || isAvailExchangeMenu)
         {
            // Menus using these flags must contain the bag item, because the findItem result is
            // used without a null check. A click on the action view opens the bag screen.
            myBag = menu.findItem(R.id.action_my_bag);
            if (hideMyBag)
            {
               myBag.setVisible(false);
            }
            myBag.setActionView(R.layout.menu_my_bag);

            View view = myBag.getActionView();
            view.setOnClickListener(new SafeClickListener()
            {
               @Override
               public void onSafeClick(View view)
               {
                  Intent myBagIntent = new Intent(getBaseContext(), MyBagActivity.class);
                  startActivity(myBagIntent);
               }
            });

            // The badge text view is stored so updateCartBadge and getBagCount can set the count
            // on it.
            this.cartBadge = view.findViewById(R.id.myBagCount);
            ImageView shopingBag = view.findViewById(R.id.shopingBag);
            // Listing and exchange screens show the red bag icon instead of the layout's default
            // icon.
            if (this instanceof ProductListingActivity)
            {
               shopingBag.setImageResource(R.drawable.ic_my_bag_go_red);

            }
            if (this instanceof AvailExchangeActivity)
            {
               shopingBag.setImageResource(R.drawable.ic_my_bag_go_red);
            }
            myBagDrawable = shopingBag.getDrawable();
            if (myBagDrawable != null)
            {
               myBagDrawable.mutate();
            }

            badgeDrawable = cartBadge.getBackground();
            if (badgeDrawable != null)
            {
               badgeDrawable.mutate();
            }

            // Positions 0 and 1 are taken to be the search and wishlist items, so the item order
            // in these menu resources must stay the same.
            MenuItem searchItem = this.menu.getItem(0);
            searchDrawable = searchItem.getIcon();
            if (searchDrawable != null)
            {
               searchDrawable.mutate();
            }
            MenuItem wishlistItem = this.menu.getItem(1);
            myWishListDrawable = wishlistItem.getIcon();
            if (myWishListDrawable != null)
            {
               myWishListDrawable.mutate();
            }

            // The menu and badge exist only from this point, so this is the first moment a count
            // can be shown.
            updateCartBadge();
         }
         if (queMagMenu)
         {
            final MenuItem searchQueMagazine = menu.findItem(R.id.action_search_que_magazine);
            // The magazine search item's action view must be an AppCompat SearchView for this cast
            // to succeed.
            searchViewQueMag = (SearchView) searchQueMagazine.getActionView();
            SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
            if (null != searchManager)
            {
               // Connects the search view to this activity's searchable configuration, as returned
               // by the system search service.
               searchViewQueMag.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }
            // Only the two magazine screens get listeners, and they must implement the SearchView
            // query and suggestion listener interfaces for these casts to succeed.
            if (this instanceof QueMagazineActivity)
            {
               searchViewQueMag.setOnQueryTextListener((QueMagazineActivity) this);
               searchViewQueMag.setOnSuggestionListener((QueMagazineActivity) this);
            }

            else if (this instanceof QueMagazineExpandActivity)
            {
               searchViewQueMag.setOnQueryTextListener((QueMagazineExpandActivity) this);
               searchViewQueMag.setOnSuggestionListener((QueMagazineExpandActivity) this);
            }
            searchViewQueMag.setQueryHint(getString(R.string.search_hint_que_magazine));
            // dropdown background of the search suggestions
            AutoCompleteTextView searchTextView = searchViewQueMag
               .findViewById(R.id.search_src_text);

            if (searchTextView != null)
            {
               searchTextView.setDropDownBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.abc_popup_background_mtrl_mult));
               // the field's own box, as the search screen's field has
               searchTextView.setBackgroundResource(R.drawable.bg_white_grey_border);
            }

         }
      }
      else
      {
         // The menu is stored even though nothing was inflated here, so screens whose own code
         // fills it can still have their badge updated.
         this.menu = menu;
         if (this instanceof WishListActivity ||
            this instanceof MainActivity ||
            this instanceof OtherSellerActivity ||
            this instanceof ProductListingActivity || this instanceof WriteReviewActivity)
         {
            updateCartBadge();
         }

         return super.onCreateOptionsMenu(menu);
      }
      return true;
   }

   /**
    * Dismisses the sheet and loader so no dialog outlives the window, then drops the cart receiver
    * that onCreate registered.
    */
   @Override
   protected void onDestroy()
   {
      dismissBottomSheet();
      hideProgressHUD();
      LocalBroadcastManager.getInstance(this).
         unregisterReceiver(cartUpdatedBroadcastReceiver);
      super.onDestroy();
      if (this.smoothProgressBar != null && this.smoothProgressBar.isShowing())
      {
         this.smoothProgressBar.dismiss();
      }
   }

   /**
    * Returns true for the four ids handled here. Any other id goes to super, so fragment menu
    * items reach their fragments.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      switch (item.getItemId())
      {
         case R.id.action_wishlist:
            if (this instanceof MainActivity)
            {
               // The wishlist click is tracked only when it comes from the main screen.
               AnalyticsTracker.trackLinkClick("Home Screen", "Home", "WishlistClick");

            }
            //if user not loggedIn start Join screen else go to Wishlist
            if (!GeneralUtils.isUserLoggedIn(HttpService.getInstance().getAppCustomer()))
            {
               // The preference defaults to true, which selects the mobile-login screen through
               // the join-screen helper. When it is false, the classic login screen starts
               // directly. Both intents carry the wishlist action and bring an existing instance
               // to the front.
               if (AppPreferences.getInstance(getBaseContext()).getBoolean("is_MPL_Android_MNL_Login_True_V1", true))
               {
                  Intent intent = new Intent(getBaseContext(), ActivityMobileLogin.class);
                  intent.setAction("INTENT_PARAM_WISHLIST");
                  intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
                  intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
                  intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                  GeneralUtils.showJoinScreenForActivity(this, null, false, 0, intent);
               }
               else
               {
                  Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                  intent.setAction("INTENT_PARAM_WISHLIST");
                  intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
                  intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
                  intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                  startActivity(intent);
               }
            }
            else
            {
               // Logged-in users open the wishlist for a result, so that onActivityResult can
               // clear the buy-now flag when they return.
               Intent wishlistIntent = new Intent(getBaseContext(), WishListActivity.class);
               wishlistIntent.putExtra("is_buy_now_checkout", isBuyNowCheckout);
               startActivityForResult(wishlistIntent, 1007);
            }
            break;

         case R.id.action_search_menu:
            // Keeps the search screen from stacking another copy of itself.
            if (!(this instanceof SearchActivity))
            {
               Intent intent = new Intent(this, SearchActivity.class);
               intent.setAction("action_voice_search");
               startActivity(intent);
            }
            break;

         case R.id.action_my_bag:
            // The source extra is always "Home Screen", whichever screen opened the bag.
            Intent myBagIntent = new Intent(getBaseContext(), MyBagActivity.class);
            myBagIntent.putExtra("INTENT_SOURCE_TO_MY_BAG", "Home Screen");
            startActivity(myBagIntent);
            break;

         case R.id.action_search_que_magazine:
            if (!(this instanceof QueMagazineActivity)) //QueMagazineActivity has its own listener
            {
               Intent queSearchIntent = new Intent(this, SearchActivity.class);
               startActivity(queSearchIntent);
            }
            break;

         default:
            // items of the screens' fragments (the home toolbar's search) go on to them
            return super.onOptionsItemSelected(item);

      }
      return true;

   }

   /**
    * Does nothing when no sheet was created or it is already hidden.
    */
   public void dismissBottomSheet()
   {
      if (this.bottomSheetDialog != null && this.bottomSheetDialog.isShowing())
      {
         this.bottomSheetDialog.dismiss();
      }
   }

   /**
    * Undoes the analytics setup and the network receiver registration from onResume, keeping the
    * two calls paired.
    */
   @Override
   protected void onPause()
   {
      super.onPause();
      GeneralUtils.resetAnalytics();
      LocalBroadcastManager.getInstance(this).unregisterReceiver(networkStatusChangeBroadcastReceiver);
   }

   /**
    * On the bag screen, the wishlist item is shown only to logged-in users. The stored menu is
    * used, so nothing happens before onCreateOptionsMenu.
    */
   @Override
   public boolean onPrepareOptionsMenu(Menu menu)
   {
      //for my bag activity to hide wishlist menu when logged out

      if (this instanceof MyBagActivity && this.menu != null)
      {
         final MenuItem wishlistMenu = this.menu.findItem(R.id.action_wishlist);
         if (wishlistMenu != null)
         {
            wishlistMenu.setVisible(GeneralUtils.isUserLoggedIn(HttpService.getInstance().getAppCustomer()));
         }
         return super.onPrepareOptionsMenu(this.menu);
      }
      return super.onPrepareOptionsMenu(menu);
   }


   @Override
   protected void onStop()
   {
      super.onStop();
   }

   /**
    * When the user comes back to one of these screens, the badge is refetched, with PDP names used
    * only for error tracking. The product detail screen is not in this list. It refreshes through
    * the cart broadcast instead.
    */
   @Override
   protected void onRestart()
   {
      super.onRestart();
      if (this instanceof WishListActivity ||
         this instanceof MainActivity ||
         this instanceof OtherSellerActivity ||
         this instanceof ProductListingActivity ||
         this instanceof WriteReviewActivity ||
         this instanceof AvailExchangeActivity)
      {
         updateCartBadge(null, "product details:", "PDP");
      }
   }

   /**
    * Hides the title-with-result layout and sets the plain title. toolbarTitle must have been
    * found by setToolbar, since it is not null-checked. A null title leaves the text unchanged,
    * and toolbarTitle's visibility is not changed here.
    */
   public void setToolBarTitle(final String title)
   {
      if (llToolbarWithResult != null)
      {
         llToolbarWithResult.setVisibility(View.GONE);
      }
      if (title != null)
         this.toolbarTitle.setText(title);

   }

   /**
    * Shows the title-with-result layout and hides the plain title. An empty icon title or result
    * keeps the previous text of that view.
    */
   public void setToolbarTitleWithResult(String iconTitle, String result)
   {


      if (llToolbarWithResult != null)
      {
         llToolbarWithResult.setVisibility(View.VISIBLE);
      }
      if (toolbarTitle!=null)
      {
         toolbarTitle.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(iconTitle))
      {
         if (toolbar_icon_title != null)
         {
            toolbar_icon_title.setText(iconTitle);
         }

      }

      if (!TextUtils.isEmpty(result))
      {
         if (toolbar_result != null)
         {
            toolbar_result.setText(result);
         }
      }


   }


   /**
    * Turns analytics back on, rechecks whether the bag screen's wishlist item should show for the
    * current login state, and starts listening for network status. The intent action must match
    * the one the network status sender uses.
    */
   @Override
   protected void onResume()
   {
      super.onResume();
      GeneralUtils.setupAnalytics();
      //menu for my bag should be visible based on login
      if (this.menu != null && this instanceof MyBagActivity)
      {
         final MenuItem wishlistMenu = this.menu.findItem(R.id.action_wishlist);
         if (wishlistMenu != null)
         {
            wishlistMenu.setVisible(GeneralUtils.isUserLoggedIn(HttpService.getInstance().getAppCustomer()));
         }
      }
      LocalBroadcastManager.getInstance(this).
         registerReceiver(networkStatusChangeBroadcastReceiver, new IntentFilter("com.brasalio.tatacliq.receiver.NetworkStatus"));
   }


   /**
    * The Handler is bound to the calling thread's looper, which is the main thread in this class.
    * Nothing cancels the post, so the intent starts after the delay even if the screen has begun
    * finishing.
    */
   protected void startActivityWithDelay(final Intent intent, final int delayPeriod)
   {
      new Handler().postDelayed(() -> launchActivityIntent(intent), delayPeriod);
   }

   private void launchActivityIntent(final Intent intent)
   {
      startActivity(intent);
   }

   /**
    * Asks the server for three properties. Request errors and a null or empty list are ignored.
    * The loop stores the LTV flag right away, while the system-down and update decisions wait
    * until every property has been read.
    */
   private void checkApplicationProperties()
   {
      final String[] propertyKeys = new String[]{"SYSTEM_DOWN_ANDROID", "FORCE_UPDATE_APP_RANGE_ANDROID", "isCheckLtvEnabled"};
      HttpService.getInstance().getApplicationProperties(propertyKeys).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Observer<ApplicationPropertyList>()
         {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(ApplicationPropertyList applicationPropertyList)
            {

               if (applicationPropertyList == null || GeneralUtils.isNullOrEmpty(applicationPropertyList.getApplicationProperties()))
               {
                  return;
               }

               try
               {

                  // Defaults for absent properties. The range "0:0" matches only version code 0,
                  // so a missing range never forces an update.
                  boolean isSystemDowFlag = false;
                  String forceUpdateRange = "0:0";
                  for (final ApplicationProperty property : applicationPropertyList.getApplicationProperties())
                  {
                     switch (property.getName())
                     {
                        case "SYSTEM_DOWN_ANDROID":
                           isSystemDowFlag = Boolean.parseBoolean(property.getValue());
                           break;
                        case "FORCE_UPDATE_APP_RANGE_ANDROID":
                           forceUpdateRange = property.getValue();
                           break;
                        case "isCheckLtvEnabled":
                           AppPreferences.getInstance(getApplicationContext()).putBoolean2("PREF_IS_CHECK_LTV_ENABLED", Boolean.parseBoolean(property.getValue()));
                           break;
                        default:
                           break;
                     }
                  }

                  // The range is "min:max", inclusive on both ends. For example, "100:120" forces
                  // an update for version code 110 and does nothing for 121. A value without a
                  // colon or with non-numeric parts throws, and the catch below only logs it.
                  final int appVersionCode = GeneralUtils.getPackageInfo2(BaseActivity.this).versionCode;
                  final String[] forceUpdateVersions = forceUpdateRange.split(":");

                  // System down takes precedence over a forced update. Only one of the two screens
                  // is started.
                  if (isSystemDowFlag)
                  {
                     final Intent appDownIntent = new Intent(BaseActivity.this, AppDownActivity.class);
                     // The target screen is started splashDuration plus 100 ms after the response
                     // arrives.
                     startActivityWithDelay(appDownIntent, AppFlags.splashDuration + 100);
                  }
                  else if (appVersionCode >= Integer.parseInt(forceUpdateVersions[0]) && appVersionCode <= Integer.parseInt(forceUpdateVersions[1]))
                  {
                     Intent toAppUpdateScreen = new Intent(BaseActivity.this, UpdateAppActivity.class);
                     toAppUpdateScreen.putExtra("IS_FORCE_UPDATE", true);
                     startActivityWithDelay(toAppUpdateScreen, AppFlags.splashDuration + 100);
                  }

               }
               catch (Exception ex)
               {
                  GeneralUtils.logError(BaseActivity.this, ex);
               }
            }

            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onComplete()
            {
            }
         }
      );
   }

   /**
    * Requires mToolbar, so it must be called after setToolbar has run.
    */
   protected void setNavIcon(int drawable)
   {
      mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, drawable));
   }

   /**
    * Has three modes: intermediate (alternate title, no result views), standard toolbar, or
    * nothing when hasToolbar is false. Any exception, such as a missing view in the layout, is
    * logged and leaves the toolbar fields partly assigned.
    */
   public void setToolbar()
   {
      try
      {
         if (isIntermediate)
         {
            mToolbar = findViewById(R.id.toolbar);
            this.toolbarTitle = findViewById(R.id.toolbarTitleIntermediate);
            this.toolbarIcon = findViewById(R.id.toolbarIcon);
            llToolbarWithResult = (LinearLayout) findViewById(R.id.llToolbarWithResult);
            // The intermediate layout must contain this view. Otherwise the null dereference is
            // caught by the catch below.
            llToolbarWithResult.setVisibility(View.GONE);
            String title = getToolbarTitle();
            if (!TextUtils.isEmpty(title))
            {
               this.toolbarTitle.setText(title);
            }
            // The action bar's own title, home and up display are switched off because the
            // layout's title view and the toolbar navigation icon are used instead.
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
               actionBar.setDisplayHomeAsUpEnabled(false);
               actionBar.setDisplayShowTitleEnabled(false);
               actionBar.setDisplayShowHomeEnabled(false);
            }
            if (toolbarIcon != null)
            {
               toolbarIcon.setOnClickListener(new SafeClickListener()
               {
                  @Override
                  public void onSafeClick(View v)
                  {
                     goToHome();
                  }
               });
            }
         }
         else if (hasToolbar)
         {
            mToolbar = findViewById(R.id.toolbar);
            this.toolbarTitle = findViewById(R.id.toolbarTitle);
            this.toolbarIcon = findViewById(R.id.toolbarIcon);
            llToolbarWithResult = (LinearLayout) findViewById(R.id.llToolbarWithResult);
            toolbar_icon_title = findViewById(R.id.toolbar_icon_title);
            toolbar_result = findViewById(R.id.toolbar_result);
            String title = getToolbarTitle();
            if (!TextUtils.isEmpty(title))
            {
               this.toolbarTitle.setText(title);
            }
            setSupportActionBar(mToolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
               actionBar.setDisplayHomeAsUpEnabled(false);
               actionBar.setDisplayShowTitleEnabled(false);
               actionBar.setDisplayShowHomeEnabled(false);
            }
            // For child screens the icon precedence is: cross if backCrossIcon, then the black
            // back icon on PDP menus, then the search screen's arrow, otherwise the default back
            // icon.
            if (setupAsChild)
            {
               Drawable icon = null;
               if (null != toolbarIcon)
               {
                  if (this.showToolbarIcon)
                  {
                     GeneralUtils.setMargins2(toolbarIcon, GeneralUtils.dipToPixels(getBaseContext(), 5), 0, 0, 0);
                     toolbarIcon.setVisibility(View.VISIBLE);
                  }
                  else
                  {
                     toolbarIcon.setVisibility(View.GONE);
                  }
               }
               if (backCrossIcon)
               {
                  icon = ContextCompat.getDrawable(this, R.drawable.ic_cross);
               }
               else
               {
                  if (this.isPdpMenu)
                  {
                     icon = ContextCompat.getDrawable(this, com.brasalio.tatacliq.R.drawable.ic_back_icon_black);
                  }
                  else if (this instanceof SearchActivity)
                  {
                     icon = ContextCompat.getDrawable(this, R.drawable.ic_back_arrow);
                  }
                  else
                  {
                     icon = ContextCompat.getDrawable(this, com.brasalio.tatacliq.R.drawable.ic_back_icon);
                  }
               }
               upArrowDrawable = icon;
               if (upArrowDrawable != null)
               {
                  upArrowDrawable.mutate();
               }
               mToolbar.setNavigationIcon(upArrowDrawable);
               // An empty content description replaces the toolbar's default navigation label.
               mToolbar.setNavigationContentDescription("");
               mToolbar.setNavigationOnClickListener(this::onNavigationIconClicked);
            }
            else
            {
               // Top-level screens have no navigation icon, so the toolbar icon gets a 24 dp left
               // margin instead of 5 dp.
               if (null != this.toolbarIcon)
               {
                  if (this.showToolbarIcon)
                  {
                     this.toolbarIcon.setVisibility(View.VISIBLE);
                     GeneralUtils.setMargins2(toolbarIcon, GeneralUtils.dipToPixels(getBaseContext(), 24), 0, 0, 0);
                  }
                  else
                  {
                     this.toolbarIcon.setVisibility(View.GONE);
                  }
               }
            }

            if (toolbarIcon != null)
            {
               toolbarIcon.setOnClickListener(new SafeClickListener()
               {
                  @Override
                  public void onSafeClick(View v)
                  {
                     goToHome();
                  }
               });
            }
         }

      }
      catch (Exception ex)
      {
         GeneralUtils.logError(this, ex);
      }
   }

   /**
    * A style of -1 selects the default bottom-sheet style. A null listener falls back to the
    * keyboard-hiding dismiss handler, but no dismiss listener is set at all when the window is
    * null. The sheet is stored in any case but shown only if the activity is not finishing.
    */
   public void showBottomSheet(View view, DialogInterface.OnDismissListener listener, int style)
   {

      this.bottomSheetDialog = new BottomSheetDialog(this, style == -1 ? R.style.BottomSheetDialog : style);
      this.bottomSheetDialog.setContentView(view);
      if (bottomSheetDialog.getWindow() != null)
      {
         this.bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
         this.bottomSheetDialog.setOnDismissListener(listener != null ? listener : this::onBottomSheetDismissed);
      }
      if (!isFinishing())
         bottomSheetDialog.show();
   }

   public void showBottomSheet(View view)
   {
      showBottomSheet(view, null, -1);
   }

   /**
    * Dismisses the dialog but keeps the reference. Exceptions from dismissing, for example after
    * the window is gone, are logged rather than thrown.
    */
   public void hideProgressHUD()
   {
      try
      {
         if (smoothProgressBar != null && smoothProgressBar.isShowing())
         {
            smoothProgressBar.dismiss();
         }
      }
      catch (Exception e)
      {
         GeneralUtils.logError(getBaseContext(), e);
      }

   }

   /**
    * Does nothing while finishing. Any previous dialog is dismissed and dropped, and a fresh one
    * is made through LoadingDialog.createLoadingDialog with the given cancel setting and the
    * hide-on-cancel listener.
    */
   public void showProgressHUD(boolean canceledOnTouchOutside)
   {
      try
      {
         if (isFinishing())
         {
            return;
         }
         if (this.smoothProgressBar != null)
         {
            hideProgressHUD();
            this.smoothProgressBar = null;
         }
         if (this.smoothProgressBar == null)
         {
            this.smoothProgressBar = LoadingDialog.createLoadingDialog(this, canceledOnTouchOutside, progressBarCancelListener, false);
         }
         else
         {
            smoothProgressBar.setCancelable(canceledOnTouchOutside);
            smoothProgressBar.setOnCancelListener(progressBarCancelListener);
            smoothProgressBar.show();
         }
      }
      catch (Exception e)
      {
         GeneralUtils.logError(getBaseContext(), e);
      }


   }

   /**
    * Same flow as showProgressHUD, except that cancelling the dialog finishes the activity.
    */
   public void showProgressHUDFinishActivityOnBackPressed(boolean canceledOnTouchOutside)
   {
      try
      {
         if (isFinishing())
         {
            return;
         }
         if (this.smoothProgressBar != null)
         {
            hideProgressHUD();
            this.smoothProgressBar = null;
         }
         final DialogInterface.OnCancelListener finishActivityProgressBarCancelListener = dialogInterface -> finishOnProgressCancel(dialogInterface);
         if (this.smoothProgressBar == null)
         {

            this.smoothProgressBar = LoadingDialog.createLoadingDialog(this, canceledOnTouchOutside, finishActivityProgressBarCancelListener, false);
         }
         else
         {
            smoothProgressBar.setCancelable(canceledOnTouchOutside);
            smoothProgressBar.setOnCancelListener(finishActivityProgressBarCancelListener);
            smoothProgressBar.show();
         }
      }
      catch (Exception e)
      {
         GeneralUtils.logError(getBaseContext(), e);
      }


   }

   /**
    * Finishes first, then dismisses the dialog so it does not remain on the window being torn
    * down.
    */
   private void finishOnProgressCancel(final DialogInterface dialogInterface)
   {
      finish();
      hideProgressHUD();
   }

   /**
    * Convenience form with no inline TextView, so the message always goes to a toast.
    */
   public void displayToastWithTrackError(final String message,
                                          final int duration,
                                          final String screenName, boolean isClientSideFrom,
                                          boolean trackable,
                                          String sectionName)
   {
      displayToastWithTrackError(message, duration, screenName, isClientSideFrom, trackable, null, sectionName);
   }

   /**
    * An empty message or a finishing activity means nothing is shown or tracked. With a TextView
    * the message is shown inline. Otherwise the previous toast is cancelled, so messages replace
    * each other instead of queuing. Tracking sends the saved pin code (or the given default), plus
    * a client-side or server-side label.
    */
   public void displayToastWithTrackError(final String message,
                                          final int duration,
                                          final String screenName, boolean isClientSideFrom,
                                          boolean trackable, TextView tvErrorToDisplay,
                                          final String sectionNameForTracking)
   {
      if (!TextUtils.isEmpty(message) && (!isFinishing()))
      {
         if (tvErrorToDisplay != null)
         {
            tvErrorToDisplay.setText(message);
         }
         else
         {
            if (toast != null)
            {
               toast.cancel();
            }
            toast = Toast.makeText(getApplicationContext(), message, duration);
            toast.show();
         }
         if (trackable)
         {
            AnalyticsTracker.trackError(getApplicationContext(), screenName, sectionNameForTracking, AppPreferences.getInstance(getApplicationContext()).getString2("saved_pin_code", "110001"), false, isClientSideFrom ? "client side" : "server side", message);

         }
      }
   }

   /**
    * Convenience form with no inline TextView, which adds the API name and status code to the
    * tracked error.
    */
   public void displayToastWithTrackErrorWithAPIName(final String message,
                                                     final int duration,
                                                     final String screenName, boolean isClientSideFrom,
                                                     boolean trackable,
                                                     final String sectionNameForTracking, String apiNameTracking, String statusCodeTracking)
   {
      displayToastWithTrackErrorWithAPIName(message, duration, screenName, isClientSideFrom, trackable, null, sectionNameForTracking, apiNameTracking, statusCodeTracking);
   }

   /**
    * Same rules as displayToastWithTrackError, but the error is tracked through trackApiError with
    * the API name and HTTP status code.
    */
   public void displayToastWithTrackErrorWithAPIName(final String message,
                                                     final int duration,
                                                     final String screenName, boolean isClientSideFrom,
                                                     boolean trackable, TextView tvErrorToDisplay,
                                                     final String sectionNameForTracking, String apiNameTracking, String statusCodeTracking)
   {
      if (!TextUtils.isEmpty(message) && (!isFinishing()))
      {
         if (tvErrorToDisplay != null)
         {
            tvErrorToDisplay.setText(message);
         }
         else
         {
            if (toast != null)
            {
               toast.cancel();
            }
            toast = Toast.makeText(getApplicationContext(), message, duration);
            toast.show();
         }
         if (trackable)
         {
            AnalyticsTracker.trackApiError(getApplicationContext(), screenName, sectionNameForTracking, AppPreferences.getInstance(getApplicationContext()).getString2("saved_pin_code", "110001"), false, isClientSideFrom ? "client side" : "server side", message, apiNameTracking, statusCodeTracking);

         }
      }
   }

   /**
    * The snackbar is shown even for an empty message, while tracking requires a non-empty message
    * and trackable set to true.
    */
   public void showSnackBarWithTrackError(final View parentView, final String message,
                                          final int duration,
                                          final String screenName, boolean isClientSideFrom,
                                          boolean trackable, String sectionName)
   {
      if (!isFinishing())
      {
         Snackbar.make(parentView, message, duration).show();
         if (!TextUtils.isEmpty(message) && trackable)
         {
            //Note: Pincode is tracked from saved_pin_code
            AnalyticsTracker.trackError(getApplicationContext(), screenName, sectionName, AppPreferences.getInstance(getApplicationContext()).getString2("saved_pin_code", "110001"), false, isClientSideFrom ? "client side" : "server side", message);
         }
      }

   }

   /**
    * Same as showSnackBarWithTrackError, with the API name and status code added to the tracked
    * error.
    */
   public void showSnackBarWithTrackErrorWithAPIName(final View parentView, final String message,
                                                     final int duration,
                                                     final String screenName, boolean isClientSideFrom,
                                                     boolean trackable, String sectionName, String apiName, String statusCode)
   {
      if (!isFinishing())
      {
         Snackbar.make(parentView, message, duration).show();
         if (!TextUtils.isEmpty(message) && trackable)
         {
            //Note: Pincode is tracked from saved_pin_code
            AnalyticsTracker.trackApiError(getApplicationContext(), screenName, sectionName, AppPreferences.getInstance(getApplicationContext()).getString2("saved_pin_code", "110001"), false, isClientSideFrom ? "client side" : "server side", message, apiName, statusCode);
         }
      }

   }

   /**
    * Maps a request URL to a short API name by substring, and the first matching check wins. For
    * example, ".../mpl/products/productDetails/123" gives "productDetails". The later plain
    * "voucherSequence" and "bagCount_V2" checks catch URLs that lack the slash or question mark
    * the earlier checks need. No match, or an empty URL, gives "", and a null URL throws.
    */
   public String getAPIName(String url)
   {
      if (url.isEmpty())
      {
         return "";
      }
      if (url.contains("productDetails") || url.contains("mpl/products/productDetails"))
      {
         return "productDetails";
      }
      else if (url.contains("/searchProducts") || url.contains("mpl/products/searchProducts"))
      {
         return "searchProducts";
      }
      else if (url.contains("cartDetails"))
      {
         return "cartDetails";
      }
      else if (url.contains("/getProductInfo?"))
      {
         return "getProductInfo";
      }
      else if (url.contains("/voucherSequence?"))
      {
         return "voucherSequence";
      }
      else if (url.contains("/bagCount_V2?"))
      {
         return "bagCount_V2";
      }
      else if (url.contains("/expressBuy?"))
      {
         return "expressBuy";
      }
      else if (url.contains("/mergeBuyNowCart?"))
      {
         return "mergeBuyNowCart";
      }
      else if (url.contains("applyVouchers"))
      {
         return "applyVouchers";
      }
      else if (url.contains("/carts?"))
      {
         return "carts";
      }
      else if (url.contains("/getEDD?"))
      {
         return "getEDD";
      }
      else if (url.contains("checkPincode"))
      {
         return "checkPincode";
      }
      else if (url.contains("/collectPaymentOrder?"))
      {
         return "collectPaymentOrder";
      }
      else if (url.contains("/productAdditionToCart_V1?"))
      {
         return "productAdditionToCart_V1";
      }
      else if (url.contains("/displayCouponOffers?"))
      {
         return "displayCouponOffers";
      }
      else if (url.contains("/getCoupons?"))
      {
         return "getCoupons";
      }
      else if (url.contains("/forgottenpasswordtokens/customerForgotPassword"))
      {
         return "customerForgotPassword";
      }
      else if (url.contains("mpl/getEMIDetails"))
      {
         return "getEMIDetails";
      }
      else if (url.contains("/sizeGuide?"))
      {
         return "sizeGuide";
      }
      else if (url.contains("forgottenpasswordtokens/forgotPasswordOTPVerification"))
      {
         return "forgotPasswordOTPVerification";
      }
      else if (url.contains("api.telrinor.com"))
      {
         return "msd";
      }
      else if (url.contains("marketplacewebservices/v2/mpl/cms/defaultpage"))
      {
         return "defaultPage";
      }
      else if (url.contains("oauth/token"))
      {
         return "oauthToken";
      }
      else if (url.contains("voucherSequence"))
      {
         return "voucherSequence";
      }
      else if (url.contains("bagCount_V2"))
      {
         return "bagCount_V2";
      }
      else if (url.contains("returnProductDetails"))
      {
         return "returnProductDetails";
      }
      else if (url.contains("orderhistorylist_V1"))
      {
         return "orderhistorylist_V1";
      }
      else if (url.contains("egvProductInfo"))
      {
         return "egvProductInfo";
      }
      else if (url.contains("addProductInWishlist"))
      {
         return "addProductInWishlist";
      }
      else if (url.contains("updateReturnReasonGetReturnType"))
      {
         return "updateReturnReasonGetReturnType";
      }
      else
      {
         return "";
      }
   }

   /**
    * Only acts when a view has focus and the input method is active. The focused view's window
    * token is used.
    */
   public void hideSoftKeypad()
   {
      final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputManager != null && this.getCurrentFocus() != null && inputManager.isActive())
      {
         inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
      }
   }

   /**
    * Requests an implicit keyboard for the focused view. Without a focused view nothing happens.
    */
   public void showKeyboard()
   {
      final View view = this.getCurrentFocus();
      final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (view != null && inputManager != null)
      {
         inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
      }
   }


   public BottomSheetDialog getBottomSheetDialog()
   {
      return bottomSheetDialog;
   }

   public List<Fragment> getFragmentList()
   {
      return getSupportFragmentManager().getFragments();
   }

   public Toolbar getToolbar()
   {
      return mToolbar;
   }

   /**
    * The last fragment in the manager's list that reports itself visible wins. Null is returned
    * when none is visible.
    */
   public Fragment getVisibleFragment()
   {
      Fragment currentFragment = null;
      List<Fragment> fragmentList = getFragmentList();
      if (fragmentList != null)
      {
         for (Fragment fragment : fragmentList)
         {
            if (fragment != null && fragment.isVisible())
            {
               currentFragment = fragment;
            }
         }
      }
      return currentFragment;

   }

   /**
    * CLEAR_TOP brings an existing main screen to the top and removes the screens above it. The
    * "showHome" action is set for the main screen to read. Any other screen finishes itself before
    * starting the intent.
    */
   public void goToHome()
   {
      Intent intent = new Intent(this, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setAction("showHome");
      if (!(this instanceof MainActivity))
      {
         finish();
      }
      startActivity(intent);


   }

   /**
    * Convenience form that shows messages as a toast instead of in a TextView.
    */
   public boolean handleRetrofitError(Throwable t, String screenName, String sectionNameTracking)
   {
      return handleRetrofitError(t, screenName, null, sectionNameTracking);
   }

   /**
    * Returns true only for a server "CartError", after clearing the stored cart id, so callers
    * such as getBagCount can retry. Every other path shows a message or forces a logout and
    * returns false. With no network, only the no-connection message is shown and nothing else is
    * examined.
    */
   public boolean handleRetrofitError(Throwable t, String screenName, TextView tvErrorToDisplay,
                                      String sectionNameTracking)
   {
      // Both stay "" for non-HTTP failures, and the API-name tracking then receives empty values.
      String endpoint = "";
      String statusCode = "";

      try
      {
         if (!GeneralUtils.isNetworkAvailable(getBaseContext()))
         {
            // Toast.LENGTH_LONG is the duration passed for every message in
            // this method.
            displayToastWithTrackError(getString(R.string.msg_no_network_connection), Toast.LENGTH_LONG, screenName, true, true, tvErrorToDisplay, sectionNameTracking);
            return false;
         }
         try
         {
            if (t instanceof HttpException)
            {
               URL url = null;
               String urlPath = ((HttpException) t).response().raw().request().url().toString();
               try
               {
                  // The full URL is only matched against the API names, so the host and query
                  // string never reach tracking.
                  url = new URL(urlPath);
                  if (url != null && !url.toString().isEmpty())
                  {
                     // If no known API name matches, a path shortened from the URL is used. For
                     // example, "/marketplacewebservices/v2/mpl/users/x/orders" becomes
                     // "/marketplacewebservices/users/x/orders", while
                     // "/marketplacewebservices/foo" becomes "//foo".
                     endpoint = getAPIName(url.toString());
                     if (TextUtils.isEmpty(endpoint))
                     {
                        if (url.getPath().contains("v2/mpl"))
                        {
                           endpoint = url.getPath().replace("v2/mpl/", "");
                        }
                        else if (url.getPath().contains("marketplacewebservices"))
                        {
                           endpoint = url.getPath().replace("marketplacewebservices", "");
                        }
                        else
                        {
                           endpoint = url.getPath();
                        }
                     }
                  }
               }
               catch (MalformedURLException e)
               {
                  e.printStackTrace();
               }

               statusCode = String.valueOf(((HttpException) t).response().code());
               ResponseBody errorBody = ((HttpException) t).response().errorBody();
               // The error body is parsed with the same Retrofit instance's converter into
               // BaseResponse. A conversion failure lands in the inner catch, which shows the
               // generic server message.
               Converter<ResponseBody, BaseResponse> converter = HttpService.getInstance().cliqRetrofit
                  .responseBodyConverter(
                     BaseResponse.class, new Annotation[0]);
               if (errorBody != null)
               {
                  BaseResponse errorResponse = converter.convert(errorBody);
                  if (errorResponse != null)
                  {
                     if (!GeneralUtils.isNullOrEmpty(errorResponse.getErrors()))
                     {
                        //Note: Getting first error
                        com.brasalio.tatacliq.model.Error error = (com.brasalio.tatacliq.model.Error) errorResponse.getErrors().get(0);
                        // A missing cart is tracked and the stored cart id is cleared. No message
                        // is shown, and true asks the caller to retry.
                        if ("CartError".equalsIgnoreCase(error.getType()))
                        {
                           MobileCore.trackAction("couldn't load cart: cart not found - occurred", new HashMap<>(0));
                           AppPreferences.getInstance(this).putString2("pref_cart_id", "");
                           return true;
                        }

                        else if ("InvalidTokenError".equalsIgnoreCase(error.getType()) || "InvalidGrantError".equalsIgnoreCase(error.getType()))
                        {
                           if (null != HttpService.getInstance().getAppCustomer())
                           {
                              HttpService.getInstance().logout()
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(Schedulers.computation())
                                 .subscribe(new Observer<BaseResponse>()
                                 {
                                    @Override
                                    public void onSubscribe(Disposable d)
                                    {

                                    }

                                    @Override
                                    public void onNext(BaseResponse response)
                                    {

                                    }

                                    @Override
                                    public void onError(Throwable e)
                                    {

                                    }

                                    @Override
                                    public void onComplete()
                                    {

                                    }

                                 });
                              doForceLogoutForLoggedInUser(screenName, tvErrorToDisplay, sectionNameTracking);
                              return false;
                           }

                           AppPreferences.getInstance(this).putString2("app_access_token_object", "");
                           AppPreferences.getInstance(this).putString2("customer_access_token_object", "");

                           if (error.getMessage() != null)
                           {
                              // Messages containing this package prefix are replaced by the
                              // generic server message, so the raw text is never shown.
                              if (error.getMessage().contains("de.hybris.platform"))
                              {
                                 final String errorMsg = getString(R.string.error_server_message);
                                 displayToastWithTrackErrorWithAPIName(errorMsg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
                              }
                              else
                              {
                                 displayToastWithTrackError(error.getMessage(), Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking);
                              }
                           }
                           else if (error.getType() != null)
                           {
                              final String errorMsg = getString(R.string.error_server_message);
                              // When there is no message, the error type is appended to the
                              // generic server message.
                              displayToastWithTrackErrorWithAPIName(errorMsg + error.getType(), Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
                           }
                        }
                        else if (error.getMessage() != null)
                        {
                           // Of the errors that carry a message, only this type has its server
                           // text shown. All others get the generic message.
                           if ("AmbiguousIdentifierError".equalsIgnoreCase(error.getType()))
                              displayToastWithTrackError(error.getMessage(), Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking);
                           else
                           {
                              String msg = getString(R.string.error_server_message);
                              displayToastWithTrackErrorWithAPIName(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
                           }
                        }
                        else if (error.getType() != null)
                        {
                           String msg = getString(R.string.error_server_message);
                           displayToastWithTrackErrorWithAPIName(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
                        }
                     }
                     else if (errorResponse.getCause() != null && errorResponse.getCause().getErrorCode() != null && errorResponse.getCause().getErrorCode().equals("E0000"))
                     {
                        if (errorResponse.getCause().getRootCause() != null && errorResponse.getCause().getRootCause().getDetailMessage().contains("users with the unique uid"))
                        {
                           final String errorCause = errorResponse.getCause().getRootCause().getDetailMessage();
                           final String errorNotFound = getString(R.string.error_user_not_found);
                           displayToastWithTrackError(errorCause + errorNotFound, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking);
                        }
                     }
                     else if (errorResponse != null && errorResponse.getMessage() != null && "Error code 10: No results found - Results filtered out".equalsIgnoreCase(errorResponse.getMessage()))
                     {
                        String msg = getString(R.string.error_server_noresult);
                        displayToastWithTrackError(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking);
                     }
                     else if (errorResponse != null && errorResponse.getMessage() != null && "Error code 9: Product not digested".equalsIgnoreCase(errorResponse.getMessage()))
                     {
                        final String msg = getString(R.string.error_product_not_available);
                        displayToastWithTrackError(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking);
                     }
                     else
                     {
                        String msg = getString(R.string.error_server_message);
                        displayToastWithTrackErrorWithAPIName(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
                     }
                  }
                  else
                  {
                     String msg = getString(R.string.error_server_message);
                     displayToastWithTrackErrorWithAPIName(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
                  }

               }
               else
               {
                  String msg = getString(R.string.error_server_message);
                  displayToastWithTrackErrorWithAPIName(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
               }

            }
            else if (t instanceof SocketTimeoutException)
            {
               String msg = getString(R.string.error_request_timeout);
               displayToastWithTrackErrorWithAPIName(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
            }
            else if (t instanceof IOException)
            {

               String msg = getString(R.string.msg_no_network_connection);
               displayToastWithTrackErrorWithAPIName(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);

            }
            else
            {
               final String msg = getString(R.string.error_server_message);
               displayToastWithTrackErrorWithAPIName(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
            }
         }
         catch (Exception ex)
         {
            // any failure while reading the error falls back to the generic server message
            String msg = getString(R.string.error_server_message);
            displayToastWithTrackErrorWithAPIName(msg, Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking, endpoint, statusCode);
         }
      }
      catch (Exception e)
      {
         // Errors raised while showing the message itself end here and are only logged, with the
         // original throwable.
         GeneralUtils.logError(this, t);
      }
      return false;
   }


   /***
    * Logs out the current user after the session token was rejected.
    */
   private void doForceLogoutForLoggedInUser(final String screenName, final TextView tvErrorToDisplay, final String sectionNameTracking)
   {
      HttpService.getInstance().socialLogout();
      AppPreferences appPreferences = AppPreferences.getInstance(this);
      appPreferences.getString2("PREF_GCM_TOKEN", "");
      this.displayToastWithTrackError(getString(R.string.msg_session_expired), Toast.LENGTH_LONG, screenName, false, true, tvErrorToDisplay, sectionNameTracking);
      this.setCouponsAvailable(false);
      this.setCliqCashAvailable(false);
      appPreferences.clearUserSession();
      InventaManager.logOut(this);
      GeneralUtils.registerGcmTokenWithNeolane(this);
      SessionState.isForceLoggedOut = true;
      goToHome();
      if (!(this instanceof MainActivity))
      {
         finish();
      }

   }

   public boolean isCliqCashAvailable()
   {
      return cliqCashAvailable;
   }

   public void setCliqCashAvailable(boolean cliqCashAvailable)
   {
      this.cliqCashAvailable = cliqCashAvailable;
   }

   public boolean isCouponsAvailable()
   {
      return couponsAvailable;
   }

   public void setCouponsAvailable(boolean couponsAvailable)
   {
      this.couponsAvailable = couponsAvailable;
   }

   /**
    * Refreshes the badge from the server, or clears it when no cart is stored, with no tracking
    * names.
    */
   public void updateCartBadge()
   {
      updateCartBadge(null, "", "");
   }

   /**
    * Fetches the count for this screen only. On success it notifies the listener, then shows the
    * count on the badge or hides the badge at zero. A first "CART001" failure is retried once with
    * retryFlag set to true, and any other failure hides the loader. On a request error, a retry
    * happens only when handleRetrofitError reports a cart error and this is the first attempt.
    */
   private void getBagCount(final MenuItem menuItem, final String screenNameTracking, final boolean retryFlag, final String sectionNameTracking)
   {
      HttpService.getInstance().getBagCount(retryFlag)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Observer<CartCount>()
         {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(CartCount cartCount)
            {
               if (cartCount != null && cartCount.isSuccess())
               {
                  if (onCartLoadListener != null)
                  {
                     onCartLoadListener.onCartCountChanged(cartCount);
                  }
                  Logger.logInfo("cartcount ", String.valueOf(cartCount.getCountInInteger()));
                  //If no items in cart then clear the badge.
                  if (menuItem != null && cartBadge != null)
                  {
                     if (cartCount.getCountInInteger() == 0)
                     {
                        cartBadge.setText("");
                        cartBadge.setVisibility(View.GONE);
                     }
                     else
                     {
                        cartBadge.setText(String.valueOf(cartCount.getCountInInteger()));
                        cartBadge.setVisibility(View.VISIBLE);
                     }
                  }
               }
               else if (!retryFlag && cartCount != null && !cartCount.isSuccess() && "CART001".equalsIgnoreCase(cartCount.getErrorCode()))
               {
                  getBagCount(menuItem, screenNameTracking, true, sectionNameTracking);
               }
               else
               {
                  hideProgressHUD();
               }
            }

            @Override
            public void onError(Throwable e)
            {
               if (handleRetrofitError(e, screenNameTracking, sectionNameTracking) && !retryFlag)
               {
                  getBagCount(menuItem, screenNameTracking, true, sectionNameTracking);
               }

            }

            @Override
            public void onComplete()
            {

            }
         });
   }

   /**
    * Unlike the screen-level fetch, a successful count is broadcast through the application
    * context, so every screen with the cart receiver, including this one, updates. The same single
    * retry rules apply.
    */
   private void getBagCount(final boolean retryFlag)
   {
      HttpService.getInstance().getBagCount(retryFlag)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Observer<CartCount>()
         {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            @Override
            public void onNext(CartCount cartCount)
            {
               if (cartCount != null && cartCount.isSuccess())
               {
                  // notify all screens about the new cart count
                  Intent cartUpdatedIntent = new Intent("BROADCAST_CART_UPDATED");
                  cartUpdatedIntent.putExtra("INTENT_PARAM_CART", cartCount);
                  LocalBroadcastManager.getInstance(CliqApplication.getInstance()).sendBroadcast(cartUpdatedIntent);
               }
               else if (!retryFlag && cartCount != null && !cartCount.isSuccess() && "CART001".equalsIgnoreCase(cartCount.getErrorCode()))
               {
                  getBagCount(true);
               }
            }

            @Override
            public void onError(Throwable e)
            {
               if (handleRetrofitError(e, "", "") && !retryFlag)
               {
                  getBagCount(true);
               }
            }

            @Override
            public void onComplete()
            {

            }
         });
   }

   /**
    * Needs a toolbar and a created menu, so calls made before onCreateOptionsMenu do nothing. Que
    * magazine menus are skipped. A null cartCount means fetch: with no stored bag (cart) the badge is
    * cleared and the listener gets an empty CartCount, otherwise the count is loaded from the
    * server.
    */
   public void updateCartBadge(final CartCount cartCount, final String screenName, String sectionNameTracking)
   {
      // The bag item is looked up on every call, so a menu without it leaves the badge untouched.
      // A supplied count shows getCount() as text and hides the badge at zero.
      if (hasToolbar && this.menu != null)
      {
         if (!queMagMenu)
         {
            MenuItem item = this.menu.findItem(R.id.action_my_bag);
            if (item != null)
            {
               View view = item.getActionView();
               if (view != null)
               {
                  this.cartBadge = view.findViewById(R.id.myBagCount);
               }
            }
            if (cartCount == null)
            {
               // No stored cart means there is nothing to fetch: the badge is cleared, and the
               // listener gets a fresh CartCount.
               if (TextUtils.isEmpty(AppPreferences.getInstance(getBaseContext()).getString2("PREF_CUSTOMER_CART_OBJECT_WITH_GUID", "")))
               {
                  if (item != null && cartBadge != null)
                  {
                     cartBadge.setText("");
                     cartBadge.setVisibility(View.GONE);
                  }
                  if (onCartLoadListener != null)
                  {
                     onCartLoadListener.onCartCountChanged(new CartCount());
                  }
               }
               else
               {
                  getBagCount(item, screenName, false, sectionNameTracking);
               }

            }

            else if (item != null && cartBadge != null)
            {
               if (cartCount.getCountInInteger() == 0)
               {
                  cartBadge.setText("");
                  cartBadge.setVisibility(View.GONE);
               }
               else
               {
                  cartBadge.setText(String.valueOf(cartCount.getCount()));
                  cartBadge.setVisibility(View.VISIBLE);
               }
            }
         }
      }
   }

   /**
    * Replaces any earlier listener, since only one is kept.
    */
   public void setOnCartLoadListener(CartCountListener listener)
   {
      onCartLoadListener = listener;

   }

   /**
    * Registered for the activity's whole lifetime in onCreate. Four screen types refetch the count
    * through their own getBagCount. Every other screen reads the CartCount carried in the
    * broadcast.
    */
   private final BroadcastReceiver cartUpdatedBroadcastReceiver = new BroadcastReceiver()
   {
      @Override
      public void onReceive(final Context context, final Intent intent)
      {
         // these screens fetch the bag count again themselves
         if (BaseActivity.this instanceof ProductDetailActivity)
         {
            ((ProductDetailActivity) BaseActivity.this).getBagCount(false);
         }
         else if (BaseActivity.this instanceof OtherSellerActivity)
         {
            ((OtherSellerActivity) BaseActivity.this).getBagCount(false);
         }
         else if (BaseActivity.this instanceof WriteReviewActivity)
         {
            ((WriteReviewActivity) BaseActivity.this).getBagCount(false);
         }
         else if (BaseActivity.this instanceof WishListActivity)
         {
            ((WishListActivity) BaseActivity.this).getBagCount(false);
         }
         else
         {
            // When the broadcast carries no count, the extra is null, and updateCartBadge then
            // fetches or clears the count itself.
            final CartCount cartCount = (CartCount) intent.getSerializableExtra("INTENT_PARAM_CART");
            updateCartBadge(cartCount, "", "");
         }
      }
   };

   /**
    * Merges only when a buy-now checkout is active.
    */
   protected void mergeBuyNowCart()
   {
      mergeBuyNowCart(false);
   }

   /**
    * Reads the stored buy-now cart as JSON, merges it by its guid, and on success broadcasts the
    * new bag count through getBagCount. An empty stored value skips the request, and request
    * errors are ignored.
    */
   protected void mergeBuyNowCart(boolean forceCall)
   {
      if (isBuyNowCheckout || forceCall)
      {
         String buyNowCartObject = AppPreferences.getInstance(this).getString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
         if (!TextUtils.isEmpty(buyNowCartObject))
         {
            Gson gson = new Gson();
            CustomerCart customerCart = gson.fromJson(buyNowCartObject, CustomerCart.class);
            if (customerCart != null)
               HttpService.getInstance().mergeBuyNowCart(customerCart.getGuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CustomerCart>()
               {
                  @Override
                  public void onSubscribe(Disposable d)
                  {
                  }

                  @Override
                  public void onNext(CustomerCart customerCart)
                  {
                     if (customerCart != null && customerCart.isSuccess())
                     {
                        getBagCount(false);
                     }

                  }

                  @Override
                  public void onError(Throwable e)
                  {

                  }

                  @Override
                  public void onComplete()
                  {
                  }
               });
         }

      }
   }

   /**
    * The default of -1 tells onCreateOptionsMenu not to inflate anything. Subclasses return a menu
    * resource id to get the bag, wishlist and search items.
    */
   public int getMenuResource()
   {
      return -1;
   }

}
