/*
 * Runnable that the adapter posts with a delay to send one star rating; it calls
 * HttpService.ratePostAndEdit with the product code, rating and rating id, runs the request on the
 * io scheduler and delivers the result on the Android main thread to a ReviewObserver that holds
 * this task.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.brasalio.tatacliq.listeners.ReviewListener;
import com.brasalio.tatacliq.services.HttpService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class RatingRequestTask implements Runnable {
    final OrderedProductAdapter adapter;
    final String productCode;
    final int rating;
    final String ratingId;
    final ReviewListener listener;
    final Context context;

    RatingRequestTask(OrderedProductAdapter adapter, String productCode, int rating, String ratingId, ReviewListener listener, Context context) {
        this.adapter = adapter;
        this.productCode = productCode;
        this.rating = rating;
        this.ratingId = ratingId;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        String storeId, feature, ask, description;
        // A null or empty product code is sent as a single space.
        if (TextUtils.isEmpty(productCode)) {
            storeId = " ";
        } else {
            storeId = productCode;
        }
        // Feature, ask and description are blank, so only the star rating is posted.
        feature = ask = description = "";
        HttpService.getInstance().ratePostAndEdit(storeId, feature, ask, description, rating, ratingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReviewObserver(this));
    }
}
