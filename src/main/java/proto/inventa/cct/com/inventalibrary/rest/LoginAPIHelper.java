/*
 * Runs two login flows, anonymous and by customer id, against the REST API and applies their
 * results. Each attempt sends a JSON body through the Retrofit service on an io thread and retries
 * failed requests. The outcome arrives on the main thread in AnonymousLoginSubscriber or
 * CustomerIdLoginSubscriber, which pass responses back through dispatchLoginResponse to
 * parseLoginResponse. On success the user's ids and tokens are stored in shared preferences, FCM
 * and log sync start, and timers schedule the P2P service start and the token upload.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import io.reactivex.Completable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.auth.LoginAuth;
import proto.inventa.cct.com.inventalibrary.chat.helper.ChatHelper;
import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.exceptions.APIException;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.models.ApiResponse;
import proto.inventa.cct.com.inventalibrary.observables.InventaObservable;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.services.P2PNotificationForegroundService;
import proto.inventa.cct.com.inventalibrary.utils.Constants;
import proto.inventa.cct.com.inventalibrary.utils.EventsUtil;
import proto.inventa.cct.com.inventalibrary.utils.InventaSharedPreferences;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.NetworkUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginAPIHelper {
    /**
     * Shared by every instance and replaced each time the constructor or attemptLoginAnonymous
     * runs; attemptLoginWithCustomerId uses whatever was assigned last.
     */
    private static RetrofitAPIService apiService;
    private final String tag = "veltrix " + LoginAPIHelper.class.getSimpleName();
    private static LoginAPIHelper instance;

    public LoginAPIHelper()
    {
        // Initializes the SDK only when no user is logged in and it is not yet initialized, so
        // initialization happens before the Retrofit service is created.
        if(!InventaSdk.isUserLoggedIn() && !InventaSdk.isSdkInitialized())
        {
            InventaSdk.sdkInitialize();
        }

        apiService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitAPIService.class);
    }

    // Gives the login subscribers access to the log tag.
    public static String getTag(LoginAPIHelper helper)
    {
        return helper.tag;
    }

    /**
     * Creates one shared helper on the first call and returns it after that; the SDK
     * initialization check runs on every call, even when the instance already exists.
     */
    public static LoginAPIHelper getInstance()
    {
        if(!InventaSdk.isUserLoggedIn() && !InventaSdk.isSdkInitialized()) {
            InventaSdk.sdkInitialize();
        }

        if (instance == null) {
            instance = new LoginAPIHelper();
        }

        return instance;
    }

    public void attemptLoginAnonymous(final LoginAuth.LoginListener listener)
    {
        LogHelper.d(tag, "Login Anonymous start : ");

        // Rejects the call with 400 when a user is already logged in, and with 404 when there is
        // no network. In both cases it calls the listener if one is given and sends no request.
        if(InventaSdk.isUserLoggedIn())
        {
            APIException exception = new APIException(400,"User is already logged in");
            if(listener!=null)
            {
                listener.onLoginFailure(exception);
            }
            return;
        }
        if(!NetworkUtil.isInternetAvailable(InventaSdk.getContext(),false))
        {
            APIException exception = new APIException(404,"Network not available");
            if(listener!=null)
            {
                listener.onLoginFailure(exception);
            }
            return;
        }

        if (!InventaSdk.isSdkInitialized())
        {
            LogHelper.d(tag, "Login Anonymous start : sdk was not intialized : ");
            InventaSdk.sdkInitialize();
        }

        // Recreates the shared service after any initialization above, replacing the one built in
        // the constructor.
        apiService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitAPIService.class);
        Map<String, String> reqBodyMap = new ArrayMap<>();

        reqBodyMap.put("app_id", InventaSdk.getApp_id());
        reqBodyMap.put("feature", "inventa_core");
        reqBodyMap.put("client_api_id", InventaSdk.getClient_app_id());

        MediaType mediaTypeJSON = MediaType.parse("application/json; charset=utf-8");

        JSONObject jsonObject = new JSONObject(reqBodyMap);

        RequestBody requestBody = RequestBody.create(mediaTypeJSON, jsonObject.toString());


        rx.Observable<ApiResponse> observable = apiService.userLoginAnonymous(requestBody);

        // The map step only logs. retry(3) resubscribes after an error up to three times, so the
        // request is sent at most four times. doOnError logs each failure, and only the last error
        // reaches the subscriber's onError.
        observable
                .map(response ->
                {
                    LogHelper.d(tag,"Login Anonymous response = "+response);
                    return response;
                })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(loginResponse -> LogHelper.d(tag, "loginResponse error " + loginResponse.getLocalizedMessage()))
                .retry(3)
                .subscribe(new AnonymousLoginSubscriber(this, listener));

    }

    /**
     * Unlike the anonymous flow, this does not check whether a user is already logged in, and it
     * uses the service last assigned to the shared field.
     */
    public void attemptLoginWithCustomerId(String customerId, final LoginAuth.LoginListener listener) {
        LogHelper.d(tag," attemptLoginWithCustomerId customerid = "+customerId);
        if(!NetworkUtil.isInternetAvailable(InventaSdk.getContext(),false))
        {
            APIException exception = new APIException(404,"Network not available");
            if(listener!=null)
            {
                listener.onLoginFailure(exception);
            }
            return;
        }
        if (!InventaSdk.isSdkInitialized())
        {
            InventaSdk.sdkInitialize();
        }
        Map<String, String> reqBodyMap = new ArrayMap<>();
        reqBodyMap.put("app_id", InventaSdk.getApp_id());
        reqBodyMap.put("client_api_id", InventaSdk.getClient_app_id());
        reqBodyMap.put("customer_id", customerId);
        reqBodyMap.put("feature", "inventa_core");
        // Sends the currently stored user id under the anonymous-user key alongside the customer
        // id.
        reqBodyMap.put("anonymousUser_p_id", ProfileHelper.getUserId());

        MediaType mediaTypeJSON = MediaType.parse("application/json; charset=utf-8");

        JSONObject jsonObject = new JSONObject(reqBodyMap);

        RequestBody requestBody = RequestBody.create(mediaTypeJSON, jsonObject.toString());

        rx.Observable<ApiResponse> observable = apiService.userLoginWithCustomerId(requestBody);

        // Same threading and retry policy as the anonymous flow: up to four attempts, with the
        // result delivered on the main thread.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(loginResponse -> LogHelper.d(tag, "attemptLoginWithCustomerId error " + loginResponse.getLocalizedMessage()))
                .retry(3)
                .subscribe(new CustomerIdLoginSubscriber(this, listener));
    }

    /**
     * A null response keeps the default message, and a response whose status is false uses its
     * validation text; both reach handleLoginFailure with code 0. A true status goes to
     * handleLoginSuccess.
     */
    private void parseLoginResponse(ApiResponse response, LoginAuth.LoginListener listener)
    {
        LogHelper.d(tag,"parseLoginResponse = "+response);
        String errorMsg = " No Response from Server ";
        if(response!=null)
        {
            if (response.getStatus())
            {
                LogHelper.d(tag, "Login Success");

                handleLoginSuccess(response,listener);

                return;
            }
            else
            {
                LogHelper.d(tag, "Login failed ");
                errorMsg = response.getValidation();
            }
        }
        handleLoginFailure(listener,errorMsg,0);
    }

    // Hands a login response from the subscribers to parseLoginResponse.
    public static void dispatchLoginResponse(LoginAPIHelper helper, ApiResponse response, LoginAuth.LoginListener listener)
    {
        helper.parseLoginResponse(response, listener);
    }

    /**
     * Requires the response to carry at least one data entry. Only the first entry is read, and
     * its p_id becomes both the stored user id and the observer's uuid.
     */
    private void handleLoginSuccess(ApiResponse response, final LoginAuth.LoginListener listener)
    {
        InventaSharedPreferences sharedPreferences = InventaSharedPreferences.getInstance();
        String pid = response.getData().get(0).getP_id();
        sharedPreferences.addPrefStringVal(Constants.userId, pid);

        sharedPreferences.addPrefStringVal(Constants.username, response.getData().get(0).getUsername());
        sharedPreferences.addPrefStringVal(Constants.refreshToken, response.getData().get(0).getRefreshToken());
        sharedPreferences.addPrefStringVal(Constants.accessToken, response.getData().get(0).getAccessToken());

        String customerId = response.getData().get(0).getCustomer_id();


        sharedPreferences.addPrefStringVal(Constants.customerId, customerId);

        InventaSharedPreferences.getInstance().addPrefBoolVal("inventa_sdk_activate_status",true);

        InventaSdk.registerFCM();
        InventaObservable observable = InventaSdk.getInventaObserver();
        observable.setUuid(pid);


        InventaSdk.getLastLocationandHibernate(false,false);


        Context context = InventaSdk.getContext();
        InventaSdk.syncLogs(context);

         // Runs startP2PService 10 seconds later on an io thread; it is scheduled before the early
         // return below, so it runs in every case.
         Completable.timer(10, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io()).subscribe(() -> {
            startP2PService();
        });

        // An empty or null customer id marks an anonymous login, which is logged as such and also
        // updates the data purge time; otherwise a customer-id success event is logged.
        if(TextUtils.isEmpty(customerId))
        {
            EventLogHelper.createLoginEvent(EventLogHelper.EventType.LOGIN_ANONYMOUS_SUCCESS.toString()," LOGIN_ANONYMOUS_SUCCESS  pid = "+pid);
            EventsUtil.getInstance().updateDataPurgedTime();
        }
        else
        {
            EventLogHelper.createLoginEvent(EventLogHelper.EventType.LOGIN_CUSTOMERID_SUCCESS.toString()," LOGIN_CUSTOMERID_SUCCESS :"+customerId+" pid = "+pid);
        }

        // When the stored access token contains this marker, the method stops here. The listener
        // gets no success callback, and the token flag reset, the token upload and the chat
        // cleanup below are skipped.
        if(sharedPreferences.getPrefVal("x-access-token").contains("reg_none"))
        {
            return;
        }

        if (listener != null) {
            listener.onLoginSuccess();
        }

        sharedPreferences.addPrefBoolVal(Constants.tokenUpdateStatus, false);

       Completable.timer(30, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::updateTokensForNewLogins);

        ChatHelper.getInstance().deleteOldChatData();
    }



    /**
     * Runs 30 seconds after a successful login: sends the FCM push token to the server, then the
     * device location.
     */
    public void updateTokensForNewLogins() {
        LogHelper.d(tag, "Update Tokens / Logins For New Logins as token : " + InventaSharedPreferences.getInstance().getPrefVal("fcmDeviceToken"));
        InventaSdk.sendFCMPushTokenToServer();

        InventaSdk.getProfileApiHelper().updateDeviceLocationToServer(false);
    }

    private void startP2PService()
    {
        // Only store manager profiles start the service; all others return at once.
        if(!ProfileHelper.isStoreManagerRoleProfile(InventaSdk.getUserId()))
        {
            return;
        }

        Intent serviceIntent = new Intent(InventaSdk.getContext(), P2PNotificationForegroundService.class);
        serviceIntent.putExtra("buttonState", InventaSharedPreferences.getInstance().getPrefBoolVal("advertising", false));
        if(InventaSharedPreferences.getInstance().getPrefBoolVal("advertising",false)) {
            // With advertising on but Bluetooth off, it records START_ADVERTISING, asks the user
            // to enable Bluetooth and returns without starting the service. FLAG_ACTIVITY_NEW_TASK
            // is required when an activity is started from a non-Activity context.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Intent intent =new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                InventaSharedPreferences.getInstance().addPrefBoolVal("START_ADVERTISING", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                InventaSdk.getContext().startActivity(intent);
                return;
            }
            else
            {
                // Builds the beacon transmitter if none exists yet, before the service is started
                // with ACTION_START.
                if(InventaSdk.getBeaconTransmitter()==null)
                {
                    InventaSdk.buildBeaconTransmitter();
                }
            }
            serviceIntent.setAction("ACTION_START");
            // On Android O and above the service is started as a foreground service and the method
            // returns; older versions fall through to startService at the end.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                InventaSdk.getContext().startForegroundService(serviceIntent);
                return;
            }
        }
        else  {
            // Without advertising, the service gets the foreground-service action and the same
            // version split.
            serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                InventaSdk.getContext().startForegroundService(serviceIntent);

                return;
            }
        }
        InventaSdk.getContext().startService(serviceIntent);
    }

    /**
     * parseLoginResponse passes code 0, so the listener's APIException and the LOGIN_FAILED event
     * both carry 0.
     */
    private void handleLoginFailure(final LoginAuth.LoginListener listener, String errorMsg,int code)
    {
        LogHelper.d(tag, "Login FAILED , ERROR MSG : " + errorMsg);

        if(listener!=null)
        {
            listener.onLoginFailure(new APIException(code,errorMsg));
        }

        EventLogHelper.createLoginEvent(EventLogHelper.EventType.LOGIN_FAILED.toString()," LOGIN_FAILED errorMsg :"+errorMsg+" errorcode = "+code);
    }
}
