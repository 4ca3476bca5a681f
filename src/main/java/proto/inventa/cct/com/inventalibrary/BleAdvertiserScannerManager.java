/*
 * Advertises the logged-in user's id over Bluetooth LE and tracks advertiser and scanner state in
 * static fields, so every instance shares one state and the most recently constructed instance's
 * context. initAndCheckEligibility checks permission and LE support, then initBluetooth gets the
 * adapter, registers a state receiver, and either sets up the advertiser or asks for Bluetooth to
 * be turned on. When a hidden LE state broadcast later reports STATE_ON after such a request,
 * handleStateChange sets up the advertiser and schedules Bluetooth to be turned off five seconds
 * later. advertisingActive is set when a start call is issued, and advertisingStarted is set when
 * the success callback arrives.
 */
package proto.inventa.cct.com.inventalibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.util.UUID;

import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BleAdvertiserScanner;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.BluetoothUtils;
import proto.inventa.cct.com.inventalibrary.inventadiscovery.ScannerException;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;
import proto.inventa.cct.com.inventalibrary.utils.Preconditions;
import proto.inventa.cct.com.inventalibrary.utils.ToastHelper;

/**
 * Implements the discovery interface; the check methods are meant to be called repeatedly to
 * re-create advertiser or scanner state after it has been lost.
 */
public class BleAdvertiserScannerManager implements BleAdvertiserScanner {

	public static final String TAG = BleAdvertiserScanner.class.getSimpleName();

	/**
	 * Counts constructor calls across the process; it is used only for logging.
	 */
	private static int instanceCount = 0;
	private static Context context;
	private static BluetoothAdapter bluetoothAdapter;
	private static BluetoothStateReceiver stateReceiver;

	// ------------------- ADVERTISING FIELDS ----------
	private static BluetoothLeAdvertiser bluetoothLeAdvertiser;
	private static AdvertiseCallback advertiseCallback;
	/**
	 * Set before asking the system to enable Bluetooth, so that a later STATE_ON is treated as the
	 * answer to that request and triggers setup and the deferred disable.
	 */
	private static boolean bluetoothEnableRequested = false;
	private static boolean advertisingStarted = false;
	/**
	 * True once startAdvertising has issued the start call, before the outcome is known;
	 * advertisingStarted is the flag the success callback sets.
	 */
	private static boolean advertisingActive = false;

	// ------------------- SCANNING FIELDS ----------

	private static BluetoothLeScanner bluetoothLeScanner;
	private static ScanCallback scanCallback;
	private static boolean scanStarted = false;
	private static boolean scanningActive = false;

	/**
	 * Zero until the first refresh, which makes the first refreshBleScanning call reset the scan
	 * state.
	 */
	private static long lastRefreshTime;

	/**
	 * Each new instance replaces the shared static context, so receivers and toasts use the
	 * context of the latest instance.
	 */
	public BleAdvertiserScannerManager(Context context) {
		BleAdvertiserScannerManager.context = context;
		instanceCount++;
		LogHelper.d(TAG, "instanceCount " + instanceCount);
	}

	@Override
	public void stopAdvertsAndScan() {
		stopAdvertising();
		stopScanning();
	}

	private void stopScanning() {
		LogHelper.d(TAG, "Stopping Scanning");
		try {
			if (bluetoothLeScanner != null) {
				// Flushes pending batched results to the callback before stopping; both calls may
				// throw IllegalStateException when the adapter is off.
				bluetoothLeScanner.flushPendingScanResults(scanCallback);
				bluetoothLeScanner.stopScan(scanCallback);
			}
			EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.SCANNING_STOP), " SCANNING_STOP");
		} catch (IllegalStateException e) {
			LogHelper.d(TAG, "Stopping Scanning failed - " + e.getMessage());
			EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.SCANNING_STOP_FAILED), " SCANNING_STOP_FAILED error : " + e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			// Runs whether stopping succeeds or throws, so isScanningActive reports false
			// afterwards in either case.
			resetScanState();
		}
	}

	private void resetScanState() {
		bluetoothLeScanner = null;
		scanCallback = null;
		scanningActive = false;
		scanStarted = false;
	}

	@Override
	public void stopBleAdvertisement() {
		stopAdvertising();
	}

	@Override
	public void startBleAdvertisement() {
		startAdvertising();
	}

	/**
	 * Throws before touching Bluetooth if the permission or LE support is missing; callers must
	 * handle ScannerException and the two types it carries.
	 */
	@Override
	public void initAndCheckEligibility() throws ScannerException {
		if (!Preconditions.hasBluetoothPermission(context)) {
			throw new ScannerException(ScannerException.Type.PERMISSION_DENIED);
		}

		if (!BluetoothUtils.isBleSupported()) {
			throw new ScannerException(ScannerException.Type.NOT_SUPPORTED);
		}
		initBluetooth();
	}

	@Override
	public void checkBleAdvertisingState() {
		boolean setupRequired = false;

		LogHelper.e(TAG, "Flags: Adverts - Req: " + advertisingActive + " Running - " + advertisingStarted);

		// When advertising is supported but the advertiser is not running, stale fields are
		// cleared first, because setupAdvertiser and startAdvertising skip work while an
		// advertiser or callback is still held.
		if (BluetoothUtils.isBleAdvertisementSupported() && !isAdvertising()) {
			LogHelper.e(TAG, "Restarting advertising");
			clearAdvertiserFields();
			setupRequired = true;

		} else if (isAdvertising()) {
			LogHelper.d(TAG, "Already advertising");
		}

		if (setupRequired) {
			setupAdvertiser();
		}
	}

	@Override
	public void checkBleScanningState() {
		boolean setupRequired = false;
		// The else-if condition is the negation of this test, so exactly one branch runs on every
		// call.
		if (isScanningActive()) {
			refreshBleScanning();
			LogHelper.d(TAG, "Already scanning");
		} else if (!isScanningActive()) {
			LogHelper.e(TAG, "Restarting scan");
			resetScanState();
			setupRequired = true;
		}

		if (setupRequired) {
			// Re-runs the full Bluetooth initialisation, which re-registers nothing if the
			// receiver already exists.
			initBluetooth();
		}
	}

	private void clearAdvertiserFields() {
		bluetoothLeAdvertiser = null;
		advertiseCallback = null;
		advertisingActive = false;
		advertisingStarted = false;
	}

	/**
	 * Clears the scan state at most once per 15 minutes: 15 * 60 * 1000 = 900000 ms. For example,
	 * if the last refresh happened 1000000 ms ago, the state is reset and the timestamp becomes
	 * now. If it happened 600000 ms ago, nothing is reset.
	 */
	private void refreshBleScanning() {
		try {
			if (System.currentTimeMillis() - lastRefreshTime >= 15 * 60 * 1000 || lastRefreshTime == 0) {
				lastRefreshTime = System.currentTimeMillis();
				resetScanState();
			}
			LogHelper.d(TAG, "refreshBleScanning: flush results");
		} catch (IllegalStateException e) {
			LogHelper.e(TAG, e.getMessage());
			resetScanState();
			ToastHelper.makeText(context, "flush results - IllegalState", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Requires an advertiser object as well as either flag, so a cleared advertiser counts as not
	 * advertising even if a flag is still set.
	 */
	private boolean isAdvertising() {
		return (advertisingActive || advertisingStarted) && bluetoothLeAdvertiser != null;
	}

	private boolean isScanningActive() {
		return (scanningActive || scanStarted) && bluetoothLeScanner != null && scanCallback != null;
	}

	private void initBluetooth() {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

		if (bluetoothManager != null) {
			// The adapter is cached in a static field and fetched only once per process.
			if (bluetoothAdapter == null) {
				bluetoothAdapter = bluetoothManager.getAdapter();
			}
			if (bluetoothAdapter != null) {
				BluetoothUtils.enableBleViaReflection(InventaSdk.getContext());
				registerStateReceiver();
				// With the adapter off, setup is deferred. enableBluetoothNow marks the request,
				// and the receiver completes setup on STATE_ON.
				if (BluetoothUtils.isBluetoothAdapterEnabled()) {
					if (BluetoothUtils.isBleAdvertisementSupported()) {
						setupAdvertiser();
					}
				} else {
					enableBluetoothNow();
				}
			} else {
				LogHelper.e(TAG, "mBluetoothAdapter null");
			}
		} else {
			LogHelper.e(TAG, "mBluetoothManager null");
		}
	}

	/**
	 * The null check keeps the receiver from being registered twice, since the field is shared
	 * across all instances and calls.
	 */
	private void registerStateReceiver() {
		if (stateReceiver == null) {
			stateReceiver = new BluetoothStateReceiver();
			IntentFilter filter = new IntentFilter();

			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			// Listens for both the public adapter state action and a hidden LE state action; only
			// the latter drives handleStateChange.
			filter.addAction(BluetoothUtils.HIDDEN_ACTION_BLE_STATE_CHANGED);
			context.registerReceiver(stateReceiver, filter);
		}
	}

	private static void enableBluetoothNow() {
		bluetoothEnableRequested = true;
		BluetoothUtils.enableBluetooth(InventaSdk.getContext());
	}

	/**
	 * Clears the request flag first, so later STATE_ON broadcasts that did not come from
	 * enableBluetoothNow do not trigger setup.
	 */
	private static boolean disableBluetooth() {
		bluetoothEnableRequested = false;
		return BluetoothUtils.disableBluetooth(InventaSdk.getContext());
	}

	private void setupAdvertiser() {
		String loggedInUser = ProfileHelper.getUserId();

		// Profiles with the consumer role never advertise; for them the method does nothing.
		if (!ProfileHelper.isConsumerRoleProfile(loggedInUser)) {

			if (!BluetoothUtils.isBleAdvertisementSupported()) {
				ToastHelper.makeText(context, "Advertisements not supported on this device", Toast.LENGTH_SHORT);
				LogHelper.e(TAG, "Advertisements not supported on this device");
				EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ADVERTISING_NOT_SUPPORTED), " ADVERTISING_NOT_SUPPORTED ");
				return;
			}
			BluetoothUtils.enableBleViaReflection(InventaSdk.getContext());

			// The advertiser is fetched again unless a start has already succeeded with an
			// advertiser in hand. getBluetoothLeAdvertiser can return null when the adapter is off
			// or when the device cannot advertise.
			if (!advertisingStarted || bluetoothLeAdvertiser == null) {
				bluetoothLeAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
				if (bluetoothLeAdvertiser != null) {
					startAdvertising();
				} else {
					if (!BluetoothUtils.isBluetoothAdapterEnabled()) {
						LogHelper.e(TAG, "mBluetoothLeAdvertiser - null");
					} else if (bluetoothLeAdvertiser == null && BluetoothUtils.isBluetoothAdapterEnabled()) {
						// Tells the two null cases apart: hardware support with no advertiser is
						// only logged, while missing support is also shown to the user.
						if (bluetoothAdapter.isMultipleAdvertisementSupported()) {
							LogHelper.e(TAG, "Advertiser null even with Bluetooth ON");
						} else {
							ToastHelper.makeText(context, "Advertisements not supported on this device", Toast.LENGTH_SHORT);
							LogHelper.e(TAG, "Advertisements not supported on this device");
						}
					}
				}
			}
		}
	}

	private AdvertiseSettings createAdvertiseSettings() {
		AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();

		builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED);
		// A timeout of 0 means advertising runs with no time limit until it is stopped.
		builder.setTimeout(0);
		builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_LOW);
		return builder.build();
	}

	/**
	 * Builds a 22-byte manufacturer payload. Bytes 0-1 and 18-21 are fixed, and bytes 2-17 carry
	 * the user id.
	 */
	private AdvertiseData createAdvertiseData() {

		byte[] manufacturerData = new byte[22];
		manufacturerData[0] = 0x02;
		manufacturerData[1] = 0x15;
		manufacturerData[2] = 0x00;
		manufacturerData[3] = 0x00;
		manufacturerData[4] = 0x00;
		manufacturerData[5] = 0x00;
		manufacturerData[6] = 0x00;
		manufacturerData[7] = 0x00;
		manufacturerData[8] = 0x00;
		manufacturerData[9] = 0x00;
		manufacturerData[10] = 0x00;
		manufacturerData[11] = 0x00;
		manufacturerData[12] = 0x00;
		manufacturerData[13] = 0x00;
		manufacturerData[14] = 0x00;
		manufacturerData[15] = 0x00;
		manufacturerData[16] = 0x00;
		manufacturerData[17] = 0x00;
		manufacturerData[18] = 0x00;
		manufacturerData[19] = 0x01;
		manufacturerData[20] = 0x00;
		manufacturerData[21] = 0x01;

		// The user id must be in UUID string form; UUID.fromString throws IllegalArgumentException
		// otherwise, which fails the whole start.
		String loggedInUser = ProfileHelper.getUserId();

		// The user id's 16 UUID bytes overwrite indices 2..17
		byte[] localName = asBytes(UUID.fromString(loggedInUser));
		System.arraycopy(localName, 0, manufacturerData, 2, 16);

		AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
		dataBuilder.setIncludeTxPowerLevel(false);
		dataBuilder.setIncludeDeviceName(false);
		// The payload is placed under manufacturer id 76 with no name or transmit power, which
		// keeps the advertisement small.
		dataBuilder.addManufacturerData(76, manufacturerData);
		return dataBuilder.build();
	}

	private void startAdvertising() {
		LogHelper.d(TAG, "Starting Advertising");
		// A non-null callback means a start is already in progress or running, so repeated calls
		// do nothing until clearAdvertiserFields resets it.
		if (advertiseCallback == null) {
			AdvertiseSettings settings = createAdvertiseSettings();
			AdvertiseData data = createAdvertiseData();
			LogHelper.d(TAG, data.getManufacturerSpecificData().toString());
			advertiseCallback = new AdvertiseStateCallback();
			if (bluetoothLeAdvertiser != null) {
				bluetoothLeAdvertiser.startAdvertising(settings, data, advertiseCallback);
				// Only the request flag is set here; advertisingStarted waits for onStartSuccess.
				advertisingActive = true;
			}
		}
	}

	private void stopAdvertising() {
		LogHelper.d(TAG, "Stopping Advertising");

		if (bluetoothLeAdvertiser != null && advertiseCallback != null) {
			bluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
			EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ADVERTISING_STOP), " ADVERTISING_STOP ");
		}
		// Fields are cleared even when nothing was stopped, so the next check or setup starts from
		// an empty state.
		clearAdvertiserFields();
	}

	private class BluetoothStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Preconditions.checkNotNull(intent.getAction());
			final String action = intent.getAction();

			// The standard adapter action only reads its extras; state handling runs for the
			// hidden LE action alone.
			switch (action) {
				case BluetoothAdapter.ACTION_STATE_CHANGED: {
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.ERROR);
				}
				break;
				case BluetoothUtils.HIDDEN_ACTION_BLE_STATE_CHANGED: {
					int bleState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					int bleStatePrev = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.ERROR);
					BleAdvertiserScannerManager.handleBluetoothState(BleAdvertiserScannerManager.this, bleState, bleStatePrev);
				}
				break;
			}
		}
	}

	private class AdvertiseStateCallback extends AdvertiseCallback {

		@Override
		public void onStartFailure(int errorCode) {
			super.onStartFailure(errorCode);
			LogHelper.d(TAG, "Advertising failed" + errorCode);
			ToastHelper.makeText(getContext(), "Advertising failed " + errorCode, Toast.LENGTH_SHORT);
			EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ADVERTISING_FAILED), " ADVERTISING_FAILED :errorCode " + errorCode);
			stopAdvertisingFor(BleAdvertiserScannerManager.this);
			BleAdvertiserScannerManager.clearAdvertiserStatic(BleAdvertiserScannerManager.this);
			setAdvertisingStarted(false);
			setAdvertisingActive(false);
		}

		@Override
		public void onStartSuccess(AdvertiseSettings settingsInEffect) {
			super.onStartSuccess(settingsInEffect);
			LogHelper.d(TAG, "Advertising successfully started" + settingsInEffect.toString());
			ToastHelper.makeText(getContext(), "Advertising successfully started", Toast.LENGTH_SHORT);
			// Marks the start as confirmed; together with the held advertiser, this makes
			// setupAdvertiser skip fetching a new advertiser.
			BleAdvertiserScannerManager.setAdvertisingStarted(true);
			EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.ADVERTISING_STARTED), " ADVERTISING_STARTED ");
		}
	}

	public static boolean setAdvertisingActive(boolean advertisingRequested) {
		advertisingActive = advertisingRequested;
		return advertisingRequested;
	}

	/**
	 * Public static entry point so the delayed runnable can turn Bluetooth off and clear the
	 * request flag.
	 */
	public static boolean disableBluetoothDeferred() {
		return disableBluetooth();
	}

	/**
	 * Writes the most significant 64 bits and then the least significant ones, big-endian by
	 * ByteBuffer's default, giving the UUID's usual 16-byte order.
	 */
	public static byte[] asBytes(UUID uuid) {
		byte[] bytes = new byte[16];
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		bb.putLong(uuid.getMostSignificantBits());
		bb.putLong(uuid.getLeastSignificantBits());

		return bb.array();
	}

	public static boolean setAdvertisingStarted(boolean advertisingBegun) {
		advertisingStarted = advertisingBegun;
		return advertisingBegun;
	}

	/**
	 * These static helpers let the inner classes reach the private instance methods of the given
	 * manager.
	 */
	public static void stopAdvertisingFor(BleAdvertiserScannerManager scannerObject) {
		scannerObject.stopAdvertising();
	}

	public static void handleBluetoothState(BleAdvertiserScannerManager scannerObject, int state, int prevState) {
		scannerObject.handleStateChange(state, prevState);
	}

	public static void clearAdvertiserStatic(BleAdvertiserScannerManager scannerObject) {
		scannerObject.clearAdvertiserFields();
	}

	private void handleStateChange(int state, int prevState) {
		// Equal states in one broadcast are reported as a problem, but processing still continues
		// with the switch.
		if (state == prevState) {
			LogHelper.e(TAG, "state == previous state");
			ToastHelper.makeText(getContext(), "We have a problem with bluetooth broadcast(s)", Toast.LENGTH_SHORT);
		}

		switch (state) {
			case BluetoothAdapter.STATE_ON:
				if (bluetoothEnableRequested) {
					LogHelper.e(TAG, "Bluetooth turned On for registration - Le state - " + BluetoothUtils.getIsLeEnabledViaReflection(InventaSdk.getContext()));
					setupAdvertiser();
					// new Handler() binds to the calling thread's looper; onReceive runs on the
					// main thread by default, so the 5000 ms disable runs there.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							BleAdvertiserScannerManager.disableBluetoothDeferred();
						}
					}, 5 * 1000);

				}
				break;
			case BluetoothAdapter.STATE_OFF:
				LogHelper.e(TAG, "Bluetooth OFF - Le state - " + BluetoothUtils.getIsLeEnabledViaReflection(InventaSdk.getContext()));
				break;
			case BluetoothAdapter.ERROR:
				LogHelper.e(TAG, "BluetoothAdapter.ERROR - Le state - " + BluetoothUtils.getIsLeEnabledViaReflection(InventaSdk.getContext()));

		}
	}

	/**
	 * Returns the context from the most recent construction, or null if no instance has been
	 * created yet.
	 */
	public static Context getContext() {
		return context;
	}
}
