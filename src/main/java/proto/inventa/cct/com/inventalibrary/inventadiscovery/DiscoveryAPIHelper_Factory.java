/*
 * Builds DiscoveryAPIHelper for dagger.internal.Factory. get() creates a fresh instance on every
 * call and then injects a LocationFenceDataPresenter taken from the stored provider, so each call
 * also asks that provider for a presenter.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import dagger.internal.Factory;

import javax.inject.Provider;

import proto.inventa.cct.com.inventalibrary.FactoryFault;
import proto.inventa.cct.com.inventalibrary.presenter.LocationFenceDataPresenter;

public final class DiscoveryAPIHelper_Factory implements Factory<DiscoveryAPIHelper> {
    private final Provider<LocationFenceDataPresenter> locationFenceDataPresenterProvider;

    public DiscoveryAPIHelper_Factory(Provider<LocationFenceDataPresenter> locationFenceDataPresenterProvider) {
        this.locationFenceDataPresenterProvider = locationFenceDataPresenterProvider;
    }

    /**
     * The steps run in order: construct, then inject. On FactoryFault this throws an
     * IllegalStateException that carries the fault as its cause.
     */
    @Override
    public DiscoveryAPIHelper get() {
        try {
            DiscoveryAPIHelper instance = new DiscoveryAPIHelper();
            DiscoveryAPIHelper_MembersInjector.injectLocationFenceDataPresenter(instance, this.locationFenceDataPresenterProvider.get());
            return instance;
        }catch (FactoryFault i){
            throw new IllegalStateException("Could not build DiscoveryAPIHelper", i);
        }
    }

    /**
     * This method returns null instead of a factory if constructing the factory raises
     * FactoryFault.
     */
    public static DiscoveryAPIHelper_Factory create(Provider<LocationFenceDataPresenter> locationFenceDataPresenterProvider) {
        try {
            return new DiscoveryAPIHelper_Factory(locationFenceDataPresenterProvider);
        }catch (FactoryFault i){
            return null;
        }
    }

    /**
     * This method builds a bare DiscoveryAPIHelper with no presenter injected, and a FactoryFault
     * yields null.
     */
    public static DiscoveryAPIHelper newDiscoveryAPIHelper() {
        try {
            return new DiscoveryAPIHelper();
        }catch (FactoryFault i){
            return null;
        }
    }
}
