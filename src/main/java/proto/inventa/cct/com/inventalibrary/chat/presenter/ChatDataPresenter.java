/*
 * Connects a chat data source to a ChatListFragment that it holds only weakly. bind stores the
 * view, starts one subscription to the source's chat list stream and asks the source for data
 * unless a fetch is already marked as running. loadChatModelsFirstTime reads the Realm results for
 * a store id, registers the change listener on them, and hands the list, store image URL and store
 * name to the view. After that, Realm changes reach the view through updateView. unBind cancels
 * only the list subscription, while unSubscribeHotSubscription stops the source's own subscription
 * and the internet status wait.
 */
package proto.inventa.cct.com.inventalibrary.chat.presenter;

import android.widget.Toast;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.chat.datasource.ChatDataListSource;
import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.chat.view.ChatListFragment;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;
import proto.inventa.cct.com.inventalibrary.utils.ToastHelper;

import rx.Subscription;
import rx.Observer;

public class    ChatDataPresenter {

    private static final String LOG_TAG = "inventa " + ChatDataPresenter.class.getSimpleName();
    // Refreshes the view whenever the observed chat data changes and is not empty
    private RealmChangeListener callback = new RealmChangeListener() {
        @Override
        public void onChange( Object element) {
            // The cast depends on this listener being registered on a RealmResults of
            // ChatDataModel, which loadChatModelsFirstTime does through getChatDataFromRealm.
            final RealmResults<ChatDataModel> charDataModels = (RealmResults<ChatDataModel>) element;
            LogHelper.d(LOG_TAG, "   Callback RealmChangeListener  : o " + charDataModels.size());
            charDataModels.size();
            // A change that leaves the results empty does not call updateView, so the view keeps
            // showing its last list.
            if (charDataModels!=null && charDataModels.size()>0) {
                updateView();
            }
        }

    };

    /**
     * A weak reference, so the presenter does not keep the fragment alive. addNewChatDataModel,
     * bind and loadChatModelsFirstTime each replace it with the view they are given.
     */
    private WeakReference<ChatListFragment> weakReferenceView;
    private ChatDataListSource chatDataListSource;
    private RxSchedulerConfiguration rxSchedulerConfiguration;
    /**
     * bind reuses this subscription while it is active. unBind cancels it, and the next bind then
     * creates a new one.
     */
    private Subscription chatDataModelsListViewSubscription;
    /**
     * Set to true when a fetch is requested. bind skips fetching while it is true.
     */
    private boolean areWeLoadingSomething;
    private boolean isViewLoadedAtLeastOnce;
    /**
     * Cancelled in stopWaitForInternetToComeBack together with unregistering the connection
     * receiver.
     */
    private Subscription internetStatusSubscription;
    private InternetConnection internetConnection;

    public ChatDataPresenter( ChatDataListSource chatDataListSource,  RxSchedulerConfiguration rxSchedulerConfiguration, InternetConnection internetConnection) {
        this.chatDataListSource = chatDataListSource;
        this.rxSchedulerConfiguration = rxSchedulerConfiguration;
        this.areWeLoadingSomething = false;
        this.isViewLoadedAtLeastOnce = false;
        this.internetConnection = internetConnection;

    }

    /**
     * The model is saved through the source before the view is recorded. With a null source
     * nothing is saved and the view is not stored either.
     */
    public void addNewChatDataModel( ChatDataModel chatDataModel, String st_id, ChatListFragment view) {
        if (chatDataListSource != null) {
            chatDataListSource.saveNewChatDataFromServer(chatDataModel);
            this.weakReferenceView = new WeakReference<>(view);
        }
    }

    /**
     * The view is stored before the subscription and the fetch start, so any update that follows
     * can reach it. The fetch runs only when the view was not loaded before and no fetch is marked
     * as running.
     */
    public void bind( ChatListFragment view, boolean isTabSelected) {
        this.weakReferenceView = new WeakReference<>(view);
        loadChatDataModelsUserList("default");
        if (!isViewLoadedAtLeastOnce && !areWeLoadingSomething) {
            getChatDataModels(isTabSelected);
        }
    }

    public void clearChatDataModelsListFromRealm() {
        this.chatDataListSource.clearRealmData();
    }

    /**
     * The loading flag is set before delegating, so a repeated bind does not start a second fetch.
     */
    public void getChatDataModels(boolean isTabSelected) {

        if (chatDataListSource != null) {
            areWeLoadingSomething = true;
            chatDataListSource.getChatDataModels(isTabSelected);
        }
    }

    private void loadChatDataModelsUserList( String id) {
        // The guard stops repeated bind calls from stacking subscriptions. A new subscription is
        // made only when none exists or the previous one was cancelled.
        if (chatDataModelsListViewSubscription == null || chatDataModelsListViewSubscription.isUnsubscribed()) {
            // Work runs on the computation scheduler and results are delivered on the main thread,
            // which lets onNext show a Toast. onBackpressureBuffer queues emissions if the
            // observer falls behind.
            chatDataModelsListViewSubscription = chatDataListSource.getChatDataModelListDataSubscription()
                    .onBackpressureBuffer()
                    .subscribeOn(rxSchedulerConfiguration.getComputationThread())
                    .observeOn(rxSchedulerConfiguration.getMainThread())
                    .subscribe(new Observer<RealmResults<ChatDataModel>>() {
                        @Override
                        public void onCompleted() {
                            LogHelper.d(LOG_TAG,"loadChatDataModelsUserList oncompleted ");

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogHelper.d(LOG_TAG,"loadChatDataModelsUserList setDataList called chatDataModelList : " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext( RealmResults<ChatDataModel> chatDataModels) {
                            // Each emission only shows a toast and logs its size. The list on
                            // screen changes through the Realm listener and updateView instead.
                            ToastHelper.makeText(InventaSdk.getContext(),"chatdata found", Toast.LENGTH_SHORT);
                            LogHelper.d(LOG_TAG," loadChatDataModelsUserList setDataList called chatDataModelList : size " + chatDataModels.size());
                        }
                    });
        }
    }

    /**
     * Registers the change listener with the Realm query, so later changes call updateView. The
     * source must return at least two entries, with the image URL at index 0 and the store name at
     * index 1, otherwise get throws IndexOutOfBoundsException.
     */
    public void loadChatModelsFirstTime(Realm realm, String st_id, ChatListFragment view) {
        this.weakReferenceView = new WeakReference<>(view);
        RealmResults<ChatDataModel> chatDataModels = chatDataListSource.getChatDataFromRealm(realm,st_id,callback);
        ArrayList<String> arrayList = chatDataListSource.getStoreProfileImageURLAndStoreName(st_id);
        String storeProfileImageUrl = arrayList.get(0);
        String storeName = arrayList.get(1);

        if(weakReferenceView!=null) {
            weakReferenceView.get().setDataList(chatDataModels,storeProfileImageUrl,storeName);
        }
    }

    /**
     * Cancels only the list subscription. The Realm listener and the source's hot subscription
     * stay active until unSubscribeHotSubscription is called.
     */
    public void unBind() {
        if (chatDataModelsListViewSubscription != null && !chatDataModelsListViewSubscription.isUnsubscribed()) {
            chatDataModelsListViewSubscription.unsubscribe();
        }

    }

    public void unSubscribeHotSubscription() {
        if (chatDataListSource!=null ) {
            chatDataListSource.unSubscribeHotSubscription();
            stopWaitForInternetToComeBack();
        }

    }

    private void stopWaitForInternetToComeBack() {
        // The receiver is unregistered only while the status subscription is still active, so a
        // second call does not unregister it again.
        if(internetStatusSubscription!=null && !internetStatusSubscription.isUnsubscribed()) {
            internetStatusSubscription.unsubscribe();
            internetConnection.unRegisterBroadCastReceiver();
        }
    }

    public void updateView() {
        // If no reference was ever set, or the fragment has been collected, the refresh is skipped
        // silently.
        ChatListFragment view = weakReferenceView != null ? weakReferenceView.get() : null;
        if(view!=null) {
            view.updateDataList();
        }
    }
}
