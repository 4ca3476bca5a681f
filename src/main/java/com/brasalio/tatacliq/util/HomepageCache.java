/*
 * Stores homepage items as JSON in the app's default SharedPreferences, together with an automated
 * product count string and a set of button strings. It also maps component type names to integer
 * codes. saveHomepageData writes all three entries in one synchronous commit. getHomepageItems
 * reads only the item list back, and returns an empty list when there is no context or nothing is
 * stored. clearData empties the whole default preference file, not just these keys.
 * getComponentType does not touch storage: it is a plain name-to-code lookup that yields 0 for
 * empty or unknown names.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.model.homepage.Item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomepageCache {

    /**
     * Does nothing when context is null. Button strings are stored as a set, so duplicates
     * collapse and their order is not kept; a null list stores an empty set.
     */
    public void saveHomepageData(Context context, List<Item> itemList,
            String automateProductCount, List<String> buttonStrings) {
        if (context == null) {
            return;
        }

        Set<String> buttonList = new HashSet<>();
        if (buttonStrings != null) {
            buttonList.addAll(buttonStrings);
        }

        // Gson serialises a null list to the text "null", which getHomepageItems parses back to
        // null and then replaces with an empty list.
        String itemListString = new Gson().toJson(itemList);

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        final SharedPreferences.Editor edit = pref.edit();
        edit.putStringSet(BUTTON_STRINGS, buttonList);
        // SharedPreferences documents putString with a null value as equivalent to removing the
        // key, so a null count clears any earlier value.
        edit.putString(AUTOMATED_PRODUCT_COUNT, automateProductCount);
        edit.putString(DATA, itemListString);
        // commit writes to disk synchronously on the calling thread, so all three values become
        // visible together once it returns.
        edit.commit();
    }

    /**
     * clear removes every key in the default preference file, including keys written by code
     * outside this class that shares the same file.
     */
    public void clearData(Context context) {

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        final SharedPreferences.Editor edit = pref.edit();
        edit.clear();
        edit.commit();
    }

    private static final String DATA = "data";
    private static final String AUTOMATED_PRODUCT_COUNT = "automatedProductCount";
    /**
     * Public, unlike the other two keys, so the stored button set can be read by key outside this
     * class.
     */
    public static final String BUTTON_STRINGS = "buttonStrings";


    public List<Item> getHomepageItems(final Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // When nothing has been saved, the empty default makes Gson return null, which the return
        // statement turns into an empty list.
        final String dataString = pref.getString(DATA, "");
        final Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<Item> type at runtime, so Gson
        // builds Item objects rather than generic maps. Malformed stored JSON makes Gson throw,
        // and this method does not catch it.
        List<Item> cachedItemList = gson.fromJson(dataString, new TypeToken<List<Item>>() {
        }.getType());
        return cachedItemList == null ? new ArrayList<Item>() : cachedItemList;
    }

    /**
     * Matching is exact and case-sensitive. Several short codes share a number with a full name:
     * "01HBC-P" and "heroBannerComponent" both give 1, and "01MPB-P" gives 16 like
     * "multiPurposeBanner". Codes do not follow case order; for example, "productCapsules" gives 6
     * while "contentComponent" gives 3.
     */
    public int getComponentType(String componentType) {
        int type = 0;

        // The guard also covers null, which a switch on a String would reject with a
        // NullPointerException.
        if (TextUtils.isEmpty(componentType)) {
            return type;
        }

        switch (componentType) {
            case "heroBannerComponent":
            case "01HBC-P":
                type = 1;
                break;
            case "offersComponent":
                type = 2;
                break;
            case "productCapsules":
                type = 6;
                break;

            case "contentComponent":
                type = 3;
                break;

            case "videoProductCarouselComponent":
                type = 4;
                break;
            case "bannerSeparatorComponent":
                type = 8;
                break;


            case "automatedBannerProductCarouselComponent":
                type = 5;
                break;
            case "autoDiscoverMoreComponent":
                type = 7;
                break;

            case "autoFreshFromBrandsComponent":
                type = 9;
                break;

            case "multiSelectQuestion":
                type = 10;
                break;

            case "singleBannerComponent":
                type = 11;
                break;

            case "autoProductRecommendationComponent":
                type = 12;
                break;
            case "themeOffersComponent":
                type = 13;
                break;


            case "flashSalesComponent":
                type = 14;
                break;

            case "bannerProductCarouselComponent":
                type = 15;
                break;

            case "multiPurposeBanner":
            case "01MPB-P":
                type = 16;
                break;

            case "multiClickComponent":
                type = 17;
                break;

            case "autoFollowingBrandsComponent":
                type = 18;
                break;

            case "curatedProductsComponent":
                type = 19;
                break;

            case "subBrandsBannerComponent":
                type = 20;
                break;

            case "brandsTabAZListComponent":
                type = 21;
                break;

            case "landingPageHierarchyComponent":
                type = 22;
                break;

            case "topCategoriesComponent":
                type = 23;
                break;

            case "curatedListingStripComponent":
                type = 24;
                break;

            case "twoByTwoBannerComponent":
            case "01TBT-P":
                type = 25;
                break;

            case "landingPageTitleComponent":
                type = 26;
                break;

            case "landingPageHeader":
                type = 27;
                break;

            case "themeOffersSlottingComponent":
                type = 28;
                break;

            case "bankOfferComponent":
            case "01BOC-P":
                type = 29;
                break;

            case "quickLinksComponent":
            case "01QLC-P":
                type = 30;
                break;
            case "multipleBannerComponent":
            case "01MBC-P":
                type = 31;
                break;
        }



        return type;
    }
}
