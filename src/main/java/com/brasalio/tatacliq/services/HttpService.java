package com.brasalio.tatacliq.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.listeners.GenesysApi;
import com.brasalio.tatacliq.model.*;
import com.brasalio.tatacliq.model.address.PinCodeData;
import com.brasalio.tatacliq.model.address.StateResponse;
import com.brasalio.tatacliq.model.alerts.Alerts;
import com.brasalio.tatacliq.model.alerts.OrderNotification;
import com.brasalio.tatacliq.model.category.AllCategories;
import com.brasalio.tatacliq.model.cliqcash.CliqCashActionResponse;
import com.brasalio.tatacliq.model.cliqcash.CliqCashExpiringResponse;
import com.brasalio.tatacliq.model.cliqcash.CliqCashWalletTransaction;
import com.brasalio.tatacliq.model.cliqcash.CliqCashbackResponse;
import com.brasalio.tatacliq.model.cliqcash.GiftCardCheckBalanceResponse;
import com.brasalio.tatacliq.model.cliqcash.PromoCliqCashWalletTransaction;
import com.brasalio.tatacliq.model.cliqcash.RequestGiftCardCheckBalance;
import com.brasalio.tatacliq.model.crm.SubmitWebFormTicket;
import com.brasalio.tatacliq.model.crm.UploadFile;
import com.brasalio.tatacliq.model.dynamicComponent.CustomerCart;
import com.brasalio.tatacliq.model.followedbrandsbasedongender.FollowedBrandsGender;
import com.brasalio.tatacliq.model.gst.GstDetailsResponse;
import com.brasalio.tatacliq.model.gst.GstRequestModel;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.manufacturingdetails.ManufacturingDetails;
import com.brasalio.tatacliq.model.msd.MsdFeedBackRequest;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.model.msd.MsdWidgetsResponse;
import com.brasalio.tatacliq.model.mycoupons.CouponResponse;
import com.brasalio.tatacliq.model.npsmodels.NPSFormData;
import com.brasalio.tatacliq.model.productdetailscategory.PdpTemplate;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineCategory;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineFavRequest;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineFavResponse;
import com.brasalio.tatacliq.model.quemagazine.QueMagazinePosts;
import com.brasalio.tatacliq.model.quemagazine.QueTags;
import com.brasalio.tatacliq.model.savedcarddetails.SavedCards;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.model.selfServe.NonOrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions;
import com.brasalio.tatacliq.model.selfServe.RaiseTicket;
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel;
import com.brasalio.tatacliq.model.sizeChart.SizeChart;
import com.brasalio.tatacliq.model.sizeguide.SizeGuide;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.EnvironmentSettings;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one way to its servers: builds the Retrofit services over the base URLs of the
 * environment settings and fills in what every call of the shop API needs from the customer state
 * kept in the preferences (the user in the path, the access token, the cart). A guest calls as
 * "anonymous" with the app's client-credentials token; a logged-in customer with the customer
 * token, refreshed when it has expired. Each call is made when it is subscribed to, so the token
 * requests run on the subscriber's scheduler.
 */
public class HttpService {

    private static final String ANONYMOUS = "anonymous";
    private static final String WISHLIST_NAME = "MyWishList";
    private static final int POSTS_PER_PAGE = 10;
    private static final String CUSTOMER_TOKEN = "customer_access_token_object";
    private static final String APP_TOKEN = "app_access_token_object";
    private static final String CUSTOMER = "customer_info_object";
    private static final String CART = "PREF_CUSTOMER_CART_OBJECT_WITH_GUID";
    private static final String BUY_NOW_CART = "PREF_BUY_NOW_CART_OBJECT_WITH_GUID";
    private static final MediaType FORM_DATA = MediaType.parse("multipart/form-data");

    private static HttpService instance;

    private final CliqApplication application;
    private final Context context;
    private final Gson gson = new Gson();
    private final OkHttpClient client;
    public final Retrofit cliqRetrofit;
    private final CliqServicesV2 cliqServices;
    private final MiddleLayerService middleLayerService;
    private final MsdServices msdServices;
    private final JustPayServices justPayServices;
    private final FlixMediaServices flixMediaServices;
    private final GamesServices gamesServices;
    private boolean refreshingToken;

    private HttpService(CliqApplication application) {
        this.application = application;
        this.context = application.getApplicationContext();
        EnvironmentSettings settings = application.environmentSettings;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(AppFlags.debugMode ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new AuthenticationInterceptor(context))
                .addInterceptor(logging)
                .build();
        cliqRetrofit = retrofit(settings.getBaseUrl() + "/");
        cliqServices = cliqRetrofit.create(CliqServicesV2.class);
        Retrofit apiRetrofit = retrofit(settings.getApiBaseUrl());
        middleLayerService = apiRetrofit.create(MiddleLayerService.class);
        justPayServices = apiRetrofit.create(JustPayServices.class);
        flixMediaServices = apiRetrofit.create(FlixMediaServices.class);
        gamesServices = apiRetrofit.create(GamesServices.class);
        msdServices = retrofit(settings.getMsdHost()).create(MsdServices.class);
    }

    /** The service of the running application (a new application gets a new one). */
    public static synchronized HttpService getInstance() {
        if (instance == null || instance.application != CliqApplication.getInstance()) {
            instance = new HttpService(CliqApplication.getInstance());
        }
        return instance;
    }

    private Retrofit retrofit(String baseUrl) {
        Gson lenient = new GsonBuilder().setLenient().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(lenient))
                .build();
    }

    /** Calls the server when subscribed to, so that the user, token and cart are read then. */
    private static <T> Observable<T> later(Callable<ObservableSource<T>> call) {
        return Observable.defer(call);
    }

    private static RequestBody part(String value) {
        return value == null ? null : RequestBody.create(FORM_DATA, value);
    }

    private AppPreferences preferences() {
        return AppPreferences.getInstance(context);
    }

    // ************* CUSTOMER STATE ************//

    /** The customer stored at login, or null for a guest. */
    public Customer getAppCustomer() {
        String json = preferences().getString2(CUSTOMER, "");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, Customer.class);
    }

    private boolean isLoggedIn() {
        Customer customer = getAppCustomer();
        return customer != null && !TextUtils.isEmpty(customer.getCustomerId())
                && !TextUtils.isEmpty(preferences().getString2(CUSTOMER_TOKEN, ""));
    }

    /** The user the shop API's paths name: the login name, or "anonymous" for a guest. */
    private String userName() {
        return isLoggedIn() ? preferences().getString2("user_name", "") : ANONYMOUS;
    }

    private String customerId() {
        Customer customer = getAppCustomer();
        return customer == null ? null : customer.getCustomerId();
    }

    private String customerName() {
        Customer customer = getAppCustomer();
        return customer == null ? null : customer.getFirstName() + " " + customer.getLastName();
    }

    private String emailId() {
        Customer customer = getAppCustomer();
        return customer == null ? null : customer.getEmailId();
    }

    /** The customer token for a logged-in customer, else the app token. */
    private String accessToken() throws IOException {
        if (isLoggedIn()) {
            CliqAccessToken token = getCustomerAccessTokenRaw();
            return token == null ? null : token.getAccessToken();
        }
        return appAccessToken();
    }

    private CliqAccessToken storedToken(String key) {
        String json = preferences().getString2(key, "");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, CliqAccessToken.class);
    }

    private void storeToken(String key, CliqAccessToken token) {
        token.setIssuedOn("" + Calendar.getInstance().getTimeInMillis());
        preferences().putString2(key, gson.toJson(token));
    }

    private static boolean isExpired(CliqAccessToken token) {
        try {
            long age = (System.currentTimeMillis() - Long.parseLong(token.getIssuedOn())) / 1000;
            return age >= token.getExpiresIn();
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** The app's client-credentials token, requested again when missing or expired. */
    private synchronized String appAccessToken() throws IOException {
        CliqAccessToken token = storedToken(APP_TOKEN);
        if (token == null || isExpired(token)) {
            token = cliqServices.getAuthToken(null, application.appLifecycleState.getClientId(),
                    application.appLifecycleState.getClientSecret()).execute().body();
            if (token == null) {
                return null;
            }
            storeToken(APP_TOKEN, token);
        }
        return token.getAccessToken();
    }

    /**
     * The stored customer token; an expired one is refreshed first and stored. A refresh that the
     * server refuses leaves the stored token as it was.
     */
    public synchronized CliqAccessToken getCustomerAccessTokenRaw() {
        CliqAccessToken token = storedToken(CUSTOMER_TOKEN);
        if (token == null || !isExpired(token) || refreshingToken) {
            return token;
        }
        refreshingToken = true;
        try {
            CliqAccessToken fresh = cliqServices.refreshCustomerAccessToken(null, application.appLifecycleState.getClientId(),
                    application.appLifecycleState.getClientSecret(), token.getRefreshToken(), null).blockingFirst();
            storeToken(CUSTOMER_TOKEN, fresh);
            return fresh;
        } catch (RuntimeException e) {
            return token;
        } finally {
            refreshingToken = false;
        }
    }

    /** "<app name>/<version>;<system http agent>", or "" when it can't be made. */
    public String getUserAgentProperty() {
        try {
            return context.getString(R.string.app_name) + "/"
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                    + ";" + System.getProperty("http.agent");
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    // ************* CART STATE ************//

    private CustomerCart storedCart(boolean buyNow) {
        String json = preferences().getString2(buyNow ? BUY_NOW_CART : CART, "");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, CustomerCart.class);
    }

    /** Stores a cart that the server made or named (a buy-now cart apart from the bag). */
    public void saveCart(CustomerCart customerCart) {
        if (customerCart != null && !TextUtils.isEmpty(customerCart.getGuid())) {
            preferences().putString2(customerCart.isBuyNowCart() ? BUY_NOW_CART : CART, gson.toJson(customerCart));
        }
    }

    /** Puts the guid and code of the customer cart on a cart the server returned without them. */
    public static void mergeCart(CustomerCart customerCart, Cart cart) {
        if (customerCart == null || cart == null) {
            return;
        }
        if (TextUtils.isEmpty(cart.getCartGuid())) {
            cart.setCartGuid(customerCart.getGuid());
        }
        if (TextUtils.isEmpty(cart.getCartId())) {
            cart.setCartId(customerCart.getCode());
        }
    }

    private String cartGuid(boolean buyNow) {
        CustomerCart cart = storedCart(buyNow);
        return cart == null ? null : cart.getGuid();
    }

    /** The cart in the API's paths: its code for a customer, its guid for a guest. */
    private String cartId(boolean buyNow) {
        CustomerCart cart = storedCart(buyNow);
        if (cart == null) {
            return null;
        }
        return isLoggedIn() ? cart.getCode() : cart.getGuid();
    }

    /** The stored cart, or a new one that the server makes (and that is then stored). */
    private Observable<CustomerCart> customerCart(boolean buyNow) {
        return later(() -> {
            CustomerCart cart = storedCart(buyNow);
            if (cart != null) {
                return Observable.just(cart);
            }
            return cliqServices.createCart(userName(), null, null, accessToken()).map(new CustomerCartSaver(this));
        });
    }

    private Observable<Cart> cart(boolean buyNow, CartCall call) {
        return customerCart(buyNow).flatMap(customerCart ->
                call.with(isLoggedIn() ? customerCart.getCode() : customerCart.getGuid()).map(new CustomerCartMerger(customerCart)));
    }

    private interface CartCall {
        Observable<Cart> with(String cartId) throws Exception;
    }

    // ************* APP ************//

    /** The values of the named application properties (one request for all of them). */
    public Observable<ApplicationPropertyList> getApplicationProperties(String... propertyNames) {
        return middleLayerService.getApplicationProperties(TextUtils.join(",", propertyNames));
    }

    public Observable<AllCategories> getAllCategories() {
        return cliqServices.getAllCategories();
    }

    public Observable<HomePageMBoxComponents> getDefaultPage(String pageId) {
        return cliqServices.getDefaultPage(pageId);
    }

    public Observable<NewSelfServeWebForm> getDefaultwebPage(String pageId) {
        return middleLayerService.getDefaultWebPage(pageId);
    }

    public Observable<NewSelfServeWebForm> getSmartEditDefaultPage(String pageId) {
        return cliqServices.getSelfServeDefaultWebPage(pageId);
    }

    public Observable<PlpSLBannerResponse> getSLBannerData(String pageId) {
        return middleLayerService.getSLBannerPage(pageId);
    }

    public Observable<PlpBannerData> getPlpBannerData(String categoryCode) {
        return cliqServices.getPlpBannerData(categoryCode);
    }

    public Observable<List<PLPFilterData>> getPLPFilterMapCategory() {
        return middleLayerService.getPLPFiltersMapCategory();
    }

    public Observable<Object> getDortavelProducts(String url) {
        return middleLayerService.getDortavelProducts(url);
    }

    public Observable<Object> getChatbotWelraro(String url) {
        return middleLayerService.getChatbotWelraro(url);
    }

    public Observable<ApplianceExchange> getApplianceExchangeDetails(String url) {
        return middleLayerService.getApplianceExchangeDetails(url);
    }

    public Observable<ApplianceExchangeResponse> postApplianceExchangeDetails(ApplianceExchangePayload payload) {
        return middleLayerService.postApplianceExchangeDetails(payload);
    }

    public Observable<SearchABResponse> getSearchABVersion() {
        return cliqServices.getSearchABVersion(preferences().getString2("PREFERENCE_DEVICE_ID", ""), "mobile");
    }

    public Observable<StateResponse> getState() {
        return cliqServices.getStates();
    }

    public Observable<PinCodeData> getPinCodeData(String pinCode) {
        return later(() -> cliqServices.getPinCodeData(pinCode, accessToken()));
    }

    public Observable<Stores> getAllStores(String pinCode) {
        return later(() -> cliqServices.getAllStores(pinCode, accessToken()));
    }

    public Observable<TicketHistoryModel> getTicketList(int currentPage, String pageSize, String year, String ticketStatus) {
        return later(() -> cliqServices.getTicketList(userName(), currentPage, accessToken(), pageSize, year, ticketStatus));
    }

    /** Ticket history as above; the ticket history call takes no transaction, so the last argument goes unsent. */
    public Observable<TicketHistoryModel> getTicketList(int currentPage, String pageSize, String year, String ticketStatus, String transactionId) {
        return getTicketList(currentPage, pageSize, year, ticketStatus);
    }

    public Observable<NonOrderRelatedQuestions> getNonOrderRelatedQuestions() {
        return cliqServices.nonOrderRelatedQuestions();
    }

    public Observable<OrderRelatedQuestions> getOrderRelatedQuestions(String orderId, String transactionId) {
        return later(() -> cliqServices.orderRelatedQuestions(userName(), transactionId, accessToken()));
    }

    public Observable<SubmitWebFormTicket> raiseTicket(RaiseTicket raiseTicket) {
        return later(() -> cliqServices.raiseTicket(userName(), accessToken(), raiseTicket));
    }

    public Observable<UploadFile> newcrmFileUpload(List<MultipartBody.Part> files) {
        return cliqServices.newcrmFileUpload(files);
    }

    /** The Genesys call-back service at the given address. */
    public GenesysApi getGenesysClient(String url) {
        return retrofit(url.endsWith("/") ? url : url + "/").create(GenesysApi.class);
    }

    public Observable<BaseResponse> getFeedbackCapturedData(SubmitFeedbackFormRequest request) {
        return cliqServices.getFeedbackCapturedData(request);
    }

    public Observable<BaseResponse> submitReturnNPSFeedback(SubmitFeedbackFormRequest request) {
        return cliqServices.submitReturnNPSFeedback(request);
    }

    public Observable<NPSFormData> getFwdNPSData(NPSFormData npsFormData) {
        return cliqServices.getFwdNPSData(npsFormData);
    }

    public Observable<NPSFormData> getReturnNPSData(NPSFormData npsFormData) {
        return cliqServices.getReturnNPSData(npsFormData);
    }

    public Observable<FeedbackForm> getQuestionsForNPS(String orderId, String transactionId, String rating, String deliveryMode) {
        return cliqServices.getQuestionsForNPS(orderId, transactionId, rating, deliveryMode);
    }

    public Observable<FeedbackForm> getQuestionsForReturnNPS(FeedbackForm feedbackForm) {
        return cliqServices.getQuestionsForReturnNPS(feedbackForm);
    }

    public Observable<List<QueMagazineCategory>> getQueMagazineCategories() {
        return middleLayerService.getQueMagazineCategories();
    }

    /**
     * Magazine posts from the first-th one (counted from 1, as the magazine pages count them): of
     * a tab's category (type 0), else of the tag picked in the magazine's search (types 1 and 2).
     */
    public Observable<List<QueMagazinePosts>> getPostsByCategoryOrTagId(String id, int type, int categoryId, int first) {
        int to = first + POSTS_PER_PAGE - 1;
        if (type != 0) {
            return middleLayerService.getNewPostsByTagId(emailId(), id, categoryId, first, to);
        }
        return middleLayerService.getPostsByCategoryId(emailId(), id, first, to);
    }

    public Observable<List<QueTags>> getTagByName(String tagName) {
        return middleLayerService.getTagByName(tagName, emailId());
    }

    public Observable<QueMagazineFavResponse> addToFavPost(QueMagazineFavRequest request) {
        return middleLayerService.addToFavPost(request);
    }

    public Observable<QueMagazineFavResponse> removeUserFavPost(QueMagazineFavRequest request) {
        return middleLayerService.removeUserFavPost(request);
    }

    public Observable<GameScoreData> fetchUserGameSource(String gameId, String gameSourceId) {
        return gamesServices.getUserScore(gameId, gameSourceId);
    }

    // ************* LOGIN ************//

    public Observable<LoginResponse> customerLogin(String username, String password, String otp) {
        if (!TextUtils.isEmpty(otp)) {
            return later(() -> cliqServices.customerLoginOtp(username, appAccessToken(), otp));
        }
        // a customer whose password the shop accepts gets a customer token with it, which the
        // account calls then carry
        return later(() -> cliqServices.customerLogin(username, password, appAccessToken()))
                .flatMap(response -> !response.isSuccess() ? Observable.just(response)
                        : generateCustomerAccessToken(username, password).map(token -> {
                            storeToken(CUSTOMER_TOKEN, token);
                            preferences().putString2("user_name", username);
                            return response;
                        }));
    }

    public Observable<CliqAccessToken> generateCustomerAccessToken(String username, String password) {
        return cliqServices.generateCustomerAccessTokenObservable(null, application.appLifecycleState.getClientId(),
                application.appLifecycleState.getClientSecret(), username, password);
    }

    public Observable<CliqAccessToken> socialCustomerAccessToken(String username, String socialChannel, String socialToken, String socialId) {
        return cliqServices.generateSocialCustomerAccessToken(null, application.appLifecycleState.getClientId(),
                application.appLifecycleState.getClientSecret(), username, "Y", socialChannel, socialToken, socialId);
    }

    public Observable<LoginResponse> loginSocial(String email, CliqAccessToken accessToken, String socialMedia) {
        return cliqServices.loginSocial(email, accessToken.getAccessToken(), socialMedia, email);
    }

    public Observable<LoginResponse> registerSocial(String email, String socialMedia) {
        return later(() -> cliqServices.registerSocial(appAccessToken(), socialMedia, email));
    }

    public Observable<LoginResponse> customerRegisterOTPVerification(String username, String password, String otp, String emailId) {
        return later(() -> cliqServices.customerRegisterOTPVerification(username, password, otp, appAccessToken(), emailId));
    }

    public Observable<LoginResponse> customerRegistrationWithEmailId(String emailId, String password) {
        // a registered customer is logged in with it, as customerLogin does: the customer token, and
        // the login name that the account calls' paths carry
        return later(() -> cliqServices.customerRegistrationWithEmailId(emailId, password, appAccessToken()))
                .flatMap(response -> !response.isSuccess() ? Observable.just(response)
                        : generateCustomerAccessToken(emailId, password).map(token -> {
                            storeToken(CUSTOMER_TOKEN, token);
                            preferences().putString2("user_name", emailId);
                            return response;
                        }));
    }

    public Observable<BaseResponse> forgotPassword(String username) {
        return later(() -> cliqServices.forgotPassword(null, appAccessToken(), username));
    }

    public Observable<BaseResponse> forgotPasswordOTPVerification(String username, String otp) {
        return later(() -> cliqServices.forgotPasswordOtpVerification(null, appAccessToken(), username, otp));
    }

    public Observable<BaseResponse> resetPassword(String username, String otp, String newPassword) {
        return later(() -> cliqServices.resetPassword(null, appAccessToken(), username, otp, newPassword));
    }

    public Observable<BaseResponse> changePassword(String oldPassword, String newPassword) {
        return later(() -> cliqServices.changePassword(null, userName(), accessToken(), oldPassword, newPassword));
    }

    /** Ends the customer's session on the server, with the app token and both customer tokens. */
    public Observable<BaseResponse> logout() {
        return later(() -> {
            CliqAccessToken token = storedToken(CUSTOMER_TOKEN);
            return cliqServices.logout(userName(), appAccessToken(), token == null ? null : token.getAccessToken(),
                    token == null ? null : token.getRefreshToken());
        });
    }

    /** Forgets that the session came from a social sign-in. */
    public void socialLogout() {
        preferences().putBoolean2("is_social_login", false);
    }

    /**
     * After a login or registration: a guest's bag becomes the customer's (the server merges it
     * into the customer's cart) and the merged cart is stored in place of the guest's.
     */
    public Observable<LoginResponse> handleCartMergingWithLoginOrRegister(LoginResponse loginResponse, String userName) {
        return later(() -> {
            String guestCartGuid = cartGuid(false);
            return cliqServices.createCart(userName, null, guestCartGuid, accessToken()).map(customerCart -> {
                preferences().putString2(CART, "");
                saveCart(customerCart);
                loginResponse.setCartMerged(customerCart.isCartMerged());
                return loginResponse;
            });
        });
    }

    /**
     * Sends the marketing visitor id with the customer's gender. Every log-in ends here: the customer's
     * wishlist is kept first (PREF_USER_WISHLIST), so that a heart's one tap adds or removes.
     */
    public Observable<BaseResponse> addMcvIdToCustomer() {
        Customer customer = getAppCustomer();
        return getCustomerWishlistsOld(false, null).ignoreElements().onErrorComplete()
                .andThen(addMcvId(customer == null ? null : customer.getGender()));
    }

    private Observable<BaseResponse> addMcvId(String gender) {
        return later(() -> cliqServices.addMcvIdtoCustomer(customerId(), preferences().getString2("mcvId", ""), accessToken(), gender));
    }

    /** Tells the recommendation side the customer's gender (no answer is awaited). */
    public void updateGenderToMsd(String gender) {
        addMcvId(gender).subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.empty()).subscribe();
    }

    // ************* PROFILE ************//

    public Observable<Customer> getCustomerProfile() {
        return later(() -> cliqServices.getCustomerProfile(userName(), accessToken()));
    }

    public Observable<Customer> updateProfile(String firstName, String lastName, String gender, String dateOfBirth,
                                              String emailId, String mobileNumber, String otp) {
        return later(() -> cliqServices.updateProfile(userName(), firstName, lastName, gender, dateOfBirth, accessToken(),
                emailId, mobileNumber, otp));
    }

    public Observable<NarvarUserPreference> getUserPreferences() {
        return later(() -> cliqServices.getUserPreferences(userName(), accessToken()));
    }

    public Observable<NarvarUserPreference> updateUserPreference(Boolean sms, Boolean push) {
        return later(() -> cliqServices.updateUserPreference(userName(), sms, push, accessToken()));
    }

    public Observable<FollowedBrandsGender> getFollowedBrands(String gender) {
        return cliqServices.getFollowedBrands(gender);
    }

    public Observable<Alerts> getOrderTrackingNotifications() {
        return later(() -> cliqServices.getOrderTrackingNotifications(userName(), emailId(), accessToken()));
    }

    public Observable<OrderNotification> markReadNotification(OrderNotification notification) {
        return later(() -> cliqServices.markNotificationAsRead(userName(), emailId(), notification.getOrderID(),
                notification.getOrderDetailStatus(), notification.getConsignmentId(), accessToken()));
    }

    public Observable<CouponResponse> getCoupons(int currentPage, String usedCoupon) {
        return later(() -> cliqServices.getCoupons(userName(), String.valueOf(currentPage), accessToken(), usedCoupon));
    }

    // ************* ADDRESSES ************//

    public Observable<AddressDetailsList> getAllAddresses() {
        return later(() -> cliqServices.getAllAddresses(userName(), emailId(), accessToken()));
    }

    /** The same list as getAllAddresses, fetched alongside the cart on its own scheduler. */
    public Observable<AddressDetailsList> getAllAddressesParallelly() {
        return getAllAddresses().subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse> addNewAddress(String firstName, String lastName, String line1, String line2, String line3,
                                                  String postalCode, String town, String landmark, String state, String phone,
                                                  String defaultFlag, String addressType) {
        return later(() -> cliqServices.addAddress(userName(), emailId(), firstName, lastName, line1, line2, line3, postalCode,
                town, landmark, state, phone, defaultFlag, addressType, accessToken()));
    }

    public Observable<BaseResponse> updateAddress(String firstName, String lastName, String line1, String line2, String line3,
                                                  String postalCode, String town, String landmark, String state, String phone,
                                                  String defaultFlag, String addressType, String addressId) {
        return later(() -> cliqServices.updateAddress(userName(), emailId(), firstName, lastName, line1, line2, line3, postalCode,
                town, landmark, state, phone, defaultFlag, addressId, addressType, accessToken()));
    }

    public Observable<BaseResponse> deleteAddress(String addressId) {
        return later(() -> cliqServices.deleteAddress(userName(), emailId(), addressId, accessToken()));
    }

    // ************* PRODUCTS ************//

    public Observable<CategoryProducts> fetchSearchProducts(int page, String searchText, boolean isFilter, boolean isTextSearch,
                                                            boolean isKeywordRedirect, boolean isKeywordRedirectEnabled) {
        return cliqServices.fetchSearchProducts(null, page, searchText, isFilter, isTextSearch, isKeywordRedirect,
                isKeywordRedirectEnabled, null);
    }

    public Observable<Suggestions> getSuggestions(String searchString) {
        return cliqServices.getSuggestions(searchString);
    }

    public Observable<TrendingKeyword> getTrendingKeywords() {
        return middleLayerService.getTrendingKeywords();
    }

    public Observable<ProductDetail> getProductDetail(String productCode, String pinCode) {
        return cliqServices.getProductDetails(productCode, pinCode);
    }

    public Observable<ProductInfo> getProductsInfo(String productCodes) {
        return cliqServices.getProductsInfo(productCodes);
    }

    public Observable<SizeGuide> getProductSizingDetails(String productId) {
        return cliqServices.getProductSizingDetails(productId);
    }

    public Observable<SizeChart> getSizeChartForProduct(String productId) {
        return cliqServices.getSizeChartForProduct(productId);
    }

    public Observable<PdpTemplate> getTemplatesForPdp(String categoryId) {
        return middleLayerService.getPdpTemplate(categoryId);
    }

    public Observable<ManufacturingDetails> getManufacturingDetails(String category, String brand) {
        return cliqServices.getManufacturingDetails(category, brand);
    }

    public Observable<OfferCallout> getOfferCalloutList(String productId, String sellerId, String categoryCode, String brandCode) {
        return later(() -> cliqServices.getOfferCalloutList(productId, accessToken(), sellerId, categoryCode, brandCode));
    }

    public Observable<PinCodeResponseListOfDataList> checkPinCodeForProductAtPinCode(String pinCode, String productCode, boolean exchangeAvailable) {
        return later(() -> cliqServices.checkPinCode(userName(), pinCode, productCode, accessToken(), exchangeAvailable));
    }

    public Observable<ApplianceExchangePincodeResponse> checkAppliancePincode(String pinCode, String productCode) {
        return later(() -> cliqServices.checkAppliancePinCode(userName(), pinCode, productCode, accessToken()));
    }

    public Observable<SuggestionBundle> getBundleProducts(String source, String pinCode, String productCode, String ussid,
                                                          String brandCode, String categoryCode) {
        return later(() -> cliqServices.getBundledProducts(productCode, ussid, pinCode, categoryCode, accessToken(), brandCode, source));
    }

    public Observable<TotalBundlingAmount.TotalBundling> fetchTotalPayableAmount(RequestBundleAmount requestBundleAmount, String source) {
        return cliqServices.fetchTotalpayableAmount(source, requestBundleAmount);
    }

    public Observable<VerifyIMEI> getExchangeDetails(String listingId, String ussid, Double maxExchangeAmount, Double pickUpCharge) {
        return cliqServices.getExchangeDetails(listingId, ussid, maxExchangeAmount, pickUpCharge);
    }

    public Observable<VerifyIMEI> verifyIMEI(VerifyIMEINew verifyIMEINew, String appVersion) {
        return cliqServices.verifyIMEI(verifyIMEINew, appVersion);
    }

    public Observable<EmiDetailResponse> getEMIDetailsAtPdp(String productValue, String ussids, String productCode, boolean nceFlag) {
        return later(() -> cliqServices.getEMIDetailsAtPdp(productValue, ussids, productCode, nceFlag, accessToken()));
    }

    public Observable<JsonObject> fetchFlixAPlusHtml(String distributorId, String language, String productId) {
        return flixMediaServices.fetchFlixAPlusHtml(distributorId, language, productId);
    }

    public Observable<JsonObject> matchFlixMPN(String distributorId, String language, String mpnId) {
        return flixMediaServices.matchFlixMPN(distributorId, language, mpnId);
    }

    // ************* REVIEWS ************//

    public Observable<AllReviews> getAllReviews(String productCode, String customerId, int page, int pageSize,
                                                String orderBy, String sort) {
        return later(() -> cliqServices.getAllReviews(productCode, customerId, accessToken(), page, pageSize, orderBy, sort));
    }

    /** The customer's products still to review, of the given rating. */
    public Observable<AllReviews> getPendingReviews(int page, int pageSize, int rating) {
        return later(() -> cliqServices.getUnratedProducts(userName(), accessToken(), page, pageSize, rating));
    }

    public Observable<AllReviews> getPublishedReviews(int page, int pageSize) {
        return later(() -> cliqServices.getPublishedReviews(userName(), accessToken(), page, pageSize));
    }

    public Observable<RatingReviewResponse> getPdpReviews(String productCode) {
        return cliqServices.getPdpReviews(productCode);
    }

    public Observable<RatingReviewResponse> getRatingSummary(String productCode) {
        return cliqServices.getRatingSummary(productCode);
    }

    public Observable<RatingReviewResponse> getRatingsAndReviews(String productCode, int page, int pageSize, String orderBy,
                                                                 String sort, String productCodes) {
        return cliqServices.getRatingAndReviews(productCode, page, pageSize, orderBy, sort, productCodes);
    }

    public Observable<ReviewsOnProductPageResponse> getReviewsOnProductPage(String productCode) {
        return later(() -> cliqServices.getReviewsOnProductPage(productCode, customerId(), accessToken()));
    }

    public Observable<RatingReviewResponse.Companion.Reviews> getUserProductReview(String productCode) {
        return later(() -> cliqServices.getUserProductReview(productCode, customerId(), accessToken()));
    }

    public Observable<ParameterizedRatingResponse> getEligibleParametersToRate(String productCode) {
        return later(() -> cliqServices.getParametersEligibleToRate(productCode, accessToken()));
    }

    public Observable<TitleSuggestionResponse> getTitleSuggestions(int userRating, String productCode) {
        return later(() -> cliqServices.getTitleSuggestions(productCode, accessToken(), userRating));
    }

    public Observable<RatingReviewResponse.Companion.Reviews> submitParameterRating(String productCode, String appVersion,
                                                                                   ParameterRatingRequestBody body) {
        return later(() -> cliqServices.submitParameterRating(productCode, accessToken(), appVersion, body));
    }

    public Observable<RatingReviewResponse.Companion.Reviews> submitReviews(String productCode, String appVersion, String reviewId,
                                                                           String comment, String headline, int rating) {
        return later(() -> cliqServices.submitReviews(productCode, accessToken(), reviewId, comment, headline, rating, appVersion));
    }

    public Observable<RatingReviewResponse.Companion.Reviews> submitStarRating(String productCode, String reviewId, int rating,
                                                                              String appVersion) {
        return later(() -> cliqServices.submitStarRating(productCode, accessToken(), reviewId, rating, appVersion));
    }

    public Observable<Review> ratePostAndEdit(String productCode, String comment, String headline, int rating, String reviewId) {
        return later(() -> cliqServices.ratePostAndEdit(productCode, accessToken(), reviewId, comment, headline, rating));
    }

    public Observable<Review> ratePostAndEdit(String productCode, String headline, String ask, String comment, int rating,
                                              String reviewId) {
        return later(() -> cliqServices.ratePostAndEdit(productCode, accessToken(), reviewId, comment, headline, rating));
    }

    // ************* RECOMMENDATIONS (MSD) ************//

    private RequestBody msdApiKey() {
        return part(application.environmentSettings.getMsdAppSecret());
    }

    private RequestBody msdUuid() {
        return part(preferences().getString2("PREFERENCE_DEVICE_ID", ""));
    }

    /**
     * Widgets for a product (or none): details asks for the products' details with the
     * recommendations, personalised for the customer when withUser is set and one is logged in.
     */
    public Observable<MsdRecommendationResponse> getMSDBrandInfoAndSimilarData(RequestBody productId, RequestBody numResults,
                                                                               RequestBody widgetList, RequestBody filters,
                                                                               boolean details, boolean withUser) {
        String user = customerId();
        if (withUser && user != null) {
            return msdServices.getMSDBrandInfoAndSimilarData(productId, msdApiKey(), msdUuid(), numResults, widgetList,
                    part(String.valueOf(details)), filters, null, part(user));
        }
        return msdServices.getMSDBrandInfoAndSimilarData(productId, msdApiKey(), msdUuid(), numResults, widgetList,
                part(String.valueOf(details)), filters, null);
    }

    public Observable<MsdWidgetsResponse> getMSDBrandInfoAndSimilarDataForHome(RequestBody numResults, RequestBody widgetList,
                                                                               RequestBody numBrands, RequestBody discoverMoreLevel,
                                                                               boolean details) {
        String user = customerId();
        if (user != null) {
            return msdServices.getMSDBrandInfoAndSimilarDataForHome(msdApiKey(), msdUuid(), numResults, widgetList,
                    part(String.valueOf(details)), numBrands, discoverMoreLevel, part(user));
        }
        return msdServices.getMSDBrandInfoAndSimilarDataForHome(msdApiKey(), msdUuid(), numResults, widgetList,
                part(String.valueOf(details)), numBrands, discoverMoreLevel);
    }

    public Observable<MsdRecommendationResponse> getMSDRecentlyViewed(RequestBody productId, RequestBody numResults,
                                                                      RequestBody widgetList, RequestBody filters, String timeStamp) {
        String user = customerId();
        if (user != null) {
            return msdServices.getMSDBrandInfoAndSimilarDataWithTs(productId, msdApiKey(), msdUuid(), numResults, widgetList,
                    part("true"), filters, part(timeStamp), null, part(user));
        }
        return msdServices.getMSDBrandInfoAndSimilarDataWithTs(productId, msdApiKey(), msdUuid(), numResults, widgetList,
                part("true"), filters, part(timeStamp), null);
    }

    public Observable<MsdRecommendationResponse> getMSDWIdgetsForPlp(RequestBody productId, RequestBody numResults,
                                                                     RequestBody widgetList, RequestBody filters, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            return msdServices.getAutomatedWidgets(productId, msdApiKey(), msdUuid(), numResults, widgetList, part("true"),
                    filters, null, part(userId));
        }
        return msdServices.getAutomatedWidgets(productId, msdApiKey(), msdUuid(), numResults, widgetList, part("true"),
                filters, null);
    }

    public Observable<MsdRecommendationResponse> getMSDdrivenPlpList(RequestBody numResults, RequestBody widgetList,
                                                                     RequestBody productId, boolean details, String userId,
                                                                     String timeStamp) {
        if (!TextUtils.isEmpty(userId)) {
            return msdServices.getMSDDrivenPLP(msdApiKey(), msdUuid(), numResults, widgetList, part(String.valueOf(details)),
                    productId, null, part(timeStamp), null, part(userId));
        }
        return msdServices.getMSDDrivenPLP(msdApiKey(), msdUuid(), numResults, widgetList, part(String.valueOf(details)),
                productId, null, part(timeStamp), null);
    }

    public Observable<BaseResponse> msdFeedBack(MsdFeedBackRequest request) {
        return msdServices.msdFeedBack(request);
    }

    // ************* WISHLIST ************//

    public Observable<CustomerWishLists> getCustomerWishlistsNew(boolean isRetry, String userName) {
        return later(() -> cliqServices.getCustomerWishListsNew(userName, accessToken(), WISHLIST_NAME)).doOnNext(this::keepWishlist);
    }

    public Observable<CustomerWishLists> getCustomerWishlistsOld(boolean isRetry, String userName) {
        return later(() -> cliqServices.getCustomerWishLists(userName != null ? userName : userName(), accessToken())).doOnNext(this::keepWishlist);
    }

    public Observable<CustomerWishLists> addProductToWishList(String productCode, String ussid, String imeiNumber, String quoteId,
                                                              boolean withExchange) {
        return later(() -> cliqServices.addProductToWishList(userName(), emailId(), WISHLIST_NAME, productCode, ussid, accessToken(),
                imeiNumber, quoteId, withExchange)).doOnNext(response -> keepInWishlist(response, ussid, true));
    }

    public Observable<CustomerWishLists> removeProductFromWishList(String ussid) {
        return later(() -> cliqServices.removeProductFromWishList(userName(), accessToken(), WISHLIST_NAME, ussid))
                .doOnNext(response -> keepInWishlist(response, ussid, false));
    }

    /** The customer's wishlist as the screens read it (PREF_USER_WISHLIST): a JSON array of its ussids. */
    private void keepWishlist(CustomerWishLists lists) {
        WishList list = lists.findWishListByName(WISHLIST_NAME);
        if (lists.isSuccess() && list != null) {
            List<String> ussids = new java.util.ArrayList<>();
            for (WishListProduct product : list.getProducts()) {
                ussids.add(product.getUssid());
            }
            preferences().putString2("PREF_USER_WISHLIST", gson.toJson(ussids));
        }
    }

    /** A product saved to or removed from the wishlist, kept in PREF_USER_WISHLIST. */
    private void keepInWishlist(CustomerWishLists response, String ussid, boolean saved) {
        if (response.isSuccess()) {
            String[] kept = gson.fromJson(preferences().getString2("PREF_USER_WISHLIST", ""), String[].class);
            List<String> ussids = new java.util.ArrayList<>(kept == null ? List.of() : java.util.Arrays.asList(kept));
            ussids.remove(ussid);
            if (saved) {
                ussids.add(ussid);
            }
            preferences().putString2("PREF_USER_WISHLIST", gson.toJson(ussids));
        }
    }

    public Observable<BaseResponse> addAllProductsToWishlist(String cartGuid, String ussids) {
        return later(() -> cliqServices.addAllProductToWishlist(userName(), cartGuid, ussids, accessToken()));
    }

    /** Moves a bag entry to the wishlist: adds the product there, then takes the entry out of the bag. */
    public Observable<Cart> moveProductToWishList(String productCode, String ussid, int entryNumber, String imeiNumber,
                                                  String quoteId, boolean withExchange) {
        return addProductToWishList(productCode, ussid, imeiNumber, quoteId, withExchange)
                .flatMap(wishLists -> removeProductFromCart(entryNumber, false, false, null));
    }

    // ************* BAG ************//

    public Observable<CartCount> getBagCount(boolean isRetry) {
        return later(() -> cliqServices.getBagCount(userName(), cartGuid(false), accessToken())).map(count -> {
            saveCart(count);
            return count;
        });
    }

    public Observable<Cart> getCartDetails(String pinCode, boolean isRetry, boolean isBuyNow) {
        return cart(isBuyNow, cartId -> cliqServices.getCartDetails(userName(), cartId, pinCode, accessToken()));
    }

    public Observable<Cart> getCartDetailsCNC(String pinCode, boolean isRetry, boolean isBuyNow) {
        return cart(isBuyNow, cartId -> cliqServices.getCartDetailsCNC(userName(), cartId, pinCode, accessToken()));
    }

    public Observable<Cart> getOrderSummary(boolean isBuyNow) {
        return cart(isBuyNow, cartId -> cliqServices.getOrderSummary(userName(), cartId,
                preferences().getString2("saved_pin_code", ""), accessToken()));
    }

    public Observable<CartCount> addItemToCart(String productCode, String ussid, int quantity, String l3code,
                                               String exchangeParam, String brandParam, String pinCode, boolean isRetry) {
        return customerCart(false).flatMap(cart -> cliqServices.addProductToCartNew(userName(), cartId(false), productCode, ussid,
                quantity, accessToken()));
    }

    public Observable<CartCount> addItemToCartForExchange(String productCode, String ussid, int quantity, String l3code,
                                                          String exchangeParam, String brandParam, String pinCode, boolean isRetry,
                                                          ExchangeDetailsCart exchangeDetailsCart) {
        return customerCart(false).flatMap(cart -> cliqServices.addProductToCartForExchange(userName(), cartId(false), productCode,
                ussid, quantity, accessToken(), exchangeDetailsCart));
    }

    public Observable<CartCount> addBundledItemToCart(boolean isRetry, RequestBundleAmount requestBundleAmount, boolean quantityEditable,
                                                      String source) {
        return customerCart(false).flatMap(cart -> cliqServices.addBundledProductToCart(userName(), cartId(false), "1", accessToken(),
                source, requestBundleAmount));
    }

    /** A buy-now cart of one product, kept apart from the bag. */
    public Observable<CustomerCart> getBuyNowCart(String productCode, String ussid, String l3code, String exchangeParam,
                                                  String pinParam, String brandParam) {
        return later(() -> cliqServices.getBuyNowCart(userName(), productCode, ussid, accessToken(), l3code, exchangeParam,
                pinParam, brandParam)).map(new CustomerCartSaver(this));
    }

    public Observable<CartCount> buyNowBundled(boolean isRetry, RequestBundleAmount requestBundleAmount, String source) {
        return later(() -> cliqServices.buyNowBundling(userName(), "1", accessToken(), source, requestBundleAmount)).map(count -> {
            count.setBuyNowCart(true);
            saveCart(count);
            return count;
        });
    }

    public Observable<CustomerCart> mergeBuyNowCart(String buyNowCartGuid) {
        return later(() -> cliqServices.mergeBuyNowCart(userName(), buyNowCartGuid, accessToken()));
    }

    public Observable<Cart> removeProductFromCart(int entryNumber, boolean isRetry, boolean quantityEditable, String bundledBaseItemSKU) {
        return cart(false, cartId -> cliqServices.removeProductFromCart(userName(), cartId, entryNumber, accessToken(), bundledBaseItemSKU));
    }

    public Observable<Cart> updateProductQtyInCart(int entryNumber, int quantity, boolean isRetry, boolean quantityEditable) {
        return cart(false, cartId -> cliqServices.updateProductQtyInCart(userName(), cartId, entryNumber, quantity, accessToken()));
    }

    public Observable<CancelExchange> cancelExchange(String cartGuid, String entryNumber, String quoteId, String imeiNumber) {
        return cliqServices.cancelExchange(cartGuid, entryNumber, quoteId, imeiNumber);
    }

    public Observable<GstDetailsResponse> verifyGst(int source, String operation, String gstin, String companyName, boolean isBuyNow) {
        GstRequestModel request = new GstRequestModel();
        request.setGstin(gstin);
        request.setCompanyName(companyName);
        return later(() -> cliqServices.verifyGst(userName(), cartGuid(isBuyNow), operation, accessToken(), request));
    }

    public Observable<ApplyCouponsResponse> applyCoupon(String couponCode, boolean isRetry, boolean isGuest) {
        return later(() -> cliqServices.applyCoupon(userName(), cartId(false), cartGuid(false), couponCode, accessToken()));
    }

    public Observable<ApplyCouponsResponse> releaseCoupon(String couponCode, boolean isRetry, String paymentMode, String cartGuid,
                                                          boolean isGuest) {
        return later(() -> cliqServices.releaseCoupon(userName(), cartId(false),
                cartGuid != null ? cartGuid : cartGuid(false), couponCode, accessToken()));
    }

    public Observable<CouponResponse> getCouponsBasedOnGuid(boolean isBuyNow) {
        if (isLoggedIn()) {
            return later(() -> cliqServices.displayCouponOffers(userName(), accessToken(), cartGuid(isBuyNow), null));
        }
        return later(() -> cliqServices.displayOpenCouponOffers(userName(), accessToken(), cartGuid(isBuyNow), null));
    }

    // ************* CHECKOUT ************//

    public Observable<BaseResponse> attachAddressToOrder(String addressId, String cartId, boolean removeExchangeFromCart) {
        return later(() -> cliqServices.attachAddressToOrder(userName(), addressId, cartId, removeExchangeFromCart, accessToken()));
    }

    /** Attaches the delivery address and, when it is not also the billing address, the billing one. */
    public Observable<BaseResponse> attachAddressToOrder(String addressId, String cartId, boolean sameAddress, String billingAddressId) {
        Observable<BaseResponse> delivery = attachAddressToOrder(addressId, cartId, false);
        if (sameAddress || TextUtils.isEmpty(billingAddressId)) {
            return delivery;
        }
        return delivery.flatMap(response -> attachAddressToOrder(billingAddressId, cartId, false));
    }

    public Observable<BaseResponse> selectDeliveryMode(String deliveryModeUssIds, Boolean removeExchange, boolean isRetry, boolean isBuyNow) {
        return later(() -> cliqServices.selectDeliveryMode(userName(), cartId(isBuyNow), deliveryModeUssIds, removeExchange, accessToken()));
    }

    public Observable<Cart> addPickupPerson(String personName, String personMobile, boolean isRetry, boolean isBuyNow) {
        return cart(isBuyNow, cartId -> cliqServices.addPickupPerson(userName(), cartId, personName, personMobile, accessToken()));
    }

    public Observable<Cart> addStoreToCnc(String ussid, String slaveId, boolean isRetry, boolean isBuyNow) {
        return cart(isBuyNow, cartId -> cliqServices.addStoreToCnc(userName(), cartId, ussid, slaveId, accessToken()));
    }

    public Observable<InventoryCheckResponse> inventoryCheck(String type, ServiceableSlavesItemList serviceableSlaves, boolean isRetry,
                                                             boolean isBuyNow) {
        return later(() -> cliqServices.inventoryCheck(userName(), cartId(isBuyNow), preferences().getString2("saved_pin_code", ""),
                type, accessToken(), serviceableSlaves));
    }

    public Observable<InventoryCheckResponse> inventoryCheckForPayment(String type, String paymentMode, String binNo, String bankName,
                                                                       ServiceableSlavesItemList serviceableSlaves,
                                                                       boolean isGiftCard, String cartGuid) {
        return later(() -> cliqServices.inventoryCheckForPayment(userName(), cartGuid, preferences().getString2("saved_pin_code", ""),
                type, paymentMode, binNo, bankName, accessToken(), serviceableSlaves));
    }

    public Observable<EDDInfo> getEDD(boolean isRetry, boolean isBuyNow, InventoryCheckResponse inventoryCheckResponse, String pinCode) {
        return later(() -> cliqServices.getEDD(userName(), cartId(isBuyNow), accessToken(), inventoryCheckResponse, pinCode));
    }

    public Observable<ApplyCouponsResponse> applyCartCoupons(String cartGuid, String couponCode) {
        return later(() -> cliqServices.applyCartCoupons(userName(), cartGuid, couponCode, null, accessToken()));
    }

    /** Releases the coupon, promotion or bank offer that is applied to the cart. */
    public Observable<ApplyCouponsResponse> removeCoupons(String couponCode, String promoCode, String paymentMode, String cartGuid,
                                                          String appliedCouponCode, boolean isBuyNow) {
        String code = !TextUtils.isEmpty(couponCode) ? couponCode : !TextUtils.isEmpty(promoCode) ? promoCode : appliedCouponCode;
        return later(() -> cliqServices.releaseCartCoupon(userName(), cartGuid, code, paymentMode, accessToken()));
    }

    public Observable<ApplyCouponsResponse> applyOrReleaseNoCostEmiCoupon(boolean apply, String couponCode, String cartGuid,
                                                                          String paymentToken, boolean isBuyNow) {
        if (apply) {
            return later(() -> cliqServices.applyNoCostEmiCoupon(userName(), cartId(isBuyNow), couponCode, cartGuid, accessToken()));
        }
        return later(() -> cliqServices.releaseNoCostEmiCoupon(userName(), cartId(isBuyNow), couponCode, cartGuid, accessToken()));
    }

    public Observable<ApplyCliqCashResponse> applyCliqCash(String cartGuid) {
        return later(() -> cliqServices.applyCliqCash(userName(), cartGuid, accessToken()));
    }

    public Observable<ApplyCliqCashResponse> removeCliqCash(String cartGuid) {
        return later(() -> cliqServices.removeCliqCash(userName(), cartGuid, accessToken()));
    }

    public Observable<ApplyCliqCashResponse> applyLoyaltyPoints(String cartGuid, double totalLoyaltyPoints, double appliedLoyaltyPoints) {
        return later(() -> cliqServices.loyaltyPoints(userName(), cartGuid, accessToken(), "apply", totalLoyaltyPoints, appliedLoyaltyPoints));
    }

    public Observable<ApplyCliqCashResponse> releaseLoyaltyPoints(String cartGuid, double totalLoyaltyPoints, double appliedLoyaltyPoints) {
        return later(() -> cliqServices.loyaltyPoints(userName(), cartGuid, accessToken(), "release", totalLoyaltyPoints, appliedLoyaltyPoints));
    }

    public Observable<RedeemCliqVoucherModel> redeemCliqVoucher(String couponCode, String passKey, String cartGuid) {
        return later(() -> cliqServices.redeemCliqVoucher(userName(), accessToken(), couponCode, passKey, cartGuid));
    }

    public Observable<FailedOrderPinCodeAndAddress> getFailedOrderPincodeAndAddress(String cartGuid) {
        return later(() -> cliqServices.getFailedOrderPincodeAndAddressData(userName(), cartGuid, accessToken()));
    }

    public Observable<BaseResponse> checkFraudCaseExchange(String cartGuid) {
        return later(() -> cliqServices.checkFraudCaseExchange(userName(), cartGuid, accessToken()));
    }

    public Observable<NoCostEMITermsAndCondition> getTncData(String pageName) {
        return later(() -> cliqServices.getTncData(pageName, accessToken()));
    }

    // ************* PAYMENT ************//

    public Observable<PaymentModes> getPaymentModes(String cartGuid) {
        return later(() -> cliqServices.getPaymentModes(userName(), cartGuid, accessToken()));
    }

    public Observable<PaymentMethodDortarixResponse> getPaymentMethodsDortarix() {
        return justPayServices.getPaymentMethods(application.environmentSettings.getPaymentMerchantId());
    }

    public Observable<BinValidationResponse> binValidation(String paymentMode, String binNo, String bankName, String cartGuid) {
        return later(() -> cliqServices.binValidation(userName(), cartGuid, paymentMode, bankName, binNo, accessToken()));
    }

    public Observable<EMIEligibleBin> emiCardBinEligibleCheck(String bin, boolean isDebitCard) {
        return later(() -> cliqServices.emiEligibleBin(userName(), accessToken(), bin, isDebitCard));
    }

    public Observable<EmiEligibility> getEmiEligibility(String cartGuid) {
        return later(() -> cliqServices.getEmiEligibility(userName(), accessToken(), cartGuid));
    }

    public Observable<EmiBankResponse> getBankDetailsForEMI(String productValue, String cartGuid, boolean isFromPdp,
                                                            boolean isFromNewVersion, boolean isDebitCard) {
        if (isDebitCard) {
            return later(() -> cliqServices.getBankDetailsforDCEmi(productValue, accessToken(), isFromNewVersion, cartGuid, isFromPdp));
        }
        return later(() -> cliqServices.getBankDetailsForEMI(productValue, accessToken(), isFromNewVersion, cartGuid, isFromPdp));
    }

    public Observable<NoCostEMIBankListResponse> getNoCostEMIBanks(String cartGuid, boolean retryFlag, boolean isFromDebitCard) {
        return later(() -> cliqServices.getNoCostEMIBanks(userName(), cartGuid, accessToken(), retryFlag, isFromDebitCard));
    }

    public Observable<NoCostEMIItemBreakUp> getNoCostEMIItemBreakUpDetails(String cartGuid) {
        return later(() -> cliqServices.getNoCostEMIItemBreakUpDetails(userName(), cartGuid, accessToken()));
    }

    public Observable<NoCostEMITermsAndCondition> getNoCostEMITermsAndCondition(String code) {
        return later(() -> cliqServices.getNoCostEMITermsAndCondition(userName(), code, accessToken()));
    }

    public Observable<BankOffersTermsAndCondition> getBankOffersTermsAndCondition() {
        return cliqServices.getBankOffersTermsAndCondition();
    }

    public Observable<UPIEligibilityResponse> getUPIEligibility(String cartGuid) {
        return later(() -> cliqServices.getUPIEligibility(userName(), cartGuid, accessToken()));
    }

    public Observable<VerifyVPAResponse> verifyUPIVPA(String upiId, Boolean isToSaveUpi) {
        return later(() -> cliqServices.verifyUPIVPA(userName(), accessToken(), upiId, isToSaveUpi));
    }

    public Observable<CODEligibilityResponse> getCODEligibility(String cartGuid) {
        return later(() -> cliqServices.getCODEligibility(userName(), cartGuid, accessToken()));
    }

    public Observable<CODOrderResponse> createCODOrder(String otpPin, String cartGuid, Boolean whatsapp) {
        return later(() -> cliqServices.createCODOrder(userName(), cartGuid, otpPin, accessToken(), whatsapp));
    }

    /**
     * Creates the payment order of the cart. The billing address is the customer's stored one; a
     * card's token, reference or fingerprint pass only as given.
     */
    public Observable<JustPayOrderResponse> createJustPayOrder(Object card, String country, String pinCode, boolean isCardSaved,
                                                               String sameAsShipping, String bankName,
                                                               CollectPaymentOrderRequest serviceableSlaves, String cardRefNo,
                                                               String cardFingerPrint, String cartGuid, String paymentMode,
                                                               String bankTranCode, String emiTenure, boolean isPrepaidOrder,
                                                               Boolean whatsapp) {
        return createJustPayOrder(card, country, pinCode, isCardSaved, sameAsShipping, bankName, serviceableSlaves, cardRefNo,
                cardFingerPrint, cartGuid, paymentMode, bankTranCode, emiTenure, isPrepaidOrder, whatsapp, false);
    }

    public Observable<JustPayOrderResponse> createJustPayOrder(Object card, String country, String pinCode, boolean isCardSaved,
                                                               String sameAsShipping, String bankName,
                                                               CollectPaymentOrderRequest serviceableSlaves, String cardRefNo,
                                                               String cardFingerPrint, String cartGuid, String paymentMode,
                                                               String bankTranCode, String emiTenure, boolean isPrepaidOrder,
                                                               Boolean whatsapp, boolean isDebitCard) {
        Customer customer = getAppCustomer();
        String childPaymentMode = isDebitCard ? "DC" : bankTranCode;
        return later(() -> cliqServices.createJustPayOrder(userName(), cartGuid,
                customer == null ? null : customer.getFirstName(), customer == null ? null : customer.getLastName(),
                null, null, null, null, null, country, pinCode, isCardSaved, sameAsShipping, "android", accessToken(), bankName,
                null, cardRefNo, cardFingerPrint, paymentMode, childPaymentMode, emiTenure, versionName(), null, null, null,
                whatsapp, serviceableSlaves));
    }

    private String versionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public Observable<PrepaidOrderResponse> createPrepaidOrder(String paymentMode, String orderId, String cartGuid,
                                                               PrepaidOrderRequest request, boolean isPrepaidOrder) {
        return later(() -> cliqServices.createPrepaidOrder(userName(), cartGuid, paymentMode, orderId, accessToken()));
    }

    public Observable<JustPayTxnResponse> initiateCardTransaction(String orderId, String merchantId, String cardNumber, String nameOnCard,
                                                                  String expYear, String expMonth, String securityCode, boolean save) {
        return justPayServices.initiateCardTransaction(orderId, merchantId, cardNumber, nameOnCard, expYear, expMonth, securityCode, save);
    }

    public Observable<JustPayTxnResponse> initiateEMITransaction(String orderId, String merchantId, String cardNumber, String nameOnCard,
                                                                 String expYear, String expMonth, String securityCode, boolean save,
                                                                 String emiBank, String emiTenure) {
        return justPayServices.initiateEMITransaction(orderId, merchantId, cardNumber, nameOnCard, expYear, expMonth, securityCode,
                save, true, emiBank, emiTenure);
    }

    public Observable<JustPayTxnResponse> initiateSavedCardTransaction(String orderId, String merchantId, String cardToken,
                                                                       String securityCode) {
        return justPayServices.initiateSavedCardTransaction(orderId, merchantId, cardToken, securityCode);
    }

    public Observable<JustPayTxnResponse> initiateNetbankingTransaction(String paymentMethodType, String orderId, String merchantId,
                                                                        String paymentMethod) {
        return justPayServices.initiateNetbankingTransaction(paymentMethodType, orderId, merchantId, paymentMethod);
    }

    public Observable<JustPayTxnResponse> initiateUPITransaction(String orderId, String merchantId, String upiVpa) {
        return justPayServices.initiateUPITransaction(orderId, merchantId, upiVpa);
    }

    public Observable<JustPayTxnResponse> initiateWalletTransaction(String orderId, String merchantId, String paymentMethod) {
        return justPayServices.initiateWalletTransaction(orderId, merchantId, paymentMethod, "WALLET", true, "json");
    }

    public Observable<TPWalletOrderResponse> updateTransactionDetailsForWallet(String amount, String paymentMode, String mWRefCode,
                                                                               String refNo, String status, String walletName) {
        return later(() -> cliqServices.updateTransactionDetailsForWalletPrepaidOrder(userName(), accessToken(), amount, walletName,
                mWRefCode, refNo, status, paymentMode));
    }

    public Observable<SavedCards> savedCards() {
        return later(() -> cliqServices.getSavedCards(userName(), "BOTH", accessToken()));
    }

    public Observable<BaseResponse> removeSavedCards(String cardToken) {
        return later(() -> cliqServices.removeSavedCards(userName(), cardToken, accessToken()));
    }

    public Observable<BaseResponse> removeSavedUPI(String upiId) {
        return later(() -> cliqServices.removeSavedUPI(userName(), accessToken(), upiId));
    }

    // ************* CLIQ CASH & GIFT CARDS ************//

    public Observable<CliqCash> getUserCliqCashDetails() {
        return later(() -> cliqServices.getUserCliqCashDetails(userName(), accessToken()));
    }

    public Observable<CliqCashExpiringResponse> getCliqCashExpiring() {
        return later(() -> cliqServices.getCliqCashExpiring(userName(), accessToken()));
    }

    public Observable<CliqCashActionResponse> getCliqCashPageActions() {
        return later(() -> cliqServices.getCliqCashPageActions(userName(), accessToken()));
    }

    public Observable<CliqCashbackResponse> getCliqCashbackDetails(String cashbackMode) {
        return later(() -> cliqServices.getCliqCashbackDetails(userName(), accessToken(), cashbackMode));
    }

    public Observable<CliqCashWalletTransaction> getWalletTransactions(String startDate, String endDate) {
        return later(() -> cliqServices.getWalletTransaction(userName(), startDate, endDate, accessToken()));
    }

    public Observable<PromoCliqCashWalletTransaction> getPromotionalCashStatement() {
        return later(() -> cliqServices.getPromotionalCashStatement(userName(), accessToken()));
    }

    public Observable<CheckWalletMobileNumberResponse> checkWalletMobileNumber(boolean isUpdateProfile, JsonObject body) {
        return later(() -> cliqServices.checkWalletMobileNumber(userName(), isUpdateProfile, accessToken(), body));
    }

    public Observable<VerifyWalletOtpResponse> verifyWalletOtp(String otp, String firstName, String lastName, String mobileNumber) {
        return later(() -> cliqServices.verifyWalletOtp(userName(), otp, firstName, lastName, mobileNumber, accessToken()));
    }

    public Observable<EGVProductInfoResponse> egvProductInfo() {
        return later(() -> cliqServices.egvProductInfo(userName(), accessToken()));
    }

    public Observable<CreateEGVCartGuidResponse> createEGV(RequestCreateElectronicsGiftCardCartGuid request) {
        return later(() -> cliqServices.createEGV(userName(), accessToken(), request));
    }

    public Observable<GiftCardCheckBalanceResponse> giftCardCheckBalance(RequestGiftCardCheckBalance request) {
        return later(() -> cliqServices.giftCardCheckBalance(userName(), accessToken(), request));
    }

    public Observable<BaseResponse> resendEGV(String orderId) {
        return later(() -> cliqServices.resendEGV(userName(), accessToken(), orderId));
    }

    // ************* ORDERS ************//

    /** The customer's orders; a year narrows them to those placed that year. */
    public Observable<OrderListData> getAllOrders(int currentPage, int pageSize, String year) {
        if (!TextUtils.isEmpty(year)) {
            return later(() -> cliqServices.getAllOrdersYearWise(userName(), pageSize, currentPage, accessToken(), year));
        }
        return later(() -> cliqServices.getAllOrders(userName(), pageSize, currentPage, accessToken()));
    }

    public Observable<OrderListData> getOrderTransactionsList(int currentPage) {
        return later(() -> cliqServices.getOrderTransactionsList(userName(), currentPage, accessToken()));
    }

    public Observable<Order> getOrderDetails(String orderId) {
        return later(() -> cliqServices.getOrderDetails(userName(), orderId, accessToken()));
    }

    public Observable<Order> getOrderConfirmation(String orderId) {
        return later(() -> cliqServices.getOrderConfimationDetails(userName(), orderId, accessToken()));
    }

    public Observable<Order> getSelectedTransaction(String orderId, String transactionId) {
        return later(() -> cliqServices.getSelectedTransaction(userName(), orderId, transactionId, accessToken()));
    }

    public Observable<Order> getSelectedTransaction(String orderId, String transactionId, boolean isRetry) {
        return getSelectedTransaction(orderId, transactionId);
    }

    public Observable<BaseResponse> requestInvoice(String orderNumber, String lineId) {
        return later(() -> cliqServices.requestInvoice(userName(), orderNumber, lineId, accessToken()));
    }

    public Observable<BaseResponse> captureCustomerExperience(String orderId, double rating) {
        return later(() -> cliqServices.captureCustomerExperience(userName(), orderId, rating, accessToken()));
    }

    public Observable<EDDInfo> changeDeliveryAddress(Address address, String orderCode) {
        return later(() -> cliqServices.changeDeliveryAddress(userName(), orderCode, accessToken(), address));
    }

    public Observable<BaseResponse> newOTPRequest(String orderCode, String mobileNumber) {
        return later(() -> cliqServices.newOTPRequest(userName(), orderCode, mobileNumber, accessToken(), ""));
    }

    public Observable<BaseResponse> validateOtpPostOrder(String orderCode, ValidateOTP validateOTP) {
        return later(() -> cliqServices.validateOtpPostOrder(userName(), orderCode, accessToken(), validateOTP));
    }

    public Observable<BaseResponse> updatePickupPersonDetails(String orderId, String name, String mobile) {
        return later(() -> cliqServices.updatePickupDetails(userName(), orderId, name, mobile, accessToken()));
    }

    public Observable<CollectAccountInfoExchange> getAccountInfoExchange(String orderId, String customerId) {
        return later(() -> cliqServices.collectAccountInfoExchange(userName(), orderId, accessToken(),
                TextUtils.isEmpty(customerId) ? customerId() : customerId));
    }

    /** Where the exchange amount is paid: the mode and, for a bank account, its details. */
    public Observable<BaseResponse> submitExchangePaymentInfo(String orderId, String transactionId, String exchangeId,
                                                              ExchangePaymentDetails details) {
        return later(() -> cliqServices.submitExchangePaymentInfo(userName(), accessToken(), orderId, transactionId, exchangeId,
                part(details.getExchangePaymentMode()), part(details.getBankName()), part(customerName()),
                part(details.getAccountNumber()), part(details.getiFSCCode()), part(details.getTitle()),
                part(details.getAccountHolderName())));
    }

    public Observable<BankDetails> getCustomerBankDetails() {
        return later(() -> cliqServices.getCustomerBankDetails(userName(), customerId(), accessToken()));
    }

    public Observable<BaseResponse> updateBankDetails(BankDetails bankDetails) {
        return later(() -> cliqServices.updateBankDetails(userName(), accessToken(), bankDetails));
    }

    public Observable<PanCardResponse> getPanCardDetails(String orderNumber, String customerName) {
        return cliqServices.getPanCardDetails(orderNumber, customerName);
    }

    public Observable<BaseResponse> uploadPanCardDetails(String orderNumber, String customerName, String panNumber,
                                                         MultipartBody.Part file) {
        return cliqServices.uploadPanCardDetails(orderNumber, customerName, panNumber, file);
    }

    public Observable<QuickDropStoresList> getQuickDropStores(String pinCode, String ussid) {
        return later(() -> cliqServices.getQuickDropStores(userName(), pinCode, ussid, accessToken()));
    }

    // ************* CANCEL & RETURN ************//

    public Observable<BaseResponse> cancelOrder(String orderCode, String transactionId, String ussid, String reasonCode) {
        return later(() -> cliqServices.cancelOrReturnOrder(userName(), userName(), orderCode, transactionId, ussid, reasonCode,
                "C", null, accessToken()));
    }

    /** Cancels with the reason's detail as the ticket type. */
    public Observable<BaseResponse> cancelOrder(String orderCode, String transactionId, String ussid, String reasonCode,
                                                String reasonDetail) {
        return later(() -> cliqServices.cancelOrReturnOrder(userName(), userName(), orderCode, transactionId, ussid, reasonCode,
                TextUtils.isEmpty(reasonDetail) ? "C" : reasonDetail, null, accessToken()));
    }

    public Observable<ReturnRequestResponse> returnRequest(String orderCode, String transactionId) {
        return later(() -> cliqServices.returnRequest(userName(), orderCode, transactionId, userName(), accessToken()));
    }

    public Observable<ReturnReasonModel> getReturnReasons(String orderId, String transactionId) {
        return later(() -> cliqServices.returnReasons(userName(), orderId, transactionId, accessToken()));
    }

    public Observable<ReturnReasonModel> getReturnCancelReasons(String orderId, String transactionId) {
        return later(() -> cliqServices.getReturnCancelReason(userName(), orderId, transactionId, accessToken()));
    }

    public Observable<ReturnProductDetailResponse> getReturnProductDetailsWithReasonsForCancel(String orderCode, String transactionId,
                                                                                             String returnCancelFlag) {
        return later(() -> cliqServices.getReturnProductDetailsWithReasonsForCancel(userName(), accessToken(), orderCode,
                transactionId, returnCancelFlag));
    }

    public Observable<ReturnServicableResponse> isPincodeReturnServicableForProduct(String pinCode, String orderCode, String transactionId) {
        return later(() -> cliqServices.isPincodeReturnServicableForProduct(userName(), accessToken(), orderCode, transactionId, pinCode));
    }

    public Observable<ReturnModeSelection> getPickupAddressReturnPincodeServiceability(String orderCode, String transactionId,
                                                                                       String returnId, String pickUpAddressId) {
        return later(() -> cliqServices.getPickupAddressReturnPincodeServiceability(userName(), accessToken(), orderCode,
                transactionId, returnId, pickUpAddressId));
    }

    public Observable<ReturnInitiateResponse> returnInitiate(ReturnInitiate returnInitiate) {
        return later(() -> cliqServices.newReturnInitiate(userName(), accessToken(), returnInitiate));
    }

    public Observable<ReturnTransactionSummary> getReturnTransactionSummary(String orderId, String transactionId, String returnId) {
        return later(() -> cliqServices.getReturnTransactionSummary(userName(), orderId, transactionId, returnId, accessToken()));
    }

    public Observable<BaseResponse> updateReturnCancellation(String orderId, String transactionId, UpdateReturnCancellationRequest request) {
        return later(() -> cliqServices.updateReturnCancellation(userName(), orderId, transactionId, accessToken(), request));
    }

    public Observable<ReturnTypeModel> updateReturnReasonGetReturnType(String orderId, String transactionId,
                                                                       UpdateReturnReasonRequestModel request) {
        return later(() -> cliqServices.updateReturnReasonGetReturnType(userName(), orderId, transactionId, request, accessToken()));
    }

    public Observable<RefundOrReplacementType> updateReturnTypeGetRefundMode(String orderId, String transactionId,
                                                                             UpdateReturnTypeRequestModel request) {
        return later(() -> cliqServices.updateReturnTypeGetRefundMode(userName(), orderId, transactionId, accessToken(), request));
    }

    public Observable<BaseResponse> updateRefundMode(String orderId, String transactionId, UpdateRefundModeRequest request) {
        return later(() -> cliqServices.updateRefundMode(userName(), orderId, transactionId, accessToken(), request));
    }

    public Observable<BaseResponse> updateReturnConfirmation(String orderId, String transactionId, UpdateReturnConfirmationRequest request) {
        return later(() -> cliqServices.updateReturnConfirmation(userName(), orderId, transactionId, accessToken(), request));
    }

    public Observable<ReturnForHOTC> updateReturnForHOTC(String orderId, String transactionId) {
        return later(() -> cliqServices.updateReturnForHOTC(userName(), orderId, transactionId, accessToken()));
    }

    public Observable<UploadedImageURL> uploadReturnImageFile(MultipartBody.Part orderId, MultipartBody.Part transactionId,
                                                              MultipartBody.Part image) {
        return later(() -> cliqServices.uploadReturnImageFile(userName(), orderId, transactionId, accessToken(), image));
    }

    public Observable<BaseResponse> submitSelfCourierRetrunInfo(MultipartBody.Part file, RequestBody awbNumber, RequestBody lpName,
                                                                RequestBody amount, RequestBody orderId, RequestBody transactionId) {
        return later(() -> cliqServices.submitSelfCourierRetrunInfo(userName(), accessToken(), file, awbNumber, lpName, amount,
                orderId, transactionId));
    }
}
