package in.dortavel.udid_core.otp;

/**
 * Marker for components that can be handed to a {@link SyncRequestListener}.
 */
public interface ConnectivityAware {
}
