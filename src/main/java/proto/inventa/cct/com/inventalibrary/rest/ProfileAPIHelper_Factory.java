/*
 * Builds ProfileAPIHelper objects for Dagger. Each get() call creates a new helper with the
 * no-argument constructor, then sets its presenter through ProfileAPIHelper_MembersInjector, so
 * every call yields a separate helper. The static newProfileAPIHelper returns a helper without
 * setting its presenter.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.internal.Factory;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.presenter.ProfileDataPresenter;

public final class ProfileAPIHelper_Factory implements Factory<ProfileAPIHelper> {
    private final Provider<ProfileDataPresenter> presenterProvider;

    public ProfileAPIHelper_Factory(Provider<ProfileDataPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static ProfileAPIHelper_Factory create(Provider<ProfileDataPresenter> presenterProvider) {
        try {
            return new ProfileAPIHelper_Factory(presenterProvider);
        } catch (ProfileAPIHelperFactoryException e) {
            return null;
        }
    }

    /**
     * Only constructs the helper; the presenter must be set afterwards, for example with
     * ProfileAPIHelper_MembersInjector.injectProfileDataPresenter.
     */
    public static ProfileAPIHelper newProfileAPIHelper() {
        try {
            return new ProfileAPIHelper();
        } catch (ProfileAPIHelperFactoryException e) {
            return null;
        }
    }

    @Override
    public ProfileAPIHelper get() {
        try {
            ProfileAPIHelper newProfileAPIHelper = new ProfileAPIHelper();
            // A presenter is taken from the provider on each call, so that provider's scope
            // decides whether helpers share one presenter.
            ProfileAPIHelper_MembersInjector.injectProfileDataPresenter(newProfileAPIHelper, this.presenterProvider.get());
            return newProfileAPIHelper;
        } catch (ProfileAPIHelperFactoryException e) {
            return null;
        }
    }
}
