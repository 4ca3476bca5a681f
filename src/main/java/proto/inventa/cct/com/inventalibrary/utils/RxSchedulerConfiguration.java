package proto.inventa.cct.com.inventalibrary.utils;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The schedulers that the SDK's data sources and presenters run their work on and hand results to.
 */
public class RxSchedulerConfiguration {

    public Scheduler getComputationThread() {
        return Schedulers.computation();
    }

    public Scheduler getMainThread() {
        return AndroidSchedulers.mainThread();
    }
}
