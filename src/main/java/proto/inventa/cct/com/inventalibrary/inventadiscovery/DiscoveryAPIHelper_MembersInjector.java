/*
 * Injects a LocationFenceDataPresenter into a DiscoveryAPIHelper by assigning its field directly.
 * create wraps a Provider in an injector. injectMembers pulls one presenter from that provider per
 * call and passes it to the static injectLocationFenceDataPresenter, which performs the
 * assignment.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import dagger.MembersInjector;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.InjectionFault;
import proto.inventa.cct.com.inventalibrary.presenter.LocationFenceDataPresenter;

public final class DiscoveryAPIHelper_MembersInjector implements MembersInjector<DiscoveryAPIHelper> {
    /**
     * Held for the injector's lifetime and consulted only inside injectMembers.
     */
    private final Provider<LocationFenceDataPresenter> locationFenceDataPresenterProvider;

    public DiscoveryAPIHelper_MembersInjector(Provider<LocationFenceDataPresenter> locationFenceDataPresenterProvider) {
        this.locationFenceDataPresenterProvider = locationFenceDataPresenterProvider;
    }

    /**
     * If building the injector raises InjectionFault, the caller receives null instead of an
     * injector.
     */
    public static MembersInjector<DiscoveryAPIHelper> create(Provider<LocationFenceDataPresenter> locationFenceDataPresenterProvider) {
        try {
            return new DiscoveryAPIHelper_MembersInjector(locationFenceDataPresenterProvider);
        } catch (InjectionFault fault) {
            return null;
        }
    }

    /**
     * Usable without an injector instance. An InjectionFault during the assignment is caught and
     * dropped, so the call returns normally.
     */
    public static void injectLocationFenceDataPresenter(DiscoveryAPIHelper discoveryAPIHelper, LocationFenceDataPresenter locationFenceDataPresenter) {
        try {
            discoveryAPIHelper.locationFenceDataPresenter = locationFenceDataPresenter;
        } catch (InjectionFault fault) {
        }
    }

    public void injectMembers(DiscoveryAPIHelper discoveryAPIHelper) {
        try {
            // The provider is asked again on every call; a fault is passed on to the caller.
            injectLocationFenceDataPresenter(discoveryAPIHelper, this.locationFenceDataPresenterProvider.get());
        } catch (InjectionFault fault) {
            throw fault;
        }
    }
}
