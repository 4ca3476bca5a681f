/*
 * Dagger factory that supplies NotificationApiHelper by calling
 * InventaAppModule.provideNotificationApiHelper. get() goes through the module held since
 * construction, while the static proxy takes the module as an argument. Both pass the result
 * through Preconditions.checkNotNull, so the caller gets either a helper or a
 * NullPointerException.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.rest.NotificationApiHelper;

public final class InventaAppModule_GetNotificationApiHelperFactory implements Factory<NotificationApiHelper> {

    /**
     * Fixed at construction; a null module only shows up as a NullPointerException on the first
     * get().
     */
    private final InventaAppModule module;

    public InventaAppModule_GetNotificationApiHelperFactory(InventaAppModule module) {
        this.module = module;
    }

    public static InventaAppModule_GetNotificationApiHelperFactory create(InventaAppModule module) {
        InventaAppModule_GetNotificationApiHelperFactory notificationApiHelperfactory;
        notificationApiHelperfactory = null;
        try {
            // Leaves the result null only if the constructor throws
            // InventaAppModule_GetNotificationApiHelperFactoryException.
            notificationApiHelperfactory = new InventaAppModule_GetNotificationApiHelperFactory(module);
        } catch (InventaAppModule_GetNotificationApiHelperFactoryException e) {

        }
        return notificationApiHelperfactory;
    }

    public static NotificationApiHelper proxyGetNotificationApiHelper(
            InventaAppModule instance) {
        NotificationApiHelper notificationApiHelper;
        notificationApiHelper = null;
        try {
            notificationApiHelper = Preconditions.checkNotNull(
                    instance.provideNotificationApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_GetNotificationApiHelperFactoryException e) {

        }
        return notificationApiHelper;
    }

    @Override
    public NotificationApiHelper get() {
        NotificationApiHelper notificationApiHelper1;
        notificationApiHelper1 = null;
        try {
            // The catch covers only the factory-specific exception; a NullPointerException from
            // checkNotNull or any other exception from the module goes straight to the caller.
            notificationApiHelper1 = Preconditions.checkNotNull(
                    module.provideNotificationApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_GetNotificationApiHelperFactoryException e) {

        }
        return notificationApiHelper1;
    }
}
