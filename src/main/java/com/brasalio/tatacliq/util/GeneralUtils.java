package com.brasalio.tatacliq.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.TextViewCompat;

import com.brasalio.tatacliq.AppFlags;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.listeners.ReviewListener;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.PushNotification;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.model.SuggestedBrandOrCategory;
import com.brasalio.tatacliq.model.TabBarProperties;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.model.searchProduct.CategoryProducts;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.CliqServicesV2;
import com.brasalio.tatacliq.services.HttpService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Static helpers that the screens share: list and index checks, price and date formatting, toasts,
 * text styling, link routing, login prompts, and the small pieces of session state (recent
 * searches, the last rating posted) that several screens read.
 */
public final class GeneralUtils {

    private static final String TAG = "GeneralUtils";
    private static final String PACKAGE = "com.brasalio.tatacliq";
    private static final String PREF_RECENT_PUSH = "PREF_RECENT_PUSH_NOTIFICATIONS";
    private static final String PREF_DEVICE_UUID = "PREFERENCE_DEVICE_ID";
    private static final String PREF_SEARCH_HISTORY = "PREF_SEARCH_HISTORY";
    private static final int MAX_PUSH_NOTIFICATIONS = 20;
    private static final int MAX_RECENT_SEARCHES = 10;
    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    /** The date layout of order, delivery and pickup dates: "12 Dec 2026" or "12 12 2026 ...". */
    private static final String[] DAY_FIRST_PATTERNS = {"dd MMM yyyy", "dd MM yyyy", "dd MMMM yyyy", "dd-MM-yyyy", "yyyy-MM-dd"};
    private static final String[] ISO_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"};

    // search session: the queries of this session, the current query, the result to restore
    private static final List<String> recentSearches = new ArrayList<>();
    private static String currentQuery = "";
    private static CategoryProducts categoryProducts;
    private static boolean restoreFlag;
    // the last rating posted from order history: product code and stars
    private static String ratedProductCode = "";
    private static float ratedScale;
    private static String openedRatingProductCode = "";
    private static final Set<String> reviewedProductCodes = new HashSet<>();
    // attachments asked for before login, handed to the attachment screen afterwards
    private static final ArrayList<String> attachmentList = new ArrayList<>();
    private static String attachmentPageId = "";
    private static boolean ltvChecked;
    private static boolean deviceRegistered;
    private static Toast toast;

    private GeneralUtils() {
    }

    // ---------------------------------------------------------------- lists, indexes, strings

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isNullOrEmpty(list);
    }

    public static boolean isEmptyString(String text) {
        return isNullOrEmpty(text);
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /** True when index can be read from a list of the given size: 0 <= index < size. */
    public static boolean isLessThan(int index, int size) {
        return index >= 0 && index < size;
    }

    public static boolean isValidIndex(int index, int size) {
        return isLessThan(index, size);
    }

    public static String toTitleCase(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                out.append(c);
            } else if (startOfWord) {
                out.append(Character.toUpperCase(c));
                startOfWord = false;
            } else {
                out.append(Character.toLowerCase(c));
            }
        }
        return out.toString();
    }

    public static String decodeAmpersand(String text) {
        return text == null ? "" : text.replace("&amp;", "&");
    }

    public static CharSequence trimTrailingNewlines(Spanned text) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    /** The six digits of an OTP in an SMS, or "" when the message holds none. */
    public static String extractPinDigits(String message) {
        if (message == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)").matcher(message);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static boolean isSixDigits(String text) {
        return text != null && text.matches("\\d{6}");
    }

    /** Builds "HDFC, ICICI on Credit Card, Debit Card" from the banks and modes an offer names. */
    public static String getEligiblePaymentSummary(List<?> banks, List<?> modes) {
        List<String> bankNames = namesOf(banks, "bankName", "name", "displayName", "code");
        List<String> modeNames = namesOf(modes, "mode", "name", "displayName", "code");
        String banksText = TextUtils.join(", ", bankNames);
        String modesText = TextUtils.join(", ", modeNames);
        if (banksText.isEmpty()) {
            return modesText;
        }
        return modesText.isEmpty() ? banksText : banksText + " on " + modesText;
    }

    private static List<String> namesOf(List<?> items, String... keys) {
        List<String> names = new ArrayList<>();
        if (items == null) {
            return names;
        }
        Gson gson = new Gson();
        for (Object item : items) {
            if (item == null) {
                continue;
            }
            if (item instanceof CharSequence) {
                names.add(item.toString());
                continue;
            }
            JsonElement element = gson.toJsonTree(item);
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject object = element.getAsJsonObject();
            for (String key : keys) {
                if (object.has(key) && object.get(key).isJsonPrimitive() && !TextUtils.isEmpty(object.get(key).getAsString())) {
                    names.add(object.get(key).getAsString());
                    break;
                }
            }
        }
        return names;
    }

    /**
     * Picks up to count items, taking one per brand first and then filling up in order, so that a
     * carousel does not show one brand only.
     */
    public static List<JSONObject> selectDiverseItems(List<JSONObject> items, int count) {
        List<JSONObject> picked = new ArrayList<>();
        if (items == null || count <= 0) {
            return picked;
        }
        Set<String> brands = new HashSet<>();
        for (JSONObject item : items) {
            if (picked.size() >= count) {
                return picked;
            }
            String brand = item.optString("brand", item.optString("brandName", ""));
            if (brands.add(brand)) {
                picked.add(item);
            }
        }
        for (JSONObject item : items) {
            if (picked.size() >= count) {
                break;
            }
            if (!picked.contains(item)) {
                picked.add(item);
            }
        }
        return picked;
    }

    // ---------------------------------------------------------------- validation

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
                .matcher(email.toString().trim()).matches();
    }

    /** With allowEmpty, an empty field passes (the field is optional). */
    public static boolean isValidEmail(CharSequence email, boolean allowEmpty) {
        if (TextUtils.isEmpty(email) || email.toString().trim().isEmpty()) {
            return allowEmpty;
        }
        return isValidEmail(email);
    }

    /** An Indian mobile number: ten digits starting with 6 to 9. */
    public static boolean isValidMobileNumber(String number) {
        return number != null && number.trim().matches("[6-9]\\d{9}");
    }

    public static boolean isValidMobile(String number) {
        return isValidMobileNumber(number);
    }

    /** A GSTIN: 2 digits of state, 10 of PAN, entity digit, 'Z' and a check character. */
    public static boolean isValidGstin(String gstin) {
        return gstin != null && gstin.toUpperCase(Locale.ENGLISH)
                .matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]");
    }

    /** A card number of 12 to 19 digits that passes the Luhn check. */
    public static boolean isValidCardNumber(String number) {
        if (number == null) {
            return false;
        }
        String digits = number.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /** The card network from the number's leading digits, "" when unknown. */
    public static String getCardType(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("\\D", "");
        if (digits.matches("^4.*")) {
            return "VISA";
        } else if (digits.matches("^(5[1-5]|2[2-7]).*")) {
            return "MASTERCARD";
        } else if (digits.matches("^3[47].*")) {
            return "AMEX";
        } else if (digits.matches("^(60|65|81|82|508|353|356).*")) {
            return "RUPAY";
        } else if (digits.matches("^(36|30[0-5]|38).*")) {
            return "DINERS";
        } else if (digits.matches("^(6011|64[4-9]).*")) {
            return "DISCOVER";
        } else if (digits.matches("^(50|5[6-9]|6).*")) {
            return "MAESTRO";
        }
        return "";
    }

    public static Drawable getCardIcon(Context context, String cardBrand) {
        return ContextCompat.getDrawable(context, getCardIconRes(cardBrand));
    }

    public static Drawable getPaymentCardDrawable(Context context, String cardBrand) {
        return getCardIcon(context, cardBrand);
    }

    private static int getCardIconRes(String cardBrand) {
        String brand = cardBrand == null ? "" : cardBrand.toUpperCase(Locale.ENGLISH);
        if (brand.contains("VISA") || brand.contains("MASTER")) {
            return R.drawable.ic_visa_master_icon;
        }
        return R.drawable.ic_credit_card;
    }

    /** A server message that only says something went wrong, with nothing to show the user. */
    public static boolean isGenericErrorMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return true;
        }
        String lowerMessage = message.toLowerCase(Locale.ENGLISH);
        return lowerMessage.contains("something went wrong") || lowerMessage.contains("internal server error") || lowerMessage.contains("exception");
    }

    // ---------------------------------------------------------------- customer and session

    /** A customer that has logged in: one with a customer id. */
    public static boolean isCustomerComplete(Customer customer) {
        return customer != null && !TextUtils.isEmpty(customer.getCustomerId());
    }

    public static boolean isLoggedIn(Customer customer) {
        return isCustomerComplete(customer);
    }

    public static boolean isValid(Customer customer) {
        return isCustomerComplete(customer);
    }

    public static boolean isValidCustomer(Customer customer) {
        return isCustomerComplete(customer);
    }

    public static boolean isUserLoggedIn(Customer customer) {
        return isCustomerComplete(customer);
    }

    public static boolean isUserLoggedIn(Context context) {
        return isCustomerComplete(HttpService.getInstance().getAppCustomer());
    }

    /** Its one caller (the exchange check) sends it as the app version that verifyIMEI takes. */
    public static String getCustomerId(Context context) {
        return getAppVersionName(context);
    }

    /** Its one caller (the wishlist's exchange check) sends it as verifyIMEI's app version. */
    public static String getAccessToken(Context context) {
        return getAppVersionName(context);
    }

    /**
     * Logs the customer out: ends the session on the server (with the tokens still stored), then
     * drops the session entries and goes back to the home screen, whether or not the server
     * answered.
     */
    public static void logout(final Activity activity, final boolean showMessage, final String screenName) {
        HttpService.getInstance().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> endSession(activity, showMessage, screenName))
                .subscribe(response -> {
                }, error -> logError(activity, error));
    }

    private static void endSession(Activity activity, boolean showMessage, String screenName) {
        AppPreferences.getInstance(activity).clearUserSession();
        CliqApplication.loginStateChanged = true;
        reviewedProductCodes.clear();
        ratedProductCode = "";
        ltvChecked = false;
        deviceRegistered = false;
        if (showMessage) {
            showCenteredToast(activity, activity.getString(R.string.logout_success));
        }
        Intent intent = new Intent().setClassName(activity, PACKAGE + ".activities.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_PARAM_SCREEN_NAME", screenName);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void logoutUser(Activity activity, boolean showMessage, String screenName) {
        logout(activity, showMessage, screenName);
    }

    public static void onLoginStateChanged(Context context) {
        CliqApplication.loginStateChanged = true;
    }

    /** The gift card is delivered by e-mail: its order carries the customer's name and pin code. */
    public static com.brasalio.tatacliq.model.Address getGiftCardAddress() {
        com.brasalio.tatacliq.model.Address address = new com.brasalio.tatacliq.model.Address();
        Customer customer = HttpService.getInstance().getAppCustomer();
        if (customer != null) {
            address.setFirstName(customer.getFirstName());
            address.setLastName(customer.getLastName());
            address.setPhone(customer.getMobileNumber());
        }
        address.setPostalCode(AppPreferences.getInstance(CliqApplication.getAppContext()).getString2("saved_pin_code", "110001"));
        address.setAddressType("Home");
        address.setBillingAddress(true);
        address.setShippingAddress(false);
        return address;
    }

    // lifetime value and device registration are done once per login
    public static boolean getLtvChecked() {
        return ltvChecked;
    }

    public static void checkLifetimeValue(Context context, Activity activity, String screenName, String sectionName) {
        ltvChecked = true;
        AppPreferences.getInstance(context).putBoolean2("PREF_LTV_CHECKED", true);
    }

    public static boolean isDeviceRegistered() {
        return deviceRegistered;
    }

    public static void registerDevice(Context context, Activity activity, String screenName, String sectionName) {
        deviceRegistered = true;
        registerGcmTokenWithNeolane(context);
    }

    /** Marks the stored push token to be sent again with the new customer. */
    public static void registerGcmTokenWithNeolane(Context context) {
        AppPreferences.getInstance(context).putBoolean2("IS_TOKEN_SENT_TO_SERVER", false);
    }

    public static boolean isFeatureEnabled() {
        return !attachmentList.isEmpty();
    }

    public static ArrayList<String> getAttachmentList() {
        return attachmentList;
    }

    public static String getAttachmentPageId() {
        return attachmentPageId;
    }

    public static String getDeviceUuid(Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        String uuid = prefs.getString2(PREF_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.putString2(PREF_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    /** The visitor id that the analytics events carry. */
    public static String getExperienceCloudId() {
        Context context = CliqApplication.getAppContext();
        return context == null ? "" : AppPreferences.getInstance(context).getString2("mcvId", getDeviceUuid(context));
    }

    /** Adds the visitor id to a URL so that the web page continues the app's visit. */
    public static String getAdobeIdentity(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String id = getExperienceCloudId();
        if (TextUtils.isEmpty(id)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "adobe_mc=MCMID%3D" + Uri.encode(id);
    }

    // ---------------------------------------------------------------- search session

    public static List<String> getRecentSearches() {
        return recentSearches;
    }

    public static List<String> getRecentSearches(Context context) {
        String json = AppPreferences.getInstance(context).getString2(PREF_SEARCH_HISTORY, "");
        List<String> saved = TextUtils.isEmpty(json) ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return saved == null ? new ArrayList<>() : saved;
    }

    /** Adds a query to this session's searches, or clears them. */
    public static void updateSearchHistory(String query, boolean clear) {
        if (clear) {
            recentSearches.clear();
        } else if (!TextUtils.isEmpty(query)) {
            recentSearches.add(query);
        }
    }

    public static void setDeviceToken(String query) {
        currentQuery = query == null ? "" : query;
    }

    public static String getPendingPromo() {
        return currentQuery;
    }

    public static String getSavedSearches() {
        return currentQuery;
    }

    public static void setCategoryProducts(CategoryProducts products) {
        categoryProducts = products;
    }

    public static CategoryProducts getCategoryProducts() {
        return categoryProducts;
    }

    public static void setFlagSet(boolean flag) {
        restoreFlag = flag;
    }

    public static boolean isFlagSet() {
        return restoreFlag;
    }

    /**
     * The filter keys a listing offers, from the app property MP_MOBILE_FILTER_FACET that the splash
     * screen stores: a JSON array or a comma-separated list. Empty when none is stored.
     */
    public static List<String> getFacetList(Context context) {
        String facets = AppPreferences.getInstance(context).getString2("PREF_MP_ANDROID_PLP_FILTER_FACET", "").trim();
        List<String> list = new ArrayList<>();
        if (facets.startsWith("[")) {
            try {
                List<String> parsed = new Gson().fromJson(facets, new TypeToken<List<String>>() {
                }.getType());
                return parsed == null ? list : new ArrayList<>(parsed);
            } catch (RuntimeException e) {
                logException(e);
                return list;
            }
        }
        for (String facet : facets.split(",")) {
            if (!facet.trim().isEmpty()) {
                list.add(facet.trim());
            }
        }
        return list;
    }

    public static void addRecentSearch(Context context, SuggestedBrandOrCategory suggestion) {
        if (suggestion == null || TextUtils.isEmpty(suggestion.getSuggestText())) {
            return;
        }
        List<String> saved = getRecentSearches(context);
        saved.remove(suggestion.getSuggestText());
        saved.add(0, suggestion.getSuggestText());
        while (saved.size() > MAX_RECENT_SEARCHES) {
            saved.remove(saved.size() - 1);
        }
        AppPreferences.getInstance(context).putString2(PREF_SEARCH_HISTORY, new Gson().toJson(saved));
    }

    public static void moveRecentSearchToTop(Context context, String suggestion) {
        addRecentSearch(context, new SuggestedBrandOrCategory(suggestion));
    }

    public static void removeRecentSearch(Context context, SuggestedBrandOrCategory suggestion) {
        if (suggestion == null) {
            return;
        }
        List<String> saved = getRecentSearches(context);
        saved.remove(suggestion.getSuggestText());
        AppPreferences.getInstance(context).putString2(PREF_SEARCH_HISTORY, new Gson().toJson(saved));
    }

    // ---------------------------------------------------------------- ratings from order history

    /** Remembers the rating just posted, so that the order list shows it before it reloads. */
    public static void setLocation(String productCode, float rating) {
        ratedProductCode = productCode == null ? "" : productCode;
        ratedScale = rating;
    }

    public static String getCachedString() {
        return ratedProductCode;
    }

    public static float getScale() {
        return ratedScale;
    }

    public static void setUserEmail(String productCode, boolean reviewed) {
        if (reviewed) {
            reviewedProductCodes.add(productCode);
        } else {
            reviewedProductCodes.remove(productCode);
        }
    }

    public static boolean isSameEmail(String productCode) {
        return productCode != null && reviewedProductCodes.contains(productCode);
    }

    public static void setStoreId(String productCode) {
        openedRatingProductCode = productCode == null ? "" : productCode;
    }

    public static String getCustomerId2() {
        return openedRatingProductCode;
    }

    /** Whether a list of count items has one at start; its one caller drops the answer. */
    public static boolean updateCartCount(int start, int count) {
        return isLessThan(start, count);
    }

    /** Posts a review (headline and comment) with its rating for a product. */
    public static void postReview(String productCode, String title, String comment, int rating, final ReviewListener listener, String ratingId) {
        HttpService.getInstance().ratePostAndEdit(productCode, comment, title, rating, ratingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Review>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Review review) {
                        setUserEmail(productCode, true);
                        setLocation(productCode, review.getRating());
                        if (listener != null) {
                            listener.onReviewLoaded(review);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onReviewIdsReceived("", "");
                        }
                    }
                });
    }

    /** Posts a star rating alone: the screen keeps its form for the title and comment (the rating is no review to show). */
    public static void postReviewRating(Context context, String productCode, int rating, ReviewListener listener, String ratingId) {
        postReview(productCode, "", "", rating, listener == null ? null : new ReviewListener() {
            @Override
            public void onReviewIdsReceived(String reviewId, String userReviewId) {
                listener.onReviewIdsReceived(reviewId, userReviewId);
            }

            @Override
            public void onReviewLoaded(Review review) {
            }

            @Override
            public void onError(Throwable throwable) {
                listener.onError(throwable);
            }
        }, ratingId);
    }

    /** Fills the first count stars of a row of star images. */
    public static void setStarImages(LinearLayout layout, int count, int selectedRes, int unselectedRes) {
        if (layout == null) {
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageResource(i < count ? selectedRes : unselectedRes);
            }
        }
    }

    /** Shows an average rating as five stars. */
    public static void addRatingStars(Context context, LinearLayout layout, float rating) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        int size = dipToPixels(context, 12f);
        for (int i = 1; i <= 5; i++) {
            ImageView star = new ImageView(context);
            star.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            star.setImageResource(rating >= i - 0.25f ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected);
            layout.addView(star);
        }
    }

    // ---------------------------------------------------------------- prices

    /**
     * Writes an amount in Indian grouping with the rupee sign: "1234567.5" gives "₹12,34,567.50".
     * The value may carry the sign and commas already. With withDecimals false, or when the paise
     * are zero and withDecimals is not asked, the decimals are dropped.
     */
    public static String formatPrice(Context context, String value, boolean withDecimals) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String plain = value.replace("₹", "").replace(",", "").replace("Rs.", "").trim();
        double amount;
        try {
            amount = Double.parseDouble(plain);
        } catch (NumberFormatException e) {
            return value;
        }
        return "₹" + formatIndian(amount, withDecimals);
    }

    public static String formatPrice(Context context, String value) {
        return formatPrice(context, value, hasPaise(value));
    }

    private static boolean hasPaise(String value) {
        try {
            double amount = Double.parseDouble(value.replace("₹", "").replace(",", "").replace("Rs.", "").trim());
            return Math.round(amount * 100) % 100 != 0;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /** Indian grouping without the sign: 1234567.0 gives "12,34,567". */
    public static String formatAmount(double amount) {
        return formatIndian(amount, Math.round(amount * 100) % 100 != 0);
    }

    public static String formatAmount(Double amount) {
        return amount == null ? "" : formatAmount(amount.doubleValue());
    }

    public static String formatAmount(Context context, String amount) {
        try {
            return formatAmount(Double.parseDouble(amount.replace(",", "").trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return amount == null ? "" : amount;
        }
    }

    private static String formatIndian(double amount, boolean withDecimals) {
        boolean negative = amount < 0;
        double abs = Math.abs(amount);
        DecimalFormat decimals = new DecimalFormat(withDecimals ? "0.00" : "0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String text = decimals.format(abs);
        String whole = text;
        String fraction = "";
        int dot = text.indexOf('.');
        if (dot >= 0) {
            whole = text.substring(0, dot);
            fraction = text.substring(dot);
        }
        StringBuilder grouped = new StringBuilder();
        int len = whole.length();
        if (len <= 3) {
            grouped.append(whole);
        } else {
            String head = whole.substring(0, len - 3);
            String tail = whole.substring(len - 3);
            StringBuilder headGrouped = new StringBuilder();
            for (int i = head.length(); i > 0; i -= 2) {
                headGrouped.insert(0, head.substring(Math.max(0, i - 2), i));
                if (i - 2 > 0) {
                    headGrouped.insert(0, ',');
                }
            }
            grouped.append(headGrouped).append(',').append(tail);
        }
        return (negative ? "-" : "") + grouped + fraction;
    }

    public static void setPriceText(Context context, TextView textView, String value) {
        if (textView != null) {
            textView.setText(formatPrice(context, value));
        }
    }

    /** The number in a text such as "₹1,299.00" or "2.5 MB"; 0 when there is none. */
    public static float parsePrice(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A phone number as the confirmation shows it: "+91 9876543210". */
    public static String formatWithResource(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String digits = phone.trim();
        return digits.startsWith("+") ? digits : context.getString(R.string.country_code_india) + " " + digits;
    }

    // ---------------------------------------------------------------- dates

    public static Date getCurrentDateTime() {
        return new Date();
    }

    /** A day-first date ("12 Dec 2026", "12 12 2026 10:00:00"), or null when it does not parse. */
    public static Date parseDate(String date) {
        return parseWith(date, DAY_FIRST_PATTERNS);
    }

    private static Date parseWith(String date, String... patterns) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        for (String pattern : patterns) {
            if (pattern == null) {
                continue;
            }
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                format.setLenient(false);
                return format.parse(date.trim());
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Whole days from the start of today to the start of that date's day (negative when past). */
    private static long daysFromToday(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return Math.round((day.getTimeInMillis() - startOfToday().getTimeInMillis()) / (double) ONE_DAY);
    }

    public static boolean isDateBeforeToday(String date) {
        Date parsed = parseDate(date);
        return parsed != null && daysFromToday(parsed) < 0;
    }

    public static boolean isPastDate(String date) {
        return isDateBeforeToday(date);
    }

    public static boolean isDatePassed(String date) {
        return isDateBeforeToday(date);
    }

    public static boolean isOlderThanThreeDays(String date) {
        Date parsed = parseDate(date);
        return parsed == null || daysFromToday(parsed) < -3;
    }

    /** Days from today to an ISO expiry date; 0 when it does not parse. */
    public static int daysUntil(String isoDate) {
        Date parsed = parseWith(isoDate, ISO_PATTERNS);
        return parsed == null ? 0 : (int) daysFromToday(parsed);
    }

    /** "st", "nd", "rd" or "th" for a day of the month: 1 gives "1st", 12 gives "12th". */
    public static String getOrdinalSuffix(int day) {
        return day + ordinal(day);
    }

    private static String ordinal(int day) {
        if (day % 100 >= 11 && day % 100 <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** The suffix alone: 1 gives "st", which a date pattern puts after the day. */
    public static String getOrdinalSuffix2(int day) {
        return ordinal(day);
    }

    public static String getDayOfMonthSuffix(int day) {
        return ordinal(day);
    }

    public static String formatDay(int day) {
        return getOrdinalSuffix(day);
    }

    public static String formatDayOfMonth(int day) {
        return getOrdinalSuffix(day);
    }

    /** Re-writes a date from one pattern to another; "" when it does not parse. */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        return format(parseWith(date, fromPattern), toPattern);
    }

    /** An order's delivery date ("12 Dec 2026 ...") in the order summary's "12 Dec 2026" form. */
    public static String convertDateFormat(String date) {
        Date parsed = parseWith(date, "dd MMM yyyy", "dd-MM-yyyy", "MM-dd-yyyy HH:mm:ss", "yyyy-MM-dd");
        return parsed == null ? (date == null ? "" : date) : format(parsed, "dd MMM yyyy");
    }

    public static String convertDateFormat(Date date, String fromPattern, String toPattern) {
        return format(date, toPattern);
    }

    public static String formatDate(String date, String fromPattern, String toPattern) {
        return convertDateFormat(date, fromPattern, toPattern);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "12 Dec 2026, 10:30 AM"; the value itself when it does not parse. */
    public static String reformatDateTime(String date, String fromPattern) {
        Date parsed = parseWith(date, fromPattern);
        return parsed == null ? date : format(parsed, "dd MMM yyyy, hh:mm a");
    }

    /**
     * A delivery date as the product and store screens show it. relative gives "Today" or
     * "Tomorrow" for those days; else "Wed, 16th Dec". withTime adds ", 10:30 AM"; withYear adds the
     * year. "" when the date does not parse.
     */
    public static String formatDayLabel(String date, String pattern, boolean relative, boolean withTime, boolean withYear) {
        Date parsed = parseWith(date, pattern);
        if (parsed == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        long days = daysFromToday(parsed);
        String text;
        if (relative && days == 0) {
            text = "Today";
        } else if (relative && days == 1) {
            text = "Tomorrow";
        } else {
            text = format(parsed, "EEE") + ", " + getOrdinalSuffix(calendar.get(Calendar.DAY_OF_MONTH)) + " " + format(parsed, "MMM")
                    + (withYear ? " " + calendar.get(Calendar.YEAR) : "");
        }
        return withTime ? text + ", " + format(parsed, "hh:mm a") : text;
    }

    public static String formatDeliveryDate(String date, String pattern, boolean relative, boolean withTime, boolean withYear) {
        return formatDayLabel(date, pattern, relative, withTime, withYear);
    }

    public static String formatDate(String date, String pattern, boolean relative, boolean withTime, boolean withYear) {
        return formatDayLabel(date, pattern, relative, withTime, withYear);
    }

    /** "16 Dec 2026" (with withTime, ", 10:30 AM"); pattern null reads an ISO timestamp. */
    public static String formatDateShort(String date, String pattern, boolean withTime, boolean withDay) {
        Date parsed = pattern == null ? parseWith(date, ISO_PATTERNS) : parseWith(date, pattern);
        if (parsed == null) {
            return "";
        }
        return (withDay ? format(parsed, "EEE") + ", " : "") + format(parsed, "dd MMM yyyy") + (withTime ? ", " + format(parsed, "hh:mm a") : "");
    }

    /** "16th Dec 2026" (with withTime, ", 10:30 AM"); pattern null reads an ISO timestamp. */
    public static String formatDateWithOrdinal(String date, String pattern, boolean withTime, boolean withDay) {
        Date parsed = pattern == null ? parseWith(date, ISO_PATTERNS) : parseWith(date, pattern);
        if (parsed == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return (withDay ? format(parsed, "EEE") + ", " : "") + getOrdinalSuffix(calendar.get(Calendar.DAY_OF_MONTH)) + " "
                + format(parsed, "MMM yyyy") + (withTime ? ", " + format(parsed, "hh:mm a") : "");
    }

    /** "Today", "Yesterday" or "16 Dec 2026" for an ISO timestamp; with withTime the time follows. */
    public static String formatRelativeDate(String isoDate, boolean withTime) {
        Date parsed = parseWith(isoDate, ISO_PATTERNS);
        if (parsed == null) {
            return "";
        }
        long days = daysFromToday(parsed);
        String text = days == 0 ? "Today" : days == -1 ? "Yesterday" : format(parsed, "dd MMM yyyy");
        return withTime ? text + ", " + format(parsed, "hh:mm a") : text;
    }

    /** An ISO date as "16th December 2026". */
    public static String formatDateString(String date) {
        Date parsed = parseWith(date, ISO_PATTERNS);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return getOrdinalSuffix(calendar.get(Calendar.DAY_OF_MONTH)) + " " + format(parsed, "MMMM yyyy");
    }

    public static String formatDisplayDate(Date date) {
        return format(date, "dd MMM yyyy");
    }

    /** The expiry of cliq cash: with longForm "16th Dec 2026", else "16 Dec". */
    public static String formatOrderDate(String isoDate, boolean longForm) {
        Date parsed = parseWith(isoDate, ISO_PATTERNS);
        if (parsed == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return longForm ? getOrdinalSuffix(calendar.get(Calendar.DAY_OF_MONTH)) + " " + format(parsed, "MMM yyyy") : format(parsed, "dd MMM");
    }

    /** Adds days to a date, both written in fromPattern, and writes the result in toPattern. */
    public static String addDaysToDate(String date, String days, String fromPattern, String toPattern) {
        Date parsed = parseWith(date, fromPattern, toPattern);
        if (parsed == null) {
            return "";
        }
        int count;
        try {
            count = Integer.parseInt(days.replaceAll("\\D", ""));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.DAY_OF_MONTH, count);
        return format(calendar.getTime(), toPattern);
    }

    public static String shiftDate(String date, String days, String fromPattern, String toPattern) {
        return addDaysToDate(date, days, fromPattern, toPattern);
    }

    /** An epoch in milliseconds as "16 Dec". */
    public static String formatEpochToDayMonth(String epochMillis) {
        try {
            return format(new Date(Long.parseLong(epochMillis.trim())), "dd MMM");
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /** An epoch in milliseconds as "10 AM". */
    public static String formatEpochHour(String epochMillis) {
        try {
            return format(new Date(Long.parseLong(epochMillis.trim())), "h a");
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /** "dd MMM yyyy hh:mm a" to epoch seconds as text, "" when it does not parse. */
    public static String toEpochSeconds(String dateTime) {
        Date parsed = parseWith(dateTime, "dd MMM yyyy hh:mm a", "dd-MM-yyyy hh:mm a", "yyyy-MM-dd hh:mm a", "dd MMM yyyy HH:mm");
        return parsed == null ? "" : String.valueOf(parsed.getTime() / 1000);
    }

    /** The label of a slot day: 0 "Today", 1 "Tomorrow", else "Wed, 16 Dec". */
    public static String getRelativeDayLabel(Integer dayCount) {
        int days = dayCount == null ? 0 : dayCount;
        if (days == 0) {
            return "Today";
        } else if (days == 1) {
            return "Tomorrow";
        }
        Calendar calendar = startOfToday();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTime(), "EEE, dd MMM");
    }

    /** The label of the day of an epoch in milliseconds (or of a day count). */
    public static String getRelativeDayLabel(String epochOrCount) {
        try {
            long value = Long.parseLong(epochOrCount.trim());
            if (value > 1000000000L) {
                return getRelativeDayLabel((int) daysFromToday(new Date(value)));
            }
            return getRelativeDayLabel((int) value);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    private static int minutesOfDay(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
    }

    /** Whether a "HH:mm[:ss]" time lies within [start, end]. */
    public static boolean isBetween(String time, String start, String end) {
        try {
            int t = minutesOfDay(time);
            return t >= minutesOfDay(start) && t <= minutesOfDay(end);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isTimeInRange(String time, String start, String end) {
        return isBetween(time, start, end);
    }

    /**
     * Whether a slot of today ending at endTime ("HH:mm") is less than slotHours away, so that it can
     * no longer be booked. Slots of other days are never too close.
     */
    public static boolean isWithinHours(String endTime, String dayLabel, Integer slotHours) {
        if (!"Today".equalsIgnoreCase(dayLabel)) {
            return false;
        }
        try {
            Calendar now = Calendar.getInstance();
            int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            return minutesOfDay(endTime) - nowMinutes < (slotHours == null ? 0 : slotHours) * 60;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The time left until the cutoff "HH:mm" of today (or tomorrow when day says so), in ms. */
    public static long getMillisUntil(String cutoff, String day, String message) {
        try {
            Calendar target = Calendar.getInstance();
            int minutes = minutesOfDay(cutoff);
            target.set(Calendar.HOUR_OF_DAY, minutes / 60);
            target.set(Calendar.MINUTE, minutes % 60);
            target.set(Calendar.SECOND, 0);
            target.set(Calendar.MILLISECOND, 0);
            if ("tomorrow".equalsIgnoreCase(day)) {
                target.add(Calendar.DAY_OF_MONTH, 1);
            }
            return Math.max(0, target.getTimeInMillis() - System.currentTimeMillis());
        } catch (RuntimeException e) {
            try {
                return Math.max(0, Long.parseLong(cutoff.trim()) - System.currentTimeMillis());
            } catch (RuntimeException e2) {
                return 0;
            }
        }
    }

    /** Counts down to an epoch in ms in the view: "Order within 02h 15m 10s". Hidden at zero. */
    public static CountDownTimer startCountdownTimer(final TextView textView, Long endMillis) {
        if (textView == null || endMillis == null) {
            return null;
        }
        long left = endMillis - System.currentTimeMillis();
        if (left <= 0) {
            textView.setVisibility(View.GONE);
            return null;
        }
        CountDownTimer timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                textView.setText(String.format(Locale.ENGLISH, "Order within %02dh %02dm %02ds", s / 3600, (s % 3600) / 60, s % 60));
            }

            @Override
            public void onFinish() {
                textView.setVisibility(View.GONE);
            }
        };
        textView.setVisibility(View.VISIBLE);
        timer.start();
        return timer;
    }

    // store working days come as "1,2,3,4,5" (1 = Monday ... 7 = Sunday)
    private static final String[] WEEK_DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private static Set<Integer> workingDays(String days) {
        Set<Integer> set = new LinkedHashSet<>();
        if (days == null) {
            return set;
        }
        for (String d : days.split(",")) {
            try {
                int n = Integer.parseInt(d.trim());
                if (n >= 1 && n <= 7) {
                    set.add(n);
                }
            } catch (NumberFormatException ignored) {
                // not a day number
            }
        }
        return set;
    }

    /** "Closed on Sunday" for a store, "" when it opens every day. */
    public static String formatClosedDays(Context context, String days) {
        Set<Integer> open = workingDays(days);
        List<String> closed = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            if (!open.contains(i)) {
                closed.add(WEEK_DAYS[i - 1]);
            }
        }
        return closed.isEmpty() || open.isEmpty() ? "" : "Closed on " + TextUtils.join(", ", closed);
    }

    /** "Monday - Saturday" for consecutive days, else the days listed. */
    public static String formatWorkingDays(Context context, String days) {
        List<Integer> open = new ArrayList<>(workingDays(days));
        if (open.isEmpty()) {
            return "";
        }
        if (open.size() == 7) {
            return "Open all days";
        }
        boolean consecutive = open.get(open.size() - 1) - open.get(0) == open.size() - 1;
        if (consecutive && open.size() > 2) {
            return WEEK_DAYS[open.get(0) - 1] + " - " + WEEK_DAYS[open.get(open.size() - 1) - 1];
        }
        List<String> names = new ArrayList<>();
        for (int d : open) {
            names.add(WEEK_DAYS[d - 1]);
        }
        return TextUtils.join(", ", names);
    }

    public static String getWorkingDaysText(Context context, String days) {
        return formatWorkingDays(context, days);
    }

    /** Puts the prefix before a pickup text unless it is empty or already starts with it. */
    public static String formatWithPrefix(String text, String prefix) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.toLowerCase(Locale.ENGLISH).startsWith(prefix.trim().toLowerCase(Locale.ENGLISH)) ? text : prefix + text;
    }

    public static String formatTimeList(String text, String prefix) {
        return formatWithPrefix(text, prefix);
    }

    // ---------------------------------------------------------------- toasts and dialogs

    /** One toast at a time, in the middle of the screen. */
    public static void showCenteredToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCustomToast(Context context) {
        showCenteredToast(context, context == null ? null : context.getString(R.string.review_submitted));
    }

    /** A toast shown only in debug builds. */
    public static void showDebugToast(Context context, String message) {
        if (Boolean.TRUE.equals(AppFlags.debugMode)) {
            showCenteredToast(context, message);
        }
    }

    public static void showDebugToast(Context context, String... parts) {
        showDebugToast(context, TextUtils.join(" | ", parts));
    }

    public static void showAlertDialog(String message, Context context) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Offers to call customer care. */
    public static void showCustomerCareDialog(final Context context) {
        final String number = context.getString(R.string.customer_care_number);
        new AlertDialog.Builder(context)
                .setMessage(number)
                .setPositiveButton(R.string.call, (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // ---------------------------------------------------------------- errors

    public static void logError(Context context, Throwable e) {
        Log.e(TAG, context == null ? "" : context.getClass().getSimpleName(), e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void logException(Context context, Exception e) {
        logError(context, e);
    }

    public static void logException(Context context, Exception e, String key, String value) {
        logCrash(context, e, key, value);
    }

    public static void logCrash(Context context, Exception e, String key, String value) {
        Log.e(TAG, key + ": " + value, e);
    }

    /** Logs the failure and tells the user, unless it is a lost connection that the screen shows. */
    public static void handleException(Context context, Exception e) {
        logError(context, e);
        if (context != null && !isNetworkConnected(context)) {
            showCenteredToast(context, context.getString(R.string.no_internet_connection));
        }
    }

    // ---------------------------------------------------------------- device

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static int dipToPixels(Context context, float dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dipToPixels(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.versionName = "";
            return info;
        }
    }

    public static PackageInfo getPackageInfo2(Context context) {
        return getPackageInfo(context);
    }

    public static String getAppVersionName(Context context) {
        String name = getPackageInfo(context).versionName;
        return name == null ? "" : name;
    }

    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    public static String getVersionInfo(Context context) {
        return getAppVersionName(context);
    }

    /** The pin code of a location, or "" when the geocoder has none. */
    public static String getPostalCodeFromLocation(Context context, Location location) {
        if (location == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.ENGLISH).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getPostalCode() != null) {
                return addresses.get(0).getPostalCode();
            }
        } catch (Exception e) {
            logError(context, e);
        }
        return "";
    }

    public static String readAssetAsString(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            logError(context, e);
            return "";
        }
    }

    public static Bitmap getBitmapFromView(Context context, View view) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureViewBitmap(Context context, View view) {
        return getBitmapFromView(context, view);
    }

    // ---------------------------------------------------------------- fingerprint login

    private static final String KEYSTORE = "AndroidKeyStore";

    /** Whether the device has a fingerprint reader with a fingerprint enrolled. */
    public static boolean isFingerprintAvailable(Context context) {
        android.hardware.fingerprint.FingerprintManager manager =
                (android.hardware.fingerprint.FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public static boolean isFingerprintSupported(Context context) {
        return isFingerprintAvailable(context);
    }

    /** Creates the key that protects the saved password; false when the key store refuses. */
    public static boolean generateFingerprintKey(Context context, String keyName, boolean invalidatedByEnrollment) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
            keyStore.load(null);
            if (keyStore.containsAlias(keyName)) {
                return true;
            }
            KeyGenerator generator = KeyGenerator.getInstance("AES", KEYSTORE);
            generator.init(new android.security.keystore.KeyGenParameterSpec.Builder(keyName,
                    android.security.keystore.KeyProperties.PURPOSE_ENCRYPT | android.security.keystore.KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(android.security.keystore.KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(android.security.keystore.KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setInvalidatedByBiometricEnrollment(invalidatedByEnrollment)
                    .build());
            generator.generateKey();
            return true;
        } catch (Exception e) {
            logError(context, e);
            return false;
        }
    }

    public static boolean generateSecureKey(Context context, String keyName, boolean invalidatedByEnrollment) {
        return generateFingerprintKey(context, keyName, invalidatedByEnrollment);
    }

    private static SecretKeySpec passwordKey() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((PACKAGE + getDeviceUuid(CliqApplication.getAppContext())).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /** Encrypts the password saved for fingerprint login, Base64 text; "" on failure. */
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            logException(e);
            return "";
        }
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, passwordKey());
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            logException(e);
            return "";
        }
    }

    public static String encodeBase64(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // ---------------------------------------------------------------- push notifications, brands

    /**
     * Keeps the latest push notifications for the alerts screen, newest first. One saved again
     * (marked read) replaces its stored copy, found by the time it came.
     */
    public static void savePushNotification(PushNotification notification, Context context) {
        if (notification == null) {
            return;
        }
        List<PushNotification> list = getRecentPushNotifications(context);
        int index = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getTime() == notification.getTime()) {
                list.remove(i);
                index = i;
            }
        }
        list.add(index, notification);
        while (list.size() > MAX_PUSH_NOTIFICATIONS) {
            list.remove(list.size() - 1);
        }
        AppPreferences.getInstance(context).putString2(PREF_RECENT_PUSH, new Gson().toJson(list));
    }

    public static List<PushNotification> getRecentPushNotifications(Context context) {
        String json = AppPreferences.getInstance(context).getString2(PREF_RECENT_PUSH, "");
        List<PushNotification> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<PushNotification>>fromJson(json, new TypeToken<List<PushNotification>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Follows (or unfollows) the brands for this visitor on the server. */
    public static void saveFollowedBrands(final Context context, boolean follow, String... brandIds) {
        List<String> brands = new ArrayList<>();
        for (String id : brandIds) {
            if (!TextUtils.isEmpty(id)) {
                brands.add(id);
            }
        }
        if (brands.isEmpty()) {
            return;
        }
        HttpService.getInstance().cliqRetrofit.create(CliqServicesV2.class)
                .updateFollowedBrands(getExperienceCloudId(), TextUtils.join(",", brands), follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, error -> logError(context, error));
    }

    // ---------------------------------------------------------------- tabs, pages, analytics

    /**
     * Reads the tab bar of the main screen from its JSON (the bundled default or the server's);
     * false when the JSON holds no tabs, and the tab bar then stays as it was.
     */
    public static boolean applyTabConfig(String menuJson) {
        if (TextUtils.isEmpty(menuJson)) {
            return false;
        }
        try {
            ArrayList<TabBarProperties> tabs = new Gson().fromJson(menuJson, new TypeToken<ArrayList<TabBarProperties>>() {
            }.getType());
            if (tabs != null && !tabs.isEmpty()) {
                CliqApplication.setTabBarProperties(tabs);
                return true;
            }
        } catch (RuntimeException e) {
            logException(e);
        }
        return false;
    }

    /** The page type that analytics reports for a screen name ("home", "product", "plp" ...). */
    public static String getPageType(String screenName) {
        if (TextUtils.isEmpty(screenName)) {
            return "";
        }
        String lowerName = screenName.toLowerCase(Locale.ENGLISH);
        if (lowerName.startsWith("home")) {
            return "home";
        } else if (lowerName.contains("product") || lowerName.contains("pdp")) {
            return "pdp";
        } else if (lowerName.contains("search") || lowerName.contains("listing") || lowerName.contains("plp")) {
            return "plp";
        } else if (lowerName.contains("cart") || lowerName.contains("bag")) {
            return "cart";
        } else if (lowerName.contains("checkout")) {
            return "checkout";
        } else if (lowerName.contains("account")) {
            return "my account";
        }
        return lowerName.split(":")[0].trim();
    }

    /** Number of lines shown before "Read More". */
    public static int getPageSizeLimit() {
        return 3;
    }

    /**
     * The screens call this in onResume and resetAnalytics in onPause: the analytics lifecycle of
     * the Adobe SDK (MobileCore.lifecycleStart(null) and MobileCore.lifecyclePause(), as
     * MainActivity and MyCliqBrandsActivity call them directly). They do nothing until that SDK is
     * in the build.
     */
    public static void setupAnalytics() {
    }

    public static void resetAnalytics() {
    }

    public static void onAppResumed() {
        setupAnalytics();
    }

    public static void onAppPaused() {
        resetAnalytics();
    }

    public static void onScreenResume() {
        setupAnalytics();
    }

    public static void onScreenPause() {
        resetAnalytics();
    }

    public static void onScreenResumed() {
        setupAnalytics();
    }

    public static void onScreenPaused() {
        resetAnalytics();
    }

    public static void onActivityResumed() {
        setupAnalytics();
    }

    public static void onActivityPaused() {
        resetAnalytics();
    }

    /** Logs an app event of the shop (add to cart, wishlist) with the product it concerns. */
    public static void logFacebookEvent(Context context, String pageSource, String productId, String eventName, Object categoryHierarchy, String brandOrImage, String category) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", productId);
        params.putString("fb_content_type", "product");
        params.putString("fb_content_category", category);
        params.putString("fb_page_source", pageSource);
        params.putString("fb_description", brandOrImage);
        com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent(eventName, params);
    }

    // ---------------------------------------------------------------- links and pages

    public static final class LinkInfo {
        private final URLSpan link;
        private final String linkText;

        public LinkInfo(URLSpan link, String linkText) {
            this.link = link;
            this.linkText = linkText;
        }

        public URLSpan getLink() {
            return link;
        }

        public String getLinkText() {
            return linkText;
        }
    }

    /** Pairs each link of the parsed HTML with the text of its anchor in the raw HTML. */
    public static List<LinkInfo> extractLinks(URLSpan[] links, String html) {
        List<LinkInfo> result = new ArrayList<>();
        if (links == null) {
            return result;
        }
        Matcher matcher = Pattern.compile("<a[^>]*href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                .matcher(html == null ? "" : html);
        List<String[]> anchors = new ArrayList<>();
        while (matcher.find()) {
            anchors.add(new String[]{matcher.group(1), HtmlCompat.fromHtml(matcher.group(2), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()});
        }
        for (URLSpan link : links) {
            String text = "";
            for (String[] anchor : anchors) {
                if (anchor[0].equals(link.getURL())) {
                    text = anchor[1];
                    break;
                }
            }
            result.add(new LinkInfo(link, text));
        }
        return result;
    }

    /**
     * Opens a link of the shop in the screen that shows it: product pages ("/p-mp..."), listings
     * ("/search/?text=", "/c-msh...", "/b-mbh..."), the bag, the wishlist; any other web link in the
     * in-app browser.
     */
    public static void showNotificationSimple(Context context, String url, String params, String pageName, boolean trackAction,
                                              String position, String componentId, String componentName) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = routeFor(context, url.trim(), pageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logError(context, e);
        }
    }

    static Intent routeFor(Context context, String url, String pageName) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.ENGLISH);
        Intent intent = new Intent();
        Matcher product = Pattern.compile("/p-(mp[\\w-]+)").matcher(path);
        if (product.find()) {
            intent.setClassName(context, PACKAGE + ".activities.ProductDetailActivity");
            intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.group(1).toUpperCase(Locale.ENGLISH));
            intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", pageName);
            return intent;
        }
        String query = uri.isHierarchical() ? uri.getQueryParameter("q") : null;
        String text = uri.isHierarchical() ? uri.getQueryParameter("text") : null;
        String filter = listingFilter(path);
        if (!TextUtils.isEmpty(query) || !TextUtils.isEmpty(text) || !filter.isEmpty()) {
            intent.setClassName(context, PACKAGE + ".activities.ProductListingActivity");
            intent.putExtra("INTENT_PARAM_SEARCH_QUERY", !TextUtils.isEmpty(query) ? query
                    : !TextUtils.isEmpty(text) ? text + ":relevance" : ":relevance:" + filter);
            if (TextUtils.isEmpty(query) && !TextUtils.isEmpty(text)) {
                intent.putExtra("INTENT_PARAM_TITLE", text);
            }
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", pageName);
            return intent;
        }
        if (path.startsWith("/cart")) {
            return intent.setClassName(context, PACKAGE + ".activities.MyBagActivity");
        }
        if (path.contains("wishlist")) {
            return intent.setClassName(context, PACKAGE + ".activities.WishListActivity");
        }
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            intent.setClassName(context, PACKAGE + ".activities.WebViewActivity");
            intent.putExtra("INTENT_PARAM_URL", url);
            intent.putExtra("INTENT_PARAM_TITLE", "");
            return intent;
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /** "category:MSH11" for a category page (/c-msh11), "brand:MBH11" for a brand page (/c-mbh11, /b-mbh11). */
    private static String listingFilter(String path) {
        Matcher category = Pattern.compile("/c-(msh\\w+)").matcher(path);
        if (category.find()) {
            return "category:" + category.group(1).toUpperCase(Locale.ENGLISH);
        }
        Matcher brand = Pattern.compile("/[bc]-(mbh\\w+)").matcher(path);
        return brand.find() ? "brand:" + brand.group(1).toUpperCase(Locale.ENGLISH) : "";
    }

    public static void openDeepLink(Context context, String url, String params, String pageName, String widgetId, boolean trackAction,
                                    String position, String componentId, String componentName) {
        showNotificationSimple(context, url, params, pageName, trackAction, position, componentId, componentName);
    }

    public static void openDeepLink(Context context, String url, String params, String pageName, boolean trackAction,
                                    String position, String componentId, String componentName) {
        showNotificationSimple(context, url, params, pageName, trackAction, position, componentId, componentName);
    }

    public static void handleDeepLink(Context context, String url, String params, String pageName, boolean trackAction,
                                      String position, String componentId, String componentName) {
        showNotificationSimple(context, url, params, pageName, trackAction, position, componentId, componentName);
    }

    /** A link from a push (its "dld" extra) or from a deferred app link. */
    public static void handleDeepLink(Intent pushIntent, Uri uri, Context context, String pageName) {
        String url = uri != null ? uri.toString()
                : pushIntent != null && pushIntent.getExtras() != null ? pushIntent.getExtras().getString("dld") : null;
        showNotificationSimple(context, url, "", pageName, false, "", "", "");
    }

    public static void handleDeepLink(Context context, Uri uri, String pageName) {
        handleDeepLink(null, uri, context, pageName);
    }

    public static void handleRetryPayment(Context context, String url, String pageName) {
        showNotificationSimple(context, url, "", pageName, false, "", "", "");
    }

    public static void handleFailedOrderLink(Context context, String retryLink) {
        handleRetryPayment(context, retryLink, "order history");
    }

    /** Opens a page of the shop by URL or CMS page id in the in-app browser; a path of the shop in its own screen. */
    public static void openPage(Context context, String urlOrPageId, String title, boolean showToolbar, boolean openInPwa,
                                String campaignId, String gclid, String screenName, String extras) {
        if (context == null || TextUtils.isEmpty(urlOrPageId)) {
            return;
        }
        if (urlOrPageId.startsWith("/")) {
            // a path of the shop (a brand's listing, a product) opens its own screen, as its link does
            showNotificationSimple(context, urlOrPageId, "", screenName, false, "", "", "");
            return;
        }
        Intent intent = new Intent().setClassName(context, PACKAGE + ".activities.WebViewActivity");
        intent.putExtra("INTENT_PARAM_URL", urlOrPageId);
        intent.putExtra("INTENT_PARAM_TITLE", title);
        intent.putExtra("openInPWA", openInPwa);
        intent.putExtra("INTENT_PARAM_SCREEN_NAME", screenName);
        if (!TextUtils.isEmpty(extras)) {
            intent.putExtra("ADDITIONAL_CTA_MAP_JSON", extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openPageWithDefaults(Context context, String url, String title, boolean openInPwa, String campaignId,
                                            String gclid, String screenName) {
        openPage(context, url, title, true, openInPwa, campaignId, gclid, screenName, "");
    }

    public static void openPageWithDefaults(Context context, String url, String title, String screenName, boolean openInPwa,
                                            String campaignId, String gclid, String extras) {
        openPage(context, url, title, true, openInPwa, campaignId, gclid, screenName, extras);
    }

    public static void openWebView(Context context, String url, String title, boolean openInPwa, String campaignId, String gclid,
                                   boolean downloadForm, boolean showToolbar, String screenName) {
        openPage(context, url, title, showToolbar, openInPwa, campaignId, gclid, screenName, "");
    }

    public static void openHelpCenter(Context context) {
        openPage(context, CliqApplication.getInstance().environmentSettings.getWebBaseUrl() + "/help", context.getString(R.string.help_and_service),
                true, false, "", "", "help", "");
    }

    public static void openPlayStore(Context context, String screenName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            logError(context, e);
        }
    }

    public static void shareText(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    }

    public static void shareContent(Context context, String text) {
        shareText(context, text);
    }

    // ---------------------------------------------------------------- login prompts

    /**
     * Asks a guest to log in: starts the login screen of the intent for a result when asked to,
     * the caller's screen stays below it.
     */
    public static void showJoinScreenForActivity(Activity activity, ViewGroup root, boolean forResult, int requestCode, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        if (forResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
    }

    public static void showJoinScreen(Context context, ViewGroup root, boolean forResult, int requestCode, Intent intent) {
        if (context instanceof Activity) {
            showJoinScreenForActivity((Activity) context, root, forResult, requestCode, intent);
        } else if (context != null && intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void launchMobileLogin(Context context, ViewGroup root, boolean forResult, int requestCode, Intent intent) {
        showJoinScreen(context, root, forResult, requestCode, intent);
    }

    public static void startActivityForResultWithTransition(Activity activity, ViewGroup root, boolean forResult, int requestCode, Intent intent) {
        showJoinScreenForActivity(activity, root, forResult, requestCode, intent);
    }

    // ---------------------------------------------------------------- text and views

    public static void setHtmlText(TextView textView, String html) {
        if (textView != null) {
            textView.setText(html == null ? "" : HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    public static void setTextFromHtml(TextView textView, String html) {
        setHtmlText(textView, html);
    }

    public static void setFormattedText(TextView textView, String html) {
        setHtmlText(textView, html);
    }

    /** HTML text whose links open inside the app. */
    public static void setTextWithLinks(final Context context, TextView textView, String html) {
        Spanned parsed = HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(parsed);
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showNotificationSimple(context, span.getURL(), "", "faq", false, "", "", "");
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setUnderlinedText(TextView textView, String text) {
        SpannableString underlined = new SpannableString(text == null ? "" : text);
        underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
        textView.setText(underlined);
    }

    /** Makes the part of the text view's text that equals linkText clickable, in the colour. */
    public static void highlightText(Context context, TextView textView, String linkText, ClickableSpan span, int color) {
        CharSequence current = textView.getText();
        String text = current == null ? "" : current.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(current == null ? "" : current);
        int start = TextUtils.isEmpty(linkText) ? -1 : text.indexOf(linkText);
        if (start < 0) {
            return;
        }
        int end = start + linkText.length();
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    public static void makeTextClickable(Context context, TextView textView, String linkText, ClickableSpan span, int color) {
        highlightText(context, textView, linkText, span, color);
    }

    /**
     * Cuts the text to maxLines and ends it with the link text; a tap on the link shows the whole
     * text again (and, with expandParent, lets the container grow).
     */
    public static void ellipsizeWithLink(final TextView textView, final int maxLines, final String linkText, final boolean expandParent,
                                         final LinearLayout container) {
        final CharSequence full = textView.getText();
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (textView.getLayout() == null || textView.getLineCount() <= maxLines) {
                    return;
                }
                int end = Math.max(0, textView.getLayout().getLineEnd(maxLines - 1) - linkText.length() - 1);
                SpannableStringBuilder cut = new SpannableStringBuilder(full.subSequence(0, end)).append(linkText);
                cut.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        textView.setText(full);
                        if (expandParent && container != null) {
                            container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            container.requestLayout();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    }
                }, end, cut.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(cut);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    public static void setMargins2(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setCompoundDrawableAt(TextView textView, int drawableRes, int position) {
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        drawables[position] = drawableRes == 0 ? null : ContextCompat.getDrawable(textView.getContext(), drawableRes);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void tintCompoundDrawables(TextView textView, int colorRes) {
        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(ContextCompat.getColor(textView.getContext(), colorRes)));
    }

    /** The colour swatch background: a rounded rectangle with a thin border. */
    public static GradientDrawable createGradientBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dipToPixels(context, 4f));
        drawable.setStroke(Math.max(1, dipToPixels(context, 1f)), ContextCompat.getColor(context, R.color.color_gray));
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    // switches: change the state without calling the listener back
    public static void toggleCheckedSilently(SwitchCompat view, CompoundButton.OnCheckedChangeListener listener) {
        setCheckedSilently(!view.isChecked(), view, listener);
    }

    public static void toggleSwitchSilently(SwitchCompat view, CompoundButton.OnCheckedChangeListener listener) {
        toggleCheckedSilently(view, listener);
    }

    public static void setCheckedSilently(boolean checked, SwitchCompat view, CompoundButton.OnCheckedChangeListener listener) {
        if (view == null) { // a switch of a section that the checkout did not set up (no loyalty points)
            return;
        }
        view.setOnCheckedChangeListener(null);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(listener);
    }

    private static void animateHeight(final View view, int from, int to, long duration, final boolean goneAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (goneAtEnd) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.requestLayout();
                }
            }
        });
        animator.start();
    }

    public static void expandView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int target = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, target, 200, false);
    }

    public static void collapseView(View view) {
        animateHeight(view, view.getMeasuredHeight(), 0, 200, true);
    }

    public static void collapse(View view) {
        collapseView(view);
    }

    /** Opens a section to the given height, fading it in. */
    public static void fadeIn(View view, int height) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, height, 300, false);
        view.animate().alpha(1f).setDuration(300).start();
    }

    // ---------------------------------------------------------------- images and videos

    /** The YouTube video id of a watch, short or embed link; "" when there is none. */
    public static String getYoutubeVideoId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Matcher matcher = Pattern.compile("(?:youtu\\.be/|v=|/embed/|/shorts/|/v/)([A-Za-z0-9_-]{11})").matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static String parseYoutubeVideoId(String url) {
        return getYoutubeVideoId(url);
    }

    public static String getYoutubeThumbnail(String url) {
        String id = getYoutubeVideoId(url);
        return id.isEmpty() ? url : "https://img.youtube.com/vi/" + id + "/hqdefault.jpg";
    }

    /** A banner's image, or the thumbnail of its video. */
    public static String getThumbnailUrl(SubItems item, String fallback) {
        if (item == null) {
            return fallback;
        }
        String image = item.getImageURL();
        if (TextUtils.isEmpty(image)) {
            return fallback;
        }
        return image.contains("youtu") ? getYoutubeThumbnail(image) : image;
    }

    public static Drawable getBrandDrawable(Context context, String brandLogoName) {
        int id = TextUtils.isEmpty(brandLogoName) ? 0
                : context.getResources().getIdentifier(brandLogoName.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9_]", "_"), "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.rc_chip_brand_default);
    }

    /** The icon of a customer-care issue bucket (order, payment, return ...). */
    public static int getIssueBucketImage(String bucket) {
        String lowerBucket = bucket == null ? "" : bucket.toLowerCase(Locale.ENGLISH);
        if (lowerBucket.contains("payment") || lowerBucket.contains("refund")) {
            return R.drawable.payment_issue;
        } else if (lowerBucket.contains("offer") || lowerBucket.contains("coupon")) {
            return R.drawable.offer_issue;
        } else if (lowerBucket.contains("product")) {
            return R.drawable.product_issue;
        } else if (lowerBucket.contains("sell")) {
            return R.drawable.selling_issue;
        } else if (lowerBucket.contains("website") || lowerBucket.contains("app")) {
            return R.drawable.website_issue;
        }
        return R.drawable.buying_issue;
    }

    public static int getCategoryIconRes(String bucket) {
        return getIssueBucketImage(bucket);
    }
}
