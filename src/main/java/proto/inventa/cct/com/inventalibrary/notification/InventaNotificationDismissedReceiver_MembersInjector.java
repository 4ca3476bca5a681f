/*
 * Dagger-style members injector that fills the receiver's public notificationDataDao field.
 * injectMembers asks the stored Provider for a value on each call and hands it to the static
 * injectNotificationDataDao, which assigns it directly.
 */
package proto.inventa.cct.com.inventalibrary.notification;

import dagger.MembersInjector;

import proto.inventa.cct.com.inventalibrary.dao.NotificationDataDao;

public final class InventaNotificationDismissedReceiver_MembersInjector implements MembersInjector<InventaNotificationDismissedReceiver> {
    /**
     * Queried once per injectMembers call; no value is cached here.
     */
    private final javax.inject.Provider<NotificationDataDao> provider;

    public InventaNotificationDismissedReceiver_MembersInjector(javax.inject.Provider<NotificationDataDao> provider) {
        this.provider = provider;
    }

    /**
     * Returns null only if construction throws
     * InventaNotificationDismissedReceiver_MembersInjectorException.
     */
    public static MembersInjector<InventaNotificationDismissedReceiver> create(javax.inject.Provider<NotificationDataDao> provider) {
        try {
            return new InventaNotificationDismissedReceiver_MembersInjector(provider);
        } catch (InventaNotificationDismissedReceiver_MembersInjectorException unused) {
            return null;
        }
    }

    /**
     * Usable without an injector instance; the value, null included, is assigned as given.
     */
    public static void injectNotificationDataDao(InventaNotificationDismissedReceiver inventaNotificationDismissedReceiver, NotificationDataDao notificationDataDao) {
        try {
            inventaNotificationDismissedReceiver.notificationDataDao = notificationDataDao;
        } catch (InventaNotificationDismissedReceiver_MembersInjectorException unused) {
        }
    }

    /**
     * Any exception other than InventaNotificationDismissedReceiver_MembersInjectorException,
     * including one from the provider, propagates to the caller.
     */
    public void injectMembers(InventaNotificationDismissedReceiver inventaNotificationDismissedReceiver) {
        try {
            injectNotificationDataDao(inventaNotificationDismissedReceiver, this.provider.get());
        } catch (InventaNotificationDismissedReceiver_MembersInjectorException unused) {
        }
    }
}
