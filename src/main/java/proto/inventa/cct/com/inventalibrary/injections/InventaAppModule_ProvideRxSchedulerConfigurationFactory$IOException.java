package proto.inventa.cct.com.inventalibrary.injections;

/**
 * Empty unchecked exception caught by the RxSchedulerConfiguration factory's create and proxy
 * methods.
 */
public class InventaAppModule_ProvideRxSchedulerConfigurationFactory$IOException extends RuntimeException {
}
