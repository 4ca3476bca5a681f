/*
 * Stores and reads chat messages, and a store's name, in Realm. Most methods open their own Realm
 * from InventaSdk.realmConfiguration in try-with-resources, so it is closed when the method
 * returns; getChatDataModelsById instead uses the caller's Realm and leaves it open. When opening
 * or using Realm fails with a native-link, file, migration or general Realm error, the method has
 * InventaSdk delete the Realm files, passing the exception's class name and message. It then logs
 * the message and returns its default result instead of throwing.
 */
package proto.inventa.cct.com.inventalibrary.chat.dao;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.dao.AbstractDao;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;
import proto.inventa.cct.com.inventalibrary.models.StoreProfileAttributes;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class ChatDataDao extends AbstractDao {

    private static final String LOG_TAG = "ChatDataDao";

    @Override
    public void clearDatabase() {

        // Removes every chat message in one transaction; store data is left untouched.
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            realm.executeTransaction(r -> r.delete(ChatDataModel.class));
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(),ex.getMessage());
            LogHelper.d("RealmException",ex.getMessage());

        }

    }

    /**
     * Returns live results for one store, oldest first by server timestamp, with the callback
     * attached. The results stay bound to the caller's realm, so the caller must keep it open and
     * remove the listener when done.
     */
    public RealmResults<ChatDataModel> getChatDataModelsById(Realm realm, String storeId,
                                                   RealmChangeListener<RealmResults<ChatDataModel>> callback) {
        RealmQuery<ChatDataModel> query = realm.where(ChatDataModel.class);
        query.equalTo("storeId", storeId);
        query.sort("createdTimestampServer", Sort.ASCENDING);
        RealmResults<ChatDataModel> dataModelList = query.findAll();
        dataModelList.addChangeListener(callback);
        LogHelper.d(LOG_TAG, "  getChatDataModelsById : storeid = " + storeId + " data in realm : size = " + dataModelList.size());
        return dataModelList;
    }

    public RealmResults<ChatDataModel> getChatDataModelList() {
        RealmResults<ChatDataModel> dataModelList = null;
        // Returns every chat message for all stores, unsorted; the result stays null if one of the
        // listed errors is caught.
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<ChatDataModel> query = realm.where(ChatDataModel.class);
            dataModelList = query.findAll();
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(),ex.getMessage());
            LogHelper.d("RealmException",ex.getMessage());

        }
        return dataModelList;
    }

    public void storeOrUpdateChatDataList(final List<ChatDataModel> chatlist) {
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            // insertOrUpdate runs inside one transaction, so if it throws, none of the list is
            // written.
            realm.executeTransaction(r -> r.insertOrUpdate(chatlist));
        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(),ex.getMessage());
            LogHelper.d("RealmException",ex.getMessage());

        }
    }

    /**
     * Returns [imageUrl, storeName] on success, and index 0 is always empty here. A caught error
     * yields an empty list, so callers must check the size before reading index 1.
     */
    public ArrayList<String> getStoreProfileImageURLAndStoreName(String storeid) {
        String storeProfileImageUrl = "";
        ArrayList<String> imageUrlList = new ArrayList<String>();
        String storeName = "";
        try (Realm realm = Realm.getInstance(InventaSdk.realmConfiguration)) {
            RealmQuery<StoreDataModel> query = realm.where(StoreDataModel.class);
            query.equalTo("st_id", storeid);
            // copyFromRealm turns the query results into unmanaged objects before the attribute
            // loop.
            final List<StoreDataModel> resultList = realm.copyFromRealm(query.findAll());

            for (StoreDataModel dataModel : resultList) {
                for (StoreProfileAttributes attr : dataModel.getAttributes()) {
                    // The logo URL is not read; an empty image URL is returned
                    attr.getKey().equalsIgnoreCase("store_logo_url");

                    // With several matching stores or name attributes the last one read wins:
                    // names "A" then "B" give "B". No match leaves storeName empty.
                    if (attr.getKey().equalsIgnoreCase("name")) {
                        storeName = attr.getValue();
                    }

                }
            }

            LogHelper.d(LOG_TAG, "   FOUND STORE URL FOR CHAT =  :   storeName : " + storeName);
            imageUrlList.add(storeProfileImageUrl);
            imageUrlList.add(storeName);

        } catch (UnsatisfiedLinkError | RealmFileException | RealmError | RealmMigrationNeededException ex) {
            InventaSdk.deleteRealmFiles(ex.getClass().getCanonicalName(),ex.getMessage());
            LogHelper.d("RealmException",ex.getMessage());

        }

        return imageUrlList;
    }
}
