/*
 * Loads chat messages kept in Realm and publishes them through a BehaviorSubject: callers start a
 * load with getChatDataModels and read the results from getChatDataModelListDataSubscription. A
 * load runs three sources in order: the cached Realm query, the result of createChatDataFromJson,
 * and a store-then-query step. It keeps the first non-empty list, which onChatDataListLoaded
 * pushes into the subject, while an error pushes the store-then-query result instead. One load
 * handle is kept in the subscription field, and unSubscribeHotSubscription cancels it.
 */
package proto.inventa.cct.com.inventalibrary.chat.datasource;

import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.StringDecoder;
import proto.inventa.cct.com.inventalibrary.chat.dao.ChatDataDao;
import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class ChatDataListSource {
    private ChatDataDao chatDataDao;
    /**
     * Holds the latest published list and replays it to each new subscriber, so a screen that
     * subscribes after a load finished still receives it.
     */
    private BehaviorSubject<RealmResults<ChatDataModel>> chatDataSubject;
    /**
     * Handle of the current load; null until getChatDataModels first runs.
     */
    private Subscription subscription;
    private RxSchedulerConfiguration schedulerConfiguration;
    private final String tag = ChatDataListSource.class.getSimpleName();

    public ChatDataListSource(RetrofitAPIService apiService, ChatDataDao chatDataDao, InternetConnection internetConnection, RxSchedulerConfiguration schedulerConfiguration) {
        this.chatDataDao = chatDataDao;
        this.chatDataSubject = BehaviorSubject.create();
        this.schedulerConfiguration = schedulerConfiguration;
    }

    private Observable<List<ChatDataModel>> createChatDataListObservable() {
        // fromCallable defers the store and query in saveChatDataList until concat actually
        // reaches this source.
        return Observable.fromCallable(() ->saveChatDataList());
    }

    private void onChatDataError(Throwable e) {
        // Any error in the load chain lands here, and the store-then-query result is published,
        // even when it has no rows.
        chatDataSubject.onNext(saveChatDataList());
    }

    /**
     * Passes an empty list to storeOrUpdateChatDataList, then returns the DAO's current full
     * query.
     */
    private RealmResults<ChatDataModel> saveChatDataList() {
        chatDataDao.storeOrUpdateChatDataList(new ArrayList<>());
        return chatDataDao.getChatDataModelList();
    }

    private Observable<List<ChatDataModel>> createChatDataFromJson(JSONObject jsonObject) {
        return null;
    }

    private Observable<RealmResults<ChatDataModel>> getChatDataSource(boolean isFresh) {
        // With isFresh true this is an empty observable, so concat skips the cached query and
        // moves straight to the next source.
        return !isFresh ? Observable.fromCallable(()-> queryChatDataModelList()) : Observable.empty();
    }

    private static Boolean isNotEmpty(List list) {
        // Null and zero-size lists both count as empty, so a query with 0 rows is passed over by
        // takeFirst.
        return list != null && list.size() > 0;
    }

    private RealmResults queryChatDataModelList() throws Exception {
        return chatDataDao.getChatDataModelList();
    }

    private void onChatDataListLoaded(List list) {
        // The cast relies on each list reaching here being the DAO's RealmResults.
        chatDataSubject.onNext((RealmResults<ChatDataModel>) list);
    }

    public void clearRealmData(){
        chatDataDao.clearDatabase();
    }


    public RealmResults<ChatDataModel> getChatDataFromRealm(Realm realm, String storeId, RealmChangeListener<RealmResults<ChatDataModel>> listener){
        return chatDataDao.getChatDataModelsById(realm,storeId,listener);
    }

    public Observable<RealmResults<ChatDataModel>> getChatDataModelListDataSubscription() {
        // share() lets several subscribers use one subscription to the subject.
        return chatDataSubject.asObservable().share();
    }

    public void getChatDataModels(boolean forceFresh) {
        // A new load starts when none has run, the last one ended, or forceFresh is set; a live
        // load is otherwise left running.
        if (subscription == null || subscription.isUnsubscribed() || forceFresh) {
            // A forced reload cancels the running load so two loads never publish into the subject
            // at once.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            JSONObject pJSONObject = new JSONObject();
            try {
                // Puts the SDK's app id under a key from StringDecoder; a JSONException is only
                // printed and the load continues.
                pJSONObject.put(StringDecoder.regionMatches("", 20), InventaSdk.getApp_id());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // concat subscribes to each source only after the previous one completes, and
            // takeFirst stops at the first non-empty list, so cached rows keep the later sources
            // from running; if every list is empty the chain completes without publishing.
            Observable<List<ChatDataModel>> observable = Observable.concat(
                    getChatDataSource(forceFresh), createChatDataFromJson(pJSONObject), createChatDataListObservable())
                    .takeFirst((List chatDataModelsList) -> isNotEmpty(chatDataModelsList))
                    .subscribeOn(schedulerConfiguration.getComputationThread())
                    .observeOn(schedulerConfiguration.getComputationThread());

            // Both success and error end as onNext on the subject, never onError, so subject
            // subscribers keep receiving later loads.
            subscription = observable
                    .subscribe(chatDataModels -> onChatDataListLoaded(chatDataModels), (Throwable e) -> onChatDataError(e));
        }
    }

    public ArrayList<String> getStoreProfileImageURLAndStoreName(String storeId){
        return chatDataDao.getStoreProfileImageURLAndStoreName(storeId);
    }

    public void saveNewChatDataFromServer (ChatDataModel newChatData){
        List<ChatDataModel> list = new ArrayList<>();
        list.add(newChatData);
        // Logs a StringDecoder message followed by the list size, which is 1 here.
        LogHelper.d(tag, new StringBuilder().append(StringDecoder.regionMatches("", 37*41)).append(list.size()).toString());
        chatDataDao.storeOrUpdateChatDataList(list);
    }

    /**
     * Does nothing when no load was started or the last one already ended.
     */
    public void unSubscribeHotSubscription() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
