/*
 * Answers cart questions about appliance exchange by parsing, on every call, the JSON stored in
 * preferences under APPLIANCE_EXCHANGE_PAYLOAD with Gson. Nothing is cached, so each method sees
 * the latest stored payload. An empty stored string parses to null, which every method treats as
 * having no exchange entries. Entries are tied to cart products by exact, case-sensitive ussid
 * equality. removeStaleExchangeDetails is the only method that writes the payload back.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;

import com.google.gson.Gson;
import com.brasalio.tatacliq.model.ApplianceExchangePayload;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplianceExchangeUtils {

    /**
     * Returns an empty builder, never null, when the cart, its product list or the exchange list
     * is missing or empty.
     */
    public static StringBuilder getApplianceProductCodes(Cart cart, Context context) {
        ApplianceExchangePayload applianceExchangePayload = new Gson().fromJson(AppPreferences.getInstance(context).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);
        StringBuilder productCodes = new StringBuilder();

        if((cart!=null) && (cart.getProducts()!=null) &&
                (applianceExchangePayload!=null) && (applianceExchangePayload.getExchangeDetails()!=null)
                && cart.getProducts().size()>0){

            // Codes follow cart order and are comma-joined; with products P1 and P2 both in
            // exchange, the result is "P1,P2". A product whose ussid appears in two exchange
            // entries is appended twice.
            for (CartProduct cartProduct : cart.getProducts()) {
                for (ApplianceExchangePayload.Companion.ExchangeDetails exchangeDetail : applianceExchangePayload.getExchangeDetails()) {
                    if(exchangeDetail.getUssid().equals(cartProduct.getUssid())){
                        // Null or empty product codes are skipped, so they add neither a code nor
                        // a comma.
                        if((cartProduct.getProductCode()!=null) && !cartProduct.getProductCode().equalsIgnoreCase("")){
                            if(productCodes.length()==0){
                                productCodes.append(cartProduct.getProductCode());
                            }else{
                                productCodes.append(",");
                                productCodes.append(cartProduct.getProductCode());
                            }
                        }
                    }
                }
            }
        }
        return productCodes;

    }

    /**
     * A null context returns false before preferences are touched; a null ussId never equals a
     * stored ussid, so it also returns false.
     */
    public static boolean isUssidInExchange(String ussId, Context context) {

        if(context==null){
            return false;
        }

        ApplianceExchangePayload applianceExchangePayload = new Gson().fromJson(AppPreferences.getInstance(context).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);

        if((applianceExchangePayload!=null) && (applianceExchangePayload.getExchangeDetails()!=null)
                && applianceExchangePayload.getExchangeDetails().size()>0){

            for (int i = 0; i < applianceExchangePayload.getExchangeDetails().size(); i++) {
                if(applianceExchangePayload.getExchangeDetails().get(i).getUssid().equals(ussId)){
                    return true;
                }
            }
        }

        return false;

    }

    public static boolean hasExchangeDetails(Context context) {

        ApplianceExchangePayload applianceExchangePayload = new Gson().fromJson(AppPreferences.getInstance(context).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);

        return (applianceExchangePayload!=null) && (applianceExchangePayload.getExchangeDetails()!=null) && applianceExchangePayload.getExchangeDetails().size()>0;
    }


    /**
     * Drops exchange entries whose ussid no longer matches any product in cartProductList. A null
     * list throws inside the try, so the error is printed and nothing is saved.
     */
    public static void removeStaleExchangeDetails(List<CartProduct> cartProductList, Context context) {

        ApplianceExchangePayload applianceExchangePayload =
                new Gson().fromJson(AppPreferences.getInstance(context).
                        getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);

        if((applianceExchangePayload!=null) && (applianceExchangePayload.getExchangeDetails()!=null)
                && applianceExchangePayload.getExchangeDetails().size()>0){

            // Indexes are collected first and removed afterwards, so the scan never runs over a
            // list that is shrinking.
            List<Integer> indexes = new ArrayList<>();

            try {

                for (int i = 0; i < applianceExchangePayload.getExchangeDetails().size(); i++) {

                    boolean ussidStillExist = false;

                    for (int j = 0; j < cartProductList.size(); j++) {
                        if (applianceExchangePayload.getExchangeDetails().get(i).getUssid().equals(cartProductList.get(j).getUssid())) {
                            ussidStillExist = true;
                            break;
                        }
                    }

                    if(!ussidStillExist){
                        indexes.add(i);
                    }
                }


                if(indexes.size()>0){

                    // Highest index first so earlier removals don't shift the rest
                    Collections.sort(indexes, Collections.<Integer>reverseOrder());

                    for (int i = 0; i < indexes.size(); i++) {
                        // The int cast selects List.remove(int index); an Integer argument would
                        // select remove(Object), look for an entry equal to the number and remove
                        // nothing.
                        applianceExchangePayload.getExchangeDetails().remove((int) indexes.get(i));
                    }


                    // Written back only when at least one entry was dropped; an unchanged payload
                    // is not rewritten.
                    AppPreferences.getInstance(context).
                            putString2("APPLIANCE_EXCHANGE_PAYLOAD", new Gson().toJson(applianceExchangePayload));
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


}
