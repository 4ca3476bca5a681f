/*
 * Dagger Factory that builds NotificationApiHelper objects whose presenter field is filled from a
 * Provider of NotificationDataPresenter. get() constructs a new helper on each call and then
 * injects the presenter through NotificationApiHelper_MembersInjector, so its helpers are separate
 * from the getInstance shared instance. newNotificationApiHelper builds a helper with no presenter
 * at all. Each of the three methods catches NotificationApiHelperFactoryException and returns null
 * instead.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.internal.Factory;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.presenter.NotificationDataPresenter;

public final class NotificationApiHelper_Factory implements Factory<NotificationApiHelper> {
  private final Provider<NotificationDataPresenter> notificationApiHelperProvider;

  public NotificationApiHelper_Factory(Provider<NotificationDataPresenter> notificationApiHelperProvider) {  
    this.notificationApiHelperProvider = notificationApiHelperProvider;
  }

  public static NotificationApiHelper_Factory create( Provider<NotificationDataPresenter> notificationApiHelperProvider) {
    try {
      return new NotificationApiHelper_Factory(notificationApiHelperProvider);
    }
    catch (NotificationApiHelperFactoryException nhfe){

    }
    return null;
  }

  public static NotificationApiHelper newNotificationApiHelper() {
    try {
      return new NotificationApiHelper();
    }
    catch (NotificationApiHelperFactoryException nhfe){

    }
    return null;
  }

  @Override public NotificationApiHelper get() {
    try {
      NotificationApiHelper instance = new NotificationApiHelper();
      NotificationApiHelper_MembersInjector.injectNotificationDataPresenter(instance, notificationApiHelperProvider.get());
      return instance;
    }
    catch (NotificationApiHelperFactoryException nhfe){

    }
    return null;
  }
}
