/*
 * Fills the public notificationDataPresenter field of a NotificationApiHelper in one of two ways.
 * injectMembers uses the Provider given at construction and calls its get() on each call. The
 * static injectNotificationDataPresenter takes a presenter passed in directly, and
 * NotificationApiHelper_Factory.get uses this form. Either way the field is overwritten, replacing
 * any presenter already set. NotificationApiHelperMembersInjectorException is caught and ignored
 * around each assignment, and create returns null if that exception escapes construction.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.MembersInjector;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.presenter.NotificationDataPresenter;

public final class NotificationApiHelper_MembersInjector implements MembersInjector<NotificationApiHelper> {
  private final Provider<NotificationDataPresenter> notificationApiHelperProvider;

  public NotificationApiHelper_MembersInjector(Provider<NotificationDataPresenter> notificationApiHelperProvider) {
    this.notificationApiHelperProvider = notificationApiHelperProvider;
  }

  public static MembersInjector<NotificationApiHelper> create ( Provider<NotificationDataPresenter> notificationApiHelperProvider) {
    try {
      return new NotificationApiHelper_MembersInjector(notificationApiHelperProvider);
    }
    catch (NotificationApiHelperMembersInjectorException nme){

    }
      return null;
  }

  public static void injectNotificationDataPresenter(NotificationApiHelper instance, NotificationDataPresenter notificationDataPresenter) {
    try {
      instance.notificationDataPresenter = notificationDataPresenter;
    }
    catch (NotificationApiHelperMembersInjectorException nme){

    }
  }

  @Override
  public void injectMembers(NotificationApiHelper instance) {
    try {
      instance.notificationDataPresenter = notificationApiHelperProvider.get();
    }
    catch (NotificationApiHelperMembersInjectorException nme){

    }
  }
}
