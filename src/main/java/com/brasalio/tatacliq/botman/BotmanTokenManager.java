/*
 * Caches a bot-detection sensor token from the CYFMonitor library in a lazily created singleton.
 * getInstance2 initializes the library once, under a class lock, before it builds the instance;
 * getToken fetches a token on first use, and refreshToken replaces it at most once per
 * refreshIntervalMs.
 */
package com.brasalio.tatacliq.botman;

import android.app.Application;

import java.util.Calendar;
import java.util.Date;

public class BotmanTokenManager {
    private static volatile BotmanTokenManager instance;

    // Restricting the constructor from being instantiated
    private BotmanTokenManager(){
        if (instance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public void refreshToken() {
        Date now = Calendar.getInstance().getTime();

        if (lastRefreshTime != null) {
            // A call within 10000 ms of the last refresh returns early and keeps the old token;
            // lastRefreshTime is set before the fetch, so a fetch that throws still starts a new
            // interval.
            if (now.getTime() - lastRefreshTime.getTime() < refreshIntervalMs) {
                return;
            }
        }

        lastRefreshTime = now;

        cachedToken = com.akamai.botman.CYFMonitor.getSensorData();

    }

    public String getToken() {
        if (cachedToken == null) {
            refreshToken();
        }
        return cachedToken;
    }

    private String cachedToken;
    int refreshIntervalMs = 10000;
    Date lastRefreshTime;


    public static BotmanTokenManager getInstance2(Application sInstance) {
        if(instance == null) {
            synchronized (BotmanTokenManager.class){
                if(instance == null) {
                    com.akamai.botman.CYFMonitor.initialize(sInstance);
                    com.akamai.botman.CYFMonitor.setLogLevel(15);
                    instance = new BotmanTokenManager();
                }
            }
        }
        return instance;
    }

}
