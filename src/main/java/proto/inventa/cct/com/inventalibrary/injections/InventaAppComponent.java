/*
 * Lists the injection entry points that DaggerInventaAppComponent implements. Each get method
 * takes an object the caller has already created, sets its presenter and returns it. The two
 * inject overloads do the same but return nothing. A ProfileAPIHelper can be filled through either
 * getProfileAPIHelper or inject.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import proto.inventa.cct.com.inventalibrary.chat.view.ChatListFragment;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.DiscoveryAPIHelper;
import proto.inventa.cct.com.inventalibrary.rest.BrandApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.NotificationApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.ProfileAPIHelper;
import proto.inventa.cct.com.inventalibrary.rest.StoreApiHelper;
import proto.inventa.cct.com.inventalibrary.rest.SubscriptionHelper;

public interface InventaAppComponent {
    BrandApiHelper getBrandAPIHelper(BrandApiHelper brandApiHelper);

    DiscoveryAPIHelper getDiscoveryAPIHelper(DiscoveryAPIHelper discoveryAPIHelper);

    NotificationApiHelper getNotificationApiHelper(NotificationApiHelper notificationApiHelper);

    ProfileAPIHelper getProfileAPIHelper(ProfileAPIHelper profileAPIHelper);

    StoreApiHelper getStoreApiHelper(StoreApiHelper storeApiHelper);

    SubscriptionHelper getSubscriptionApiHelper(SubscriptionHelper subscriptionHelper);

    void inject(ChatListFragment chatListFragment);

    void inject(ProfileAPIHelper profileAPIHelper);
}
