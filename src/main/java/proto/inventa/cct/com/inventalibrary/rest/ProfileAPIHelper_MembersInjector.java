/*
 * Sets the presenter field on a ProfileAPIHelper that already exists. injectMembers fetches a
 * presenter from the held provider and passes it to the static injectProfileDataPresenter, which
 * assigns the field directly. ProfileAPIHelper_Factory calls the same static method, so both
 * construction paths set the field in the same way.
 */
package proto.inventa.cct.com.inventalibrary.rest;

import dagger.MembersInjector;

import proto.inventa.cct.com.inventalibrary.presenter.ProfileDataPresenter;

public final class ProfileAPIHelper_MembersInjector implements MembersInjector<ProfileAPIHelper> {
    private final javax.inject.Provider<ProfileDataPresenter> presenterProvider;

    public ProfileAPIHelper_MembersInjector(javax.inject.Provider<ProfileDataPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ProfileAPIHelper> create(javax.inject.Provider<ProfileDataPresenter> presenterProvider) {
        try {
            return new ProfileAPIHelper_MembersInjector(presenterProvider);
        } catch (ProfileAPIHelperMembersInjectorException e) {
            return null;
        }
    }

    public static void injectProfileDataPresenter(ProfileAPIHelper profileAPIHelper, ProfileDataPresenter profileDataPresenter) {
        try {
            // A direct field write, which needs profileDataPresenter to be visible within this
            // package; making that field private would break this line.
            profileAPIHelper.profileDataPresenter = profileDataPresenter;
        } catch (ProfileAPIHelperMembersInjectorException e) {
        }
    }

    public void injectMembers(ProfileAPIHelper profileAPIHelper) {
        try {
            // The provider is asked again on every call, so injecting one helper twice may replace
            // its presenter with a different one.
            injectProfileDataPresenter(profileAPIHelper, this.presenterProvider.get());
        } catch (ProfileAPIHelperMembersInjectorException e) {
        }
    }
}
