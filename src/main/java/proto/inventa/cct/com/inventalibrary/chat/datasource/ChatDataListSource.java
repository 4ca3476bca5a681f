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
import proto.inventa.cct.com.inventalibrary.TextDecoder;
import proto.inventa.cct.com.inventalibrary.chat.dao.ChatDataDao;
import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.interfaces.RetrofitAPIService;
import proto.inventa.cct.com.inventalibrary.utils.InternetConnection;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.RxSchedulerConfiguration;

import rx.d;
import rx.k_2;
import rx.q.b;

public class ChatDataListSource {
    private ChatDataDao chatDataDao;
    private b<RealmResults<ChatDataModel>> chatDataSubject;
    private k_2 subscription;
    private RxSchedulerConfiguration schedulerConfiguration;
    private final String tag = ChatDataListSource.class.getSimpleName();

    public ChatDataListSource(RetrofitAPIService apiService, ChatDataDao chatDataDao, InternetConnection internetConnection, RxSchedulerConfiguration schedulerConfiguration) {
        this.chatDataDao = chatDataDao;
        this.chatDataSubject = b.i0();
        this.schedulerConfiguration = schedulerConfiguration;
    }

    private d<List<ChatDataModel>> createChatDataListObservable() {
        return d.o(() ->saveChatDataList());
    }

    private void onChatDataError(Throwable e) {
        chatDataSubject.onNext(saveChatDataList());
    }

    private RealmResults<ChatDataModel> saveChatDataList() {
        chatDataDao.storeOrUpdateChatDataList(null);
        return null;
    }

    private d<List<ChatDataModel>> createChatDataFromJson(JSONObject jsonObject) {
        return null;
    }

    private d<RealmResults<ChatDataModel>> getChatDataSource(boolean isFresh) {
        return !isFresh ? d.o(()-> queryChatDataModelList()) : d.i();
    }

    private static Boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }

    private e0 queryChatDataModelList() throws Exception {
        return chatDataDao.getChatDataModelList();
    }

    private void onChatDataListLoaded(List list) {
        chatDataSubject.onNext((RealmResults<ChatDataModel>) list);
    }

    public void clearRealmData(){
        chatDataDao.clearDatabase();
    }


    public RealmResults<ChatDataModel> getChatDataFromRealm(Realm realm, String storeId, RealmChangeListener<RealmResults<ChatDataModel>> listener){
        return chatDataDao.getChatDataModelsById(realm,storeId,listener);
    }

    public d<RealmResults<ChatDataModel>> getChatDataModelListDataSubscription() {
        return chatDataSubject.a().K();
    }

    public void getChatDataModels(boolean forceFresh) {
        if (subscription == null || subscription.isUnsubscribed() || forceFresh) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            JSONObject pJSONObject = new JSONObject();
            try {
                pJSONObject.put(TextDecoder.toString(20, ""), InventaSdk.getApp_id());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            d<List<ChatDataModel>> observable = d.d(
                    getChatDataSource(forceFresh), createChatDataFromJson(pJSONObject), createChatDataListObservable())
                    .V((List chatDataModelsList) -> isNotEmpty(chatDataModelsList))
                    .Q(schedulerConfiguration.getComputationThread())
                    .v(schedulerConfiguration.getComputationThread());

            subscription = observable
                    .O(chatDataModels -> onChatDataListLoaded(chatDataModels), (Throwable e) -> onChatDataError(e));
        }
    }

    public ArrayList<String> getStoreProfileImageURLAndStoreName(String storeId){
        return chatDataDao.getStoreProfileImageURLAndStoreName(storeId);
    }

    public void saveNewChatDataFromServer (ChatDataModel newChatData){
        List<ChatDataModel> list = new ArrayList<>();
        list.add(newChatData);
        LogHelper.d(tag, new StringBuilder().append(StringDecoder.regionMatches("", 37*41)).append(list.size()).toString());
        chatDataDao.storeOrUpdateChatDataList(list);
    }

    public void unSubscribeHotSubscription() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
