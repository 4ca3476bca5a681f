/*
 * Shows the account screen: a header with the customer's name and picture, shortcuts that open
 * other activities, two badges, and a ViewPager of five tabs whose first tab holds recent orders.
 * onCreate starts the profile request. onResume loads orders unless a successful non-empty list is
 * held, then fills the name from the customer JSON kept in preferences. Both network replies are
 * handled on the main thread and write into the header views or into recentOrdersFragment. The
 * host stored in onAttach is cast to BaseActivity for the progress HUD and error handling, and to
 * IndexListener for switching the host's index; result codes 11, 12 and 13 tie the shortcuts to
 * onActivityResult.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.CustomTarget;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddressBookActivity;
import com.brasalio.tatacliq.activities.CRMPhaseTwoActivity;
import com.brasalio.tatacliq.activities.CliqCashActivity;
import com.brasalio.tatacliq.activities.CliqCashLandingPhase3Activity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.MyCliqAlertsCouponsActivity;
import com.brasalio.tatacliq.activities.MyCliqBrandsActivity;
import com.brasalio.tatacliq.activities.EditProfileActivity;
import com.brasalio.tatacliq.activities.OrderHistoryActivity;
import com.brasalio.tatacliq.activities.SavedPaymentsActivity;
import com.brasalio.tatacliq.activities.WishListActivity;
import com.brasalio.tatacliq.adapters.TabPagerAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.inventa.InventaManager;
import com.brasalio.tatacliq.listeners.IndexListener;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderListData;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.util.HashMap;

public class MyAccountFragment extends ToolbarFragment {


    private TextView nameText;
    private TextView wishListText;
    private TextView addressBookText;
    private TextView brandsText;
    private TextView ordersText;
    private TextView savedCardsText;
    private TextView giftCardsText;
    private TextView settingsText;
    private ImageView profileImage;
    private RelativeLayout logoutLayout;
    private FrameLayout alertsLayout;
    private FrameLayout cliqCashLayout;
    private View cliqCashBadge;
    private View couponsBadge;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Created in setupViews as the first pager page. Both order callbacks and the orders shortcut
     * use it, so they depend on setupViews having run before a reply or click arrives.
     */
    private MyAccountFragment2 recentOrdersFragment;
    private TabPagerAdapter pagerAdapter;
    private Activity activity;
    /**
     * Holds the last list from loadOrders, or an error placeholder built in its onError. onResume
     * fetches again while this is null, not successful, or has no orders.
     */
    private OrderListData recentOrders;
    /**
     * Filled by a successful profile reply or by the valid stored JSON in onResume. The brands and
     * settings shortcuts pass it as a serializable extra, so it is still null there if neither
     * source has filled it yet.
     */
    private Customer customer = null;
    /**
     * Set in onCreate and used by onResume to measure how long the screen took to show.
     */
    private long startTime = 0;
    /**
     * Taken from the FOOTER_TAB_CLICK argument and cleared once onResume reports it. Only the
     * first page view after creation carries the footer tab fields.
     */
    private boolean footerTabClick = false;

    public static MyAccountFragment newInstance() {
        return new MyAccountFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the network callbacks and click handlers, which check it for null before
        // touching views. Later code also casts this same object to BaseActivity and
        // IndexListener, so the host must implement both.
        activity = (Activity) context;
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_my_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start point for the load time reported in onResume.
        startTime = System.currentTimeMillis();
        setHasOptionsMenu(true);
        // Starts the profile request at creation. Its reply arrives later on the main thread and
        // is dropped if the fragment is no longer added.
        loadCustomerProfile();
        // With no arguments the flag keeps false, and the page view is sent without footer fields.
        if (getArguments() != null)
            footerTabClick = getArguments().getBoolean("FOOTER_TAB_CLICK", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with GeneralUtils.onScreenResume in onResume, so each visible period of the
        // screen is bracketed by the two calls.
        GeneralUtils.onScreenPause();
    }

    /**
     * Fetches the profile on an io thread and handles it on the main thread. A successful reply
     * stores customer, sets the name header, loads the picture only when a gender is present, and
     * passes the names to InventaManager. An error logs the message, shows the stored or default
     * picture, hides the HUD and hands the throwable to the activity's error handler with this
     * screen's names.
     */
    private void loadCustomerProfile() {

        ((BaseActivity) activity).showProgressHUD(true);

        HttpService
                .getInstance()
                .getCustomerProfile()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Customer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Customer customerObject) {

                        // A null or unsuccessful reply changes nothing in the header. The HUD is
                        // still hidden in onComplete.
                        if (customerObject != null && customerObject.isSuccess()) {
                            // The request can outlive the fragment. Writing to views or reading
                            // resources after detachment would fail, so the reply is dropped
                            // instead.
                            if (activity == null || !isAdded()) {
                                return;
                            }

                            customer = customerObject;
                            // Picks the name text. Both names empty gives the anonymous string.
                            // First X and last Y gives "X Y". A first name X with an empty last
                            // name gives "X". Only a last name Y gives "Y".
                            if (TextUtils.isEmpty(customerObject.getFirstName()) && TextUtils.isEmpty(customerObject.getLastName())) {
                                nameText.setText(activity.getResources().getString(R.string.frag_settings_anonymous));
                            } else if (!TextUtils.isEmpty(customerObject.getFirstName()) && !TextUtils.isEmpty(customerObject.getLastName())) {
                                nameText.setText(customerObject.getFirstName() + " " + customerObject.getLastName());
                            } else if (!TextUtils.isEmpty(customerObject.getFirstName())) {
                                nameText.setText(customerObject.getFirstName());
                            } else {
                                nameText.setText(customerObject.getLastName());
                            }
                            // A reply without a gender leaves the picture untouched on success.
                            // The error path still loads it.
                            if (customerObject.getGender() != null) {
                                loadProfileImage();
                            }

                            // Uses the same first and last names as the header, even when one of
                            // them is empty.
                            InventaManager.updateProfile(customerObject.getFirstName(), customerObject.getLastName());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (activity == null || !isAdded()) {
                            return;
                        }

                        Logger.debug(this.getClass().getName(), e.getMessage());

                        // Runs on failure too, so the header shows the stored picture path or the
                        // default drawable rather than nothing.
                        loadProfileImage();
                        ((BaseActivity) activity).hideProgressHUD();
                        ((BaseActivity) activity).handleRetrofitError(e, "my account: my cliq", "My Account");
                    }

                    // RxJava calls only one of onError and onComplete. Each of them hides the HUD,
                    // so a single request hides it exactly once.
                    @Override
                    public void onComplete() {
                        ((BaseActivity) activity).hideProgressHUD();
                    }
                });
    }

    /**
     * Fetches the order list with the arguments 0, 10 and null. Each order's status fields are
     * copied onto its products. The list's error flag is set from its status, and each order's
     * page number and size are zeroed. The list then goes to recentOrdersFragment. On failure an
     * empty list flagged with an error goes to the same fragment, so the recent orders tab can
     * show the failure.
     */
    private void loadOrders() {

        ((BaseActivity) activity).showProgressHUD(true);
        HttpService
                .getInstance()
                .getAllOrders(0, 10, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderListData orderListData) {

                        // A null list is dropped and recentOrders keeps its earlier value. Since
                        // that value is still null or failed, the next onResume requests again.
                        if (activity == null || !isAdded() || orderListData == null) {
                            return;
                        }
                        recentOrders = orderListData;
                        if (orderListData != null && !GeneralUtils.isNullOrEmpty(orderListData.getOrders())) {
                            for (Order eachOrder : orderListData.getOrders()) {

                                // Orders that are null or have no products are skipped. Their
                                // status is not copied anywhere.
                                if (eachOrder != null && !GeneralUtils.isNullOrEmpty(eachOrder.getProducts())) {
                                    // Status is copied to the products only when all four order
                                    // fields are non-empty. If even one is empty, every product of
                                    // that order keeps its own values.
                                    if (!TextUtils.isEmpty(eachOrder.getCalloutMessage()) && !TextUtils.isEmpty(eachOrder.getOrderStatusCode()) && !TextUtils.isEmpty(eachOrder.getOrderStatusName()) && !TextUtils.isEmpty(eachOrder.getDisplayStatusName())) {
                                        for (OrderProduct orderProduct : eachOrder.getProducts()) {
                                            orderProduct.setCalloutMessage(eachOrder.getCalloutMessage());
                                            orderProduct.setDisplayStatusName(eachOrder.getDisplayStatusName());
                                            orderProduct.setOrderStatusCode(eachOrder.getOrderStatusCode());
                                            orderProduct.setOrderStatusName(eachOrder.getOrderStatusName());
                                        }
                                    }
                                }

                            }
                        }
                        // The comparison ignores case, so FAILURE or failure also sets the error
                        // flag. Any other status, including null, clears it.
                        orderListData.setHasError("Failure".equalsIgnoreCase(orderListData.getStatus()));
                        if (!GeneralUtils.isNullOrEmpty(orderListData.getOrders())) {
                            for (Order order : orderListData.getOrders()) {
                                // Applies to the same list object stored in recentOrders, so the
                                // orders shortcut later passes these zeroed values on.
                                order.setPageNumber(0);
                                order.setPageSize(0);
                            }
                        }
                        // recentOrders and orderListData are one object here. The fragment gets
                        // the list with the copied status and the error flag already applied.
                        recentOrdersFragment.setOrderListData(recentOrders);
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (activity == null || !isAdded()) {
                            return;
                        }

                        ((BaseActivity) activity).hideProgressHUD();

                        // A fresh placeholder replaces any earlier list. The orders shortcut then
                        // passes this failed state on, unless the child fragment returns its own
                        // list.
                        recentOrders = new OrderListData();
                        recentOrders.setHasError(true);
                        // UnknownHostException comes from a failed host name lookup. Only that
                        // case gets the no-internet text; other errors leave the message unset.
                        if (e instanceof UnknownHostException) {
                            recentOrders.setError(activity.getString(R.string.no_internet));
                        }
                        recentOrdersFragment.setOrderListData(recentOrders);
                        ((BaseActivity) activity).handleRetrofitError(e, "my account: my cliq", "My Account");
                    }

                    @Override
                    public void onComplete() {
                        ((BaseActivity) activity).hideProgressHUD();
                    }
                });

    }

    /**
     * Fetches orders unless a successful non-empty list is held. The name is refilled from the
     * customer JSON saved in preferences, and the badges are refreshed. Finally a page view is
     * reported, with the time since onCreate as its load time.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A null list, a failed one, or a successful list with zero orders all start loadOrders. A
        // customer with no orders therefore triggers a request on every resume.
        if (recentOrders == null || !recentOrders.isSuccess() ||
                GeneralUtils.isNullOrEmpty(recentOrders.getOrders()))
            loadOrders();


        // Reads the customer saved as JSON under customer_info_object. When valid, it replaces the
        // field and takes precedence over what the profile reply wrote into the header.
        Customer customer = new Gson().fromJson(AppPreferences.getInstance(activity).getString2("customer_info_object", ""), Customer.class);
        // If the stored customer is not valid, the host is asked to select index 0 and the name
        // header is left as it was.
        if (GeneralUtils.isValid(customer)) {
            this.customer = customer;
            if (TextUtils.isEmpty(customer.getFirstName()) && TextUtils.isEmpty(customer.getLastName())) {
                nameText.setText(activity.getResources().getString(R.string.frag_settings_anonymous));
            } else if (!TextUtils.isEmpty(customer.getFirstName()) && !TextUtils.isEmpty(customer.getLastName())) {
                nameText.setText(customer.getFirstName() + " " + customer.getLastName());
            } else if (!TextUtils.isEmpty(customer.getFirstName())) {
                nameText.setText(customer.getFirstName());
            } else {
                nameText.setText(customer.getLastName());
            }
        } else {
            ((IndexListener) activity).onIndexSelected(0);
        }
        // Runs on each resume, so badges hidden by the shortcuts stay hidden after returning from
        // the opened activity.
        updateBadges();
        Logger.debug("comingOn", "OnResumeFragmentcheck");
        GeneralUtils.onScreenResume();
        // The milliseconds from onCreate to this resume, e.g. created at 1000 and resumed at 1350
        // gives 350, which is sent as the load time below.
        long elapsed = System.currentTimeMillis() - startTime;
        HashMap<String, String> map = new HashMap<>();

        // Set only for the first resume after a footer tab click. The flag is cleared at once, so
        // later resumes send an empty map.
        if (footerTabClick) {
            map.put("tul.event.footerTabClick", "1");
            map.put("tul.component.footer.tab.name", "my cliq");
            footerTabClick = false;
        }
        // The elapsed time is sent as a string. The saved pin code falls back to the fixed default
        // when none is stored.
        AnalyticsTracker.trackPlpPageView(activity, TextUtils.isEmpty("MyAccount") ? "MyAccount Screen" : "MyAccount", "My Account", "",
                "", "", "", "",
                String.valueOf(elapsed), AppPreferences.getInstance(activity).getString2("saved_pin_code",
                        "110001"), false, map,"",false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Views are bound before the page-view event, and the pager and listeners exist from here
        // on.
        setupViews(view);
        CleverTapEvents.trackPageViewed("MyAccount", "myaccount ");
    }

    /**
     * Called when this fragment's menu becomes visible or hidden. Only the visible case sends the
     * campaign event, and any exception from tracking is swallowed so it cannot break the
     * visibility change.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            try {
                AnalyticsTracker.trackCampaignLink(activity, "my account: my cliq", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Binds the header views and badges, and builds the five-page pager with its tabs. It attaches
     * a click handler with an analytics event to each shortcut, and stores a social-login profile
     * picture path for loadProfileImage. Must run before either network reply touches views or
     * recentOrdersFragment.
     */
    private void setupViews(View view) {

        searchMenuEnabled = false;
        setupToolbar(view, getResources().getString(R.string.title_my_account_cap), activity, false);
        wishListText = (TextView) view.findViewById(R.id.tv_wish_list);
        addressBookText = (TextView) view.findViewById(R.id.tv_address_book);
        brandsText = (TextView) view.findViewById(R.id.tv_brands);
        ordersText = (TextView) view.findViewById(R.id.tv_orders);
        savedCardsText = (TextView) view.findViewById(R.id.tv_saved_cards);
        alertsLayout = (FrameLayout) view.findViewById(R.id.fl_alerts);
        giftCardsText = (TextView) view.findViewById(R.id.tv_gift_card);
        cliqCashLayout = view.findViewById(R.id.fl_cliq_cash);
        settingsText = (TextView) view.findViewById(R.id.tv_settings);
        profileImage = (ImageView) view.findViewById(R.id.img_profile);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        logoutLayout = view.findViewById(R.id.tv_logout);
        tabLayout = view.findViewById(R.id.tl_my_account);
        viewPager = view.findViewById(R.id.vp_my_account);
        couponsBadge = view.findViewById(R.id.v_alert_badge);
        cliqCashBadge = view.findViewById(R.id.v_cliqcash_badge);

        // The argument disables pagination for this embedded order list. It is set before the
        // fragment goes into the adapter.
        recentOrdersFragment = new MyAccountFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pagination_enabled", false);
        recentOrdersFragment.setArguments(bundle);

        // The order of these addFragment calls fixes the tab positions 0 to 4. The tab listener
        // below maps those positions to analytics labels, so reordering pages means updating it
        // too.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), activity);
        pagerAdapter.addFragment(recentOrdersFragment, activity.getResources().getString(R.string.lbl_my_account_recent_orders));
        pagerAdapter.addFragment(ReviewsFragment.newInstance(), activity.getResources().getString(R.string.lbl_my_account_my_reviews));
        pagerAdapter.addFragment(AccountMenuFragment.newInstance(), getString(R.string.text_useful_links));
        pagerAdapter.addFragment(OrderNotificationsFragment.newInstance(false), activity.getResources().getString(R.string.lbl_my_account_order_notifications));
        pagerAdapter.addFragment(CouponsFragment.newInstance("my account: my cliq", false), activity.getResources().getString(R.string.lbl_my_account_my_coupons));

        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps all five pages alive.
        // recentOrdersFragment then keeps its data while other tabs are shown.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The tabs take their titles from the labels passed to addFragment.
        tabLayout.setupWithViewPager(viewPager);

        wishListText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackMyAccountLinkClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "My Wishlist");
                Intent intent = new Intent(activity, WishListActivity.class);
                // Request code 11: onActivityResult opens the bag when the result asks for it.
                startActivityForResult(intent, 11);
            }
        });
        addressBookText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackMyAccountLinkClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "My AddressBook");
                Intent intent = new Intent(activity, AddressBookActivity.class);
                startActivity(intent);
            }
        });
        brandsText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackMyAccountLinkClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Brands");
                Intent intent = new Intent(activity, MyCliqBrandsActivity.class);
                Bundle bundle = new Bundle();
                // customer is null here if neither the profile reply nor the stored JSON has set
                // it yet.
                bundle.putSerializable("customer_profile", customer);
                intent.putExtras(bundle);
                // Request code 12: a RESULT_OK reply switches the host to index 2.
                startActivityForResult(intent, 12);
            }
        });
        ordersText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackMyAccountLinkClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Order History");
                Intent intent = new Intent(activity, OrderHistoryActivity.class);
                // Prefers the list held by the child fragment and falls back to recentOrders when
                // that is null. Request code 13 lets onActivityResult reload orders or go home.
                intent.putExtra("my_cliq_recent_orders", recentOrdersFragment.getOrderListData() != null ? recentOrdersFragment.getOrderListData() : recentOrders);
                startActivityForResult(intent, 13);
            }
        });
        savedCardsText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackMyAccountLinkClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Saved Cards");
                Intent intent = new Intent(activity, SavedPaymentsActivity.class);
                startActivity(intent);
            }
        });
        alertsLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackMyAccountLinkClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Alerts & Coupons");
                Intent intent = new Intent(activity, MyCliqAlertsCouponsActivity.class);
                // Storing Viewed and clearing the activity's coupons flag both stop updateBadges
                // from showing the coupons badge again.
                AppPreferences.getInstance(activity).putString2("PREFERENCE_COUPONS_SHOW_BADGE", "Viewed");
                ((BaseActivity) activity).setCouponsAvailable(false);
                startActivity(intent);
            }
        });
        settingsText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                AnalyticsTracker.trackMyAccountLinkClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Settings");

                Intent intent = new Intent(activity, EditProfileActivity.class);

                Bundle bundle = new Bundle();
                // Passes the same customer object as the brands shortcut, with the same null case.
                bundle.putSerializable("customer_profile", customer);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
        cliqCashLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackMyAccountLinkClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "CliQ Cash");
                // Same pattern as the alerts shortcut, for the cash badge: the preference and the
                // activity flag are both changed before the activity starts.
                AppPreferences.getInstance(activity).putString2("PREFERENCE_CLIQCASH_SHOW_BADGE", "Viewed");
                ((BaseActivity) activity).setCliqCashAvailable(false);
                Intent intent = new Intent(activity, CliqCashActivity.class);
                startActivity(intent);
            }
        });
        giftCardsText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackMyAccountLinkClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Gift Cards");
                Intent intent = new Intent(activity, CliqCashLandingPhase3Activity.class);
                startActivity(intent);
            }
        });
        logoutLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackButtonClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Logout");
                // Logs out with this screen's name as the source. The tracking call runs first so
                // the event is recorded before logout starts.
                GeneralUtils.logout(activity, false, "my account: my cliq");
            }
        });
        // This view is looked up only here and not kept in a field, since nothing else uses it.
        view.findViewById(R.id.iv_crm).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AnalyticsTracker.trackButtonClick(activity, "MyAccount", "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Customer Services");
                startActivity(new Intent(activity, CRMPhaseTwoActivity.class));
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Positions match the order of addFragment calls above. Position 3 is labelled
                // Alerts for the order notifications page, and any position above 4 sends nothing.
                if (tab.getPosition() == 0) {
                    AnalyticsTracker.trackTabClick(activity, "MyAccount",
                            "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Recent orders");
                } else if (tab.getPosition() == 1) {
                    AnalyticsTracker.trackTabClick(activity, "MyAccount",
                            "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "My Reviews");
                } else if (tab.getPosition() == 2) {
                    AnalyticsTracker.trackTabClick(activity, "MyAccount",
                            "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Useful Links");
                } else if (tab.getPosition() == 3) {
                    AnalyticsTracker.trackTabClick(activity, "MyAccount",
                            "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "Alerts");
                } else if (tab.getPosition() == 4) {
                    AnalyticsTracker.trackTabClick(activity, "MyAccount",
                            "my account", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "My Coupons");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // For social logins the picture URL from the app's customer is saved under
        // profile_image_path. An empty or missing URL leaves the earlier value in place.
        if (AppPreferences.getInstance(activity).getBoolean("is_social_login", false)) {
            Customer customer = HttpService.getInstance().getAppCustomer();
            if (customer != null) {
                String profileImagePath = customer.getProfilePic();
                if (!TextUtils.isEmpty(profileImagePath)) {
                    AppPreferences.getInstance(activity).putString2("profile_image_path", profileImagePath);
                }
            }
        }
    }

    /**
     * Shows the stored picture, or the default drawable when no path is stored. Returns early if
     * the fragment is detached, because both branches need the activity and profileImage.
     */
    private void loadProfileImage() {
        if (activity == null || !isAdded()) {
            return;
        }

        String profileImagePath = AppPreferences.getInstance(activity).getString2("profile_image_path", "");

        if (TextUtils.isEmpty(profileImagePath)) {
            profileImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.img_profile));
        } else {
            // Glide loads the bitmap asynchronously into a custom target, which sets it on
            // profileImage when ready.
            GlideImageLoader.loadBitmap(
                    activity,
                    profileImagePath,
                    false, new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            profileImage.setImageBitmap(resource);
                        }
                    }
            );
        }
    }

    /**
     * Each badge is visible only when the activity reports availability and its preference has not
     * been set to Viewed. For example, available cash with Viewed stored gives GONE. This reads
     * the host through a BaseActivity cast and the badge views, so it needs setupViews to have
     * run.
     */
    public void updateBadges() {
        cliqCashBadge.setVisibility(((BaseActivity) activity).isCliqCashAvailable() && AppPreferences.getInstance(activity).getString2("PREFERENCE_CLIQCASH_SHOW_BADGE", "").equals("") ? View.VISIBLE : View.GONE);
        couponsBadge.setVisibility(((BaseActivity) activity).isCouponsAvailable() && AppPreferences.getInstance(activity).getString2("PREFERENCE_COUPONS_SHOW_BADGE", "").equals("") ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the three request codes set by the shortcuts. 11 opens the bag if asked, 12 switches
     * the host to index 2 on RESULT_OK, and 13 either switches to index 0 or reloads orders.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 requires a non-null result carrying the redirect flag. A plain back press
        // returns no data and does nothing.
        if (requestCode == 11 && data != null && data.getBooleanExtra("intent_extra_redirect_to_my_bag", false)) {
            try {
                Intent intent = new Intent(activity, MyBagActivity.class);
                intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "My Account");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 12) {
            // Only a RESULT_OK from the brands screen switches the host. The cast sits inside the
            // try, so a host without IndexListener only prints a stack trace.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    ((IndexListener) activity).onIndexSelected(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 13) {
            // A home redirect takes precedence over reloading. When it is requested, orders are
            // not fetched even if the result is RESULT_OK.
            if (data != null && data.getBooleanExtra("intent_extra_redirect_to_home", false)) {
                try {
                    ((IndexListener) activity).onIndexSelected(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    // Refetches so the recent orders tab reflects changes made in the order
                    // history screen.
                    loadOrders();
                }
            }
        }
    }
}
