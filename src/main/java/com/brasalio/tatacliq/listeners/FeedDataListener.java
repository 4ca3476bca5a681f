/*
 * Receives FeedData, with separate calls for the first load and for later updates.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.msd.FeedData;

public interface FeedDataListener {
    void onFeedLoaded(FeedData feedData);

    void onFeedUpdated(FeedData feedData);
}
