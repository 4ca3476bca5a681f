/*
 * Pings the configured host once and treats a ping exit code of 0 as reachable. After
 * registerBroadCastReceiver, a CONNECTED broadcast starts checkForWorkingInternetConnection, which
 * re-pings with growing delays until one ping succeeds or the repeat limit is hit; any other state
 * pings once. Results reach subscribers only through the subject from
 * getInternetStatusHotObservable, which must exist before broadcasts arrive or results are
 * dropped. The repeat loop and notifyInternetStatus share currentRepeatCount and
 * delayBetweenRetry.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.schedulers.Schedulers;

/**
 * Checks reachability by pinging the host of the inventa_ping_host setting, re-checking on connectivity broadcasts and
 * pushing results to the object from getInternetStatusHotObservable.
 */
public class InternetConnection {

    /**
     * Ceiling for currentRepeatCount; because the count starts at 1, a check gets the first ping
     * plus at most four delayed repeats.
     */
    private final int maxRetryLimit = 5 ;
    private int delayBetweenRetry = 100 ;
    private Context context ;
    private BroadcastReceiver broadcastReceiver ;
    private BehaviorSubject<Boolean> internetStatusHotObservable ;
    private int currentRepeatCount = 1 ;
    public InternetConnection(Context context){
        this.context = context ;
    }

    /**
     * Handler for repeatWhen: each completed ping arrives here as a notification, and the timer
     * from nextRetryDelay sets when the ping is subscribed again; an empty result schedules no
     * further ping.
     */
    private Observable applyRetryPolicy(Observable<? extends Void> source) {
        return  source.subscribeOn(Schedulers.newThread())
                .flatMap(v -> nextRetryDelay(v))
                .observeOn(Schedulers.newThread());
    }


    private void checkForWorkingInternetConnection(){
        // Resets the shared counters so each new CONNECTED broadcast starts a fresh delay schedule
        // instead of one left at its limit.
        currentRepeatCount = 1 ;
        delayBetweenRetry = 100 ;
        // Only true results pass the filter, so a failed ping emits nothing and just leads to the
        // next repeat; if every repeat fails, subscribers hear nothing from this check.
        isInternetOnObservable()
                .repeatWhen(this:: applyRetryPolicy)
                .filter(f -> {return f ;})
                .onErrorResumeNext(Observable.empty())
                .retry(3L)

                .subscribe( this :: notifyInternetStatus , this:: logConnectionError) ;
    }

    private  void notifyInternetStatus(Boolean isInternetOn){
        // Setting the count to the limit makes the next nextRetryDelay call return empty, so the
        // first successful ping stops the repeats.
        currentRepeatCount = 5 ;
        if(internetStatusHotObservable != null) {
            internetStatusHotObservable.onNext(isInternetOn);
        }
    }

    private void logConnectionError(Throwable e){
        LogHelper.e(TAG , " Internet Connection error" + e.getLocalizedMessage());
    }

    /**
     * Delays grow by 300 ms per call. Starting from count 1 and 100 ms, calls return 400, 700,
     * 1000 and 1300 ms, then Observable.empty() once the count reaches 5. v is unused.
     */
    private Observable nextRetryDelay(Void v){
        if (currentRepeatCount >= maxRetryLimit) {
            return Observable.empty();
        } else {
            currentRepeatCount = currentRepeatCount + 1 ;
            delayBetweenRetry = delayBetweenRetry + 300;
            return Observable.timer(delayBetweenRetry , TimeUnit.MILLISECONDS);
        }
    }


    public Observable<Boolean> getInternetStatusHotObservable(){
        // Each call replaces the subject, so observables returned earlier stop getting values; a
        // BehaviorSubject hands the latest status to each new subscriber.
        internetStatusHotObservable = BehaviorSubject.create() ;
        return internetStatusHotObservable.asObservable().share() ;
    }

    public boolean isInternetOn(){
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec("/system/bin/ping -c 1 " + InventaSdk.getContext().getString(R.string.inventa_ping_host));
            try {
                // waitFor blocks until ping exits, so callers should keep this off the main
                // thread; exit code 0 means a reply came back.
                return process.waitFor() == 0;
            } finally {
                // Runs in finally so the process is released even when waitFor is interrupted.
                process.destroy();
            }

        } catch(IOException | InterruptedException e){
            LogHelper.d(TAG , " Inventa error Internet Connection : " + e.getLocalizedMessage());

            e.printStackTrace();
        }
        return false ;
    }

    private final String TAG = "inventa " + InternetConnection.class.getSimpleName();


    public Observable<Boolean> isInternetOnObservable(){

        return Observable.fromCallable(this :: isInternetOn);
    }

    public void registerBroadCastReceiver(){
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                final NetworkInfo   networkInfo = intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                if(networkInfo.getState() == NetworkInfo.State.CONNECTED){
                    checkForWorkingInternetConnection();
                }else if(internetStatusHotObservable != null) {
                    // The subject is captured now so the result goes to the subject set at
                    // broadcast time even if it is swapped meanwhile; unlike the CONNECTED path,
                    // false results are delivered here.
                    final BehaviorSubject<Boolean> subject = internetStatusHotObservable;
                    isInternetOnObservable()
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(subject::onNext, InternetConnection.this::logConnectionError);
                }
            }
        };
        if(context != null) {
            context.registerReceiver(broadcastReceiver, filter);
        }
    }

    public void unRegisterBroadCastReceiver() {
        try {
            if (context != null && broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            }
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
