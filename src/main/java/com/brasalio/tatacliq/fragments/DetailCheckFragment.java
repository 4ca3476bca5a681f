/*
 * Hosts a device-exchange flow inside a detail-check screen. onViewCreated copies the launch
 * arguments into fields and registers the OTEx exchange UI into the view's container under
 * exchangeManagerTag; the SDK then calls back through OnExchangeCallback. A registration request
 * is posted to the register endpoint, and the returned token goes back to the ExchangeManager
 * found by that tag. A quote request is posted to the quote endpoint, and its quote is sent with
 * the stored fields through HttpService.verifyIMEI, whose result finishes the host activity.
 * Several failure paths unregister the exchange and close the activity, and a static logcat
 * process writes logs to a file while the fragment lives.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.activities.DetailCheckActivity;
import com.brasalio.tatacliq.model.RequestBody;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.model.VerifyIMEINew;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import in.dortavel.ss_otex.api.ExchangeError;
import in.dortavel.ss_otex.callback.OnExchangeCallback;
import in.dortavel.ss_otex.config.ExchangeSetup;
import in.dortavel.ss_otex.config.OTEx;
import in.dortavel.ss_otex.ui.fragment.ExchangeManager;
import in.dortarix.hypersdk.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Acts as the OnExchangeCallback the exchange SDK reports to, so each SDK event reaches one of the
 * on... methods below.
 */
public class DetailCheckFragment extends Fragment implements OnExchangeCallback {
    /**
     * One tag is used for register, unregister, back-press handling and the ExchangeManager
     * lookups, so changing it in one place only would break all of them.
     */
    static String exchangeManagerTag = "ExchangeManager";
    static String detailCheckTag = "Detail Check Fragment";
    /**
     * Set in onViewCreated from R.id.container. It is both the host view passed to OTEx.register
     * and the anchor for every Snackbar, so Snackbars before onViewCreated have no anchor.
     */
    ViewGroup container;
    String pincode;
    String productId;
    String imei;
    String quoteExpiryDate;
    String listingId;
    String ussid;
    /**
     * Filled from Bundle.getDouble, which yields 0.0 when the key is absent, so this is never null
     * after onViewCreated.
     */
    Double exchangeAmountDortavel;
    Double pickUpCharge;
    String requestId;
    private DetailCheckActivity activity;
    private String baseUrl;
    /**
     * Static, so one logcat process is shared by all instances; dumpLogcat replaces it and
     * onDestroy stops it.
     */
    private static Process logcatProcess;

    public static DetailCheckFragment newInstance() {
        return new DetailCheckFragment();
    }

    // Writes the device log into a file in the app's internal files directory
    public static void dumpLogcat(Context context) {
        String fileName = context.getFilesDir().getPath() + File.separator + "app.log";
        String command = "logcat -f " + fileName + " -v time *:V";
        String logText = "command: " + command;
        try {
            // Destroying the previous process first keeps only one logcat writing to app.log when
            // the view is created again.
            if (logcatProcess != null) {
                logcatProcess.destroy();
            }
            logcatProcess = Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void registerExchange() {
        // A pincode is used only when it is exactly six digits. For example, "400001" becomes
        // 400001, while null, "40001" or "4000a1" fall back to 122001.
        ExchangeSetup setup = new ExchangeSetup.Builder()
                .pincode(pincode != null && pincode.matches("\\d{6}") ? Integer.parseInt(pincode) : 122001)
                .uniqueId(getAndroidId(getActivity()))
                .appVersion(GeneralUtils.getAppVersion(getActivity()))
                .imei(imei)
                .productId(productId)
                .build();

        // Registration attaches the exchange UI into container through the child fragment manager,
        // so later lookups by exchangeManagerTag must use getChildFragmentManager too.
        OTEx.register(getChildFragmentManager(), container, exchangeManagerTag, setup);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds text like "Error Code - 500: " followed by the error body. If reading the body
     * throws, only the code prefix is returned.
     */
    private String describeError(Response<ResponseBody> response) {
        String errorResponse = "Error Code - " + response.code() + ": ";
        try {
            errorResponse += response.errorBody().string();
        } catch (Exception e) {
            e.printStackTrace();
            response.message();
        }

        return errorResponse;
    }

    private void notifyRegistered(final String otexToken, final String error) {
        // getChildFragmentManager throws once the fragment is detached, so late network callbacks
        // are dropped here.
        if (!isAdded()) {
            return;
        }
        // Expects the ExchangeManager registered under exchangeManagerTag to still be present; the
        // cast gives null if it is not.
        ExchangeManager exchangeManager = (ExchangeManager) getChildFragmentManager().findFragmentByTag(exchangeManagerTag);
        exchangeManager.onRegister(otexToken, error);
    }

    private void showExchangeError(final ExchangeError.Kind kind) {
        // Unregistering also finishes the activity, so the toast is shown as the screen closes.
        unregisterExchange();
        Toast.makeText(getActivity(), kind.getDetail(),
                Toast.LENGTH_SHORT).show();
    }


    private void unregisterExchange() {
        // Skipped when the fragment is detached. Otherwise the activity is finished, which makes
        // each caller of this method end the detail-check screen.
        if (getActivity() != null) {
            OTEx.unregister(getChildFragmentManager(), exchangeManagerTag);
            activity.finish();
        }
    }

    /** The exchange server: the app's API server setting (EnvironmentSettings). */
    String getBaseUrl() {
        // Re-read on every call, so a changed environment setting applies to the next request. The
        // field only caches the last value.
        baseUrl = CliqApplication.getInstance().environmentSettings.getApiBaseUrl();
        return baseUrl;
    }

    /**
     * Returns true when the back press is consumed. The SDK is asked first; if it declines and the
     * container holds an ExchangeManager that also declines, the exchange is unregistered and the
     * activity closed. Any other fragment returns false, leaving the activity's default back
     * handling.
     */
    public boolean handleBackPress() {
        if (!OTEx.onBackPress(getChildFragmentManager(), exchangeManagerTag)) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof ExchangeManager) {
                if (!((ExchangeManager) fragment).onBackPress()) {
                    unregisterExchange();
                }
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Combines the quote id and price from the quote response with the fields stored in
     * onViewCreated. The price stays a string as received.
     */
    public void verifyIMEI2(final String quoteId, String quotePrice) {
        activity.showProgressHUD(true);
        VerifyIMEINew vimein = new VerifyIMEINew();
        vimein.setQuoteId(quoteId);
        vimein.setQuoteExpiryDate(quoteExpiryDate);
        vimein.setListingId(listingId);
        vimein.setUssid(ussid);
        vimein.setRequestId(requestId);
        vimein.setIMEINumber(imei);
        vimein.setExchangeProductId(productId);
        vimein.setDetailedCheckPrice(quotePrice);
        vimein.setExchangeAmountDortavel(exchangeAmountDortavel);
        vimein.setPickUpCharge(pickUpCharge);
        HttpService.getInstance()
                .verifyIMEI(vimein, GeneralUtils.getAppVersion(getActivity())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VerifyIMEI>() {
                      @Override
                     public void onSubscribe(Disposable d) {
                      }

                    @Override
                    public void onNext(VerifyIMEI vim) {
                        // Marks the result as coming from this automated check before it is
                        // returned to the caller of the activity.
                        vim.setAuto(true);
                        activity.hideProgressHUD();
                        activity.finishWithResult(vim);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only hides the HUD; the screen stays open and nothing is
                        // unregistered.
                        activity.hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DetailCheckActivity, or this cast throws; every activity call below
        // relies on it.
        activity = (DetailCheckActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.activity_check_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the OTEx registration kept under exchangeManagerTag when the fragment is destroyed.
        OTEx.unregister(getChildFragmentManager(), exchangeManagerTag);
        // Stops the shared logcat process so it does not keep writing after the fragment is gone.
        if (logcatProcess != null) {
            logcatProcess.destroy();
            logcatProcess = null;
        }
    }

    @Override
    public void onExchangeError(ExchangeError error) {
        // Errors without a kind are ignored, leaving the exchange registered and the screen open.
        if (error.getKind() == null) {
            return;
        }
        showExchangeError(error.getKind());
    }

    @Override
    public void onQuoteRequest(String otexToken, String gCustomerId) {
        activity.showProgressHUD(true);
        // A new client and Retrofit instance are built on each quote request; BASIC logging
        // records the request and response lines only.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        OkHttpClient client = httpClient.build();
        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(activity)) // as below: the callback touches the UI
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        ExchangeApi exchangeApi = retrofit.create(ExchangeApi.class);
        // Gson serialises this map as a JSON object with the keys _k and _d.
        HashMap<String, String> params = new HashMap<>();
        params.put("_k", otexToken);
        params.put("_d", gCustomerId);
        exchangeApi.requestQuote(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                activity.hideProgressHUD();
                String responseData = null;
                if (response.isSuccessful()) {
                    try {
                        // If the body is null or not valid JSON, the exception is caught below and
                        // shown in a Snackbar without unregistering.
                        responseData = response.body().string();
                        JSONObject responseJson = new JSONObject(responseData);
                        // Get quote from server
                        String quoteId = responseJson.optString("quote_id");
                        String quotePriceExcl = responseJson.optString("quote_price");
                       verifyIMEI2(quoteId,quotePriceExcl);
                        String.format(Locale.getDefault(), "Quote ID : %s",
                                quoteId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.getLocalizedMessage();
                        Snackbar.make(container, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // A non-2xx quote response closes the exchange and the activity, then shows
                    // the code and error body.
                    unregisterExchange();
                    String error = describeError(response);
                    Snackbar.make(container, error,
                            Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                activity.hideProgressHUD();
                t.printStackTrace();
                // Network or conversion failures end the exchange the same way as an error status.
                unregisterExchange();
                Snackbar.make(container, t.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onRegistrationRequest(String key, String data, String productId, String mImei) {
        activity.showProgressHUD(true);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        OkHttpClient client = httpClient.build();
        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(activity)) // the callback drives the UI; Retrofit posts it to the main thread only where it detects Dalvik
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();

        ExchangeApi exchangeApi = retrofit.create(ExchangeApi.class);
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                activity.hideProgressHUD();
                // The HUD is hidden before the isAdded check, so it is cleared even when the
                // fragment is already detached.
                if (response.isSuccessful()) {
                    if (!isAdded()) {
                        return;
                    }
                    ExchangeManager exchangeManager = (ExchangeManager) getChildFragmentManager()
                            .findFragmentByTag(exchangeManagerTag);
                    if (exchangeManager != null) {
                        String tokenId = null;
                        try {
                            // If reading the body fails, an empty token and the error text are
                            // passed on instead.
                            tokenId = response.body().string();
                            notifyRegistered(tokenId, null);

                        } catch (IOException e) {
                            e.printStackTrace();
                            notifyRegistered("", e.toString());
                        }
                    } else {
                        // Without an ExchangeManager, only the HTTP status message is shown and no
                        // token is delivered.
                        if (container != null) {
                            Snackbar.make(container, response.message(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else if (response.errorBody() != null) {
                    try {
                        notifyRegistered("", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                activity.hideProgressHUD();
                t.printStackTrace();
                unregisterExchange();
                Snackbar.make(container, t.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        };
        // The SDK's key, data, productId and mImei are copied unchanged into the request body.
        RequestBody body = new RequestBody();
        body.key = key;
        body.data = data;
        body.productId = productId;
        body.mImei = mImei;
        exchangeApi.register(body).enqueue(callback);

    }

    @Override
    public void onStartProgress() {
        activity.showProgressHUD(true);
    }

    @Override
    public void onStopProgress() {
        activity.hideProgressHUD();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be set before the view is created; newInstance sets none, so the
        // caller supplies them.
        productId = getArguments().getString("product_id");
        imei = getArguments().getString("imei");
        pincode = getArguments().getString("pincode");
        quoteExpiryDate= getArguments().getString("quoteExpiryDate");
        listingId= getArguments().getString("listing_id");
        ussid= getArguments().getString("ussid");
        exchangeAmountDortavel= getArguments().getDouble("exchangeAmountDortavel");
        pickUpCharge= getArguments().getDouble("pickUpCharge");
        requestId= getArguments().getString("requestId");
        dumpLogcat(getActivity());
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        container = view.findViewById(R.id.container);
        // Registration comes last, because it needs container and the argument fields set above.
        registerExchange();
    }

    /**
     * Both paths begin with "/", so Retrofit resolves them against the host of getBaseUrl(),
     * replacing any path part of the base URL.
     */
    interface ExchangeApi {
        @POST("/v1/otex/uuid/automate/register")
        Call<ResponseBody> register(@Body RequestBody bodyRequest);

        @POST("/v1/otex/uuid/automate/quote")
        Call<ResponseBody> requestQuote(@Body HashMap<String, String> registerRequest);
    }


}
