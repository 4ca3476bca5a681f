/*
 * Holds one device's hardware and build description as a Realm-storable record: twenty-two boolean
 * capability flags, one int SDK level and twenty-one string properties. Each property has two
 * layers: the public get/set pair (getIsX/setIsX for flags) calls the matching realmGet$/realmSet$
 * method, which in this class reads or writes the field directly. The public layer catches
 * ModelAccessFault. A failed read comes back as null, false or 0, and a failed write returns
 * normally, so that exception never leaves these public accessors. The ID accessors are an alias
 * that routes to the identifier field rather than to a field of their own. The constructor
 * involves Realm's context injection only when the object is a RealmObjectProxy.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import proto.inventa.cct.com.inventalibrary.ModelAccessFault;

/**
 * Extending RealmObject is what lets Realm store instances. None of the fields below carries an
 * annotation, so no property is marked as a primary key or index.
 */
public class DeviceSpcification extends RealmObject {
    /**
     * The capability flags from here down to bluetoothMacAvailable are plain booleans. A record
     * that was never filled reads false, which is also what every flag getter returns on a
     * ModelAccessFault, so a caller cannot tell the two apart.
     */
    private boolean wifi;
    private boolean wifi5Ghz;
    private boolean bluetoothClassic;
    private boolean bluetoothLowEnergy;
    private boolean bluetooth5;
    private boolean leGatt;
    private boolean leMultipleAdvertising;
    private boolean wifiAware;
    private boolean wifiDeviceToApRtt;
    private boolean wifiPreferredNetworkOffload;
    private boolean wifiTdls;
    private boolean wifiEnhancedPowerReporting;
    private boolean locationProviderGps;
    private boolean locationProviderNetwork;
    private boolean location;
    private boolean wifiDirect;
    private boolean wifiP2pGoCoex;
    private boolean wifiP2pScanCoex;
    private boolean wifiP2p;
    private boolean wifiMulticast;
    private boolean wifiInfraHotspotCoex;
    private boolean bluetoothMacAvailable;

    /**
     * The String properties from here on start as null until set. Null is also each public string
     * getter's fallback when the read fails, so a null result has two possible causes.
     */
    private String wifiP2pMac;
    /**
     * This is the only int property. It reads 0 both when it was never set and when getSdkInt
     * catches a ModelAccessFault.
     */
    private int sdkInt;
    private String hardwareName;
    private String serial;
    private String wifiMac;
    private String type;
    private String model;
    private String tags;
    private String manufacturer;
    private String host;
    private String radioVersion;
    private String fingerprint;
    private String product;
    private String board;
    private String brand;
    private String supportedAbis;
    /**
     * This field backs two accessor pairs, realmGet$/realmSet$identifier and the ID alias (getID,
     * setID, realmGet$iD, realmSet$iD). Writing through either name changes this same value.
     */
    private String identifier;
    private String imei;
    private String device;
    private String bootloader;
    private String displayId;
    private String bluetoothMac;

    /**
     * The getter reads through realmGet$wifiP2pMac rather than the field, so any subclass that
     * overrides that accessor, as a Realm proxy can, supplies the value. A ModelAccessFault on the
     * way yields null instead of propagating.
     */
    public String getWifiP2pMac() {
        try {
            return realmGet$wifiP2pMac();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    /**
     * A ModelAccessFault during the write is swallowed here, so the call always returns normally
     * and gives the caller no signal that a fault occurred.
     */
    public void setWifiP2pMac(String wifiP2pMac) {
        try {
            realmSet$wifiP2pMac(wifiP2pMac);
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This is the lowest read layer for this property, a plain field read. It has no catch of its
     * own, so any ModelAccessFault raised at this level is handled by the public getter's catch.
     */
    public String realmGet$wifiP2pMac() {
        return this.wifiP2pMac;
    }

    /**
     * The field write is wrapped in its own catch, so a fault at this level is absorbed before
     * setWifiP2pMac's catch would see it.
     */
    public void realmSet$wifiP2pMac(String wifiP2pMac) {
        try {
            this.wifiP2pMac = wifiP2pMac;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The read path matches the other string getters. A null result can mean the value was never
     * stored or that the read raised ModelAccessFault.
     */
    public String getImei() {
        try {
            return realmGet$imei();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    /**
     * The value is passed straight to realmSet$imei with no check of format, length or null, so
     * setImei(null) clears the stored value.
     */
    public void setImei(String imei) {
        try {
            realmSet$imei(imei);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$imei() {
        return this.imei;
    }

    public void realmSet$imei(String imei) {
        try {
            this.imei = imei;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The alias getter runs getID to realmGet$iD to realmGet$identifier and reads the identifier
     * field. In this class it therefore returns the same value as realmGet$identifier, and a fault
     * anywhere on that chain yields null.
     */
    public String getID() {
        try {
            return realmGet$iD();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    /**
     * The write goes through realmSet$iD and realmSet$identifier to the identifier field. For
     * example, setID("abc") followed by realmGet$identifier() returns "abc".
     */
    public void setID(String id) {
        try {
            realmSet$iD(id);
        }catch (ModelAccessFault i){

        }
    }

    /**
     * There is no iD field. This forwards to realmGet$identifier, so any change to the identifier
     * accessors also changes what the ID alias reads.
     */
    public String realmGet$iD() {
        return realmGet$identifier();
    }

    public String realmGet$identifier() {
        return this.identifier;
    }

    /**
     * Unlike the other realmSet$ methods, this one has no catch of its own. realmSet$iD and setID
     * provide one, but a ModelAccessFault raised here propagates to a direct caller.
     */
    public void realmSet$identifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * This catch absorbs a fault from realmSet$identifier one level below setID, so setID's own
     * catch is not reached for that fault.
     */
    public void realmSet$iD(String id) {
        try {
            realmSet$identifier(id);
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter falls back to null on ModelAccessFault, the same as the other string getters, so
     * callers must null-check the result even after a successful setBootloader.
     */
    public String getBootloader() {
        try {
            return realmGet$bootloader();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    /**
     * A write fault is dropped silently. Callers that need to confirm the write can read the value
     * back with getBootloader, though a null result there is ambiguous.
     */
    public void setBootloader(String bootloader) {

        try {
            realmSet$bootloader(bootloader);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$bootloader() {
        return this.bootloader;
    }

    public void realmSet$bootloader(String bootloader) {
        try {
            this.bootloader = bootloader;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The value is returned exactly as stored, with no trimming or normalisation, or null if the
     * read fails.
     */
    public String getDisplayId() {
        try {
            return realmGet$displayId();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    /**
     * This setter stores whatever string it is given, including an empty one, through
     * realmSet$displayId.
     */
    public void setDisplayId(String displayId) {
        try {
            realmSet$displayId(displayId);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$displayId() {
        return this.displayId;
    }

    public void realmSet$displayId(String displayId) {
        try {
            this.displayId = displayId;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This value is independent of the bluetoothMacAvailable flag. Nothing here keeps the two
     * consistent, so a caller that checks availability has to read both.
     */
    public String getBluetoothMac() {
        try {
            return realmGet$bluetoothMac();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    /**
     * Setting a MAC here does not change bluetoothMacAvailable, which keeps its own value until
     * setIsBluetoothMacAvailable is called.
     */
    public void setBluetoothMac(String bluetoothMac) {
        try {
            realmSet$bluetoothMac(bluetoothMac);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$bluetoothMac() {
        return this.bluetoothMac;
    }

    public void realmSet$bluetoothMac(String bluetoothMac) {
        try {
            this.bluetoothMac = bluetoothMac;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter has the same null-on-fault contract as the other string getters. The value is
     * not derived from any other property.
     */
    public String getHardwareName() {
        try {
            return realmGet$hardwareName();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setHardwareName(String hardwareName) {
        try {
            realmSet$hardwareName(hardwareName);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$hardwareName() {
        return this.hardwareName;
    }

    public void realmSet$hardwareName(String hardwareName) {
        try {
            this.hardwareName = hardwareName;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The getter returns null when unset or on ModelAccessFault. Nothing in this class fills the
     * value automatically, so it stays null until setSerial or realmSet$serial runs.
     */
    public String getSerial() {
        try {
            return realmGet$serial();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setSerial(String serial) {
        try {
            realmSet$serial(serial);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$serial() {
        return this.serial;
    }

    public void realmSet$serial(String serial) {
        try {
            this.serial = serial;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This MAC is stored and read separately from wifiP2pMac and bluetoothMac, with no link
     * between the three strings.
     */
    public String getWifiMac() {
        try {
            return realmGet$wifiMac();
        }catch (ModelAccessFault i){
            return null;
        }

    }

    /**
     * Any string is accepted, and nothing checks that it is shaped like a MAC address.
     */
    public void setWifiMac(String wifiMac) {
        try {
            realmSet$wifiMac(wifiMac);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$wifiMac() {
        return this.wifiMac;
    }

    public void realmSet$wifiMac(String wifiMac) {
        try {
            this.wifiMac = wifiMac;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This property is a free-form String, not an enum, so any value the writer chose comes back
     * unchanged.
     */
    public String getType() {
        try {
            return realmGet$type();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setType(String type) {
        try {
            realmSet$type(type);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$type() {
        return this.type;
    }

    public void realmSet$type(String type) {
        try {
            this.type = type;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The getter returns the stored text or null. Nothing validates the value against manufacturer
     * or brand.
     */
    public String getModel() {
        try {
            return realmGet$model();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setModel(String model) {
        try {
            realmSet$model(model);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$model() {
        return this.model;
    }

    public void realmSet$model(String model) {
        try {
            this.model = model;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The value is kept as one String with no parsing, so any separators inside it are preserved
     * as written.
     */
    public String getTags() {
        try {
            return realmGet$tags();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setTags(String tags) {
        try {
            realmSet$tags(tags);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$tags() {
        return this.tags;
    }

    public void realmSet$tags(String tags) {
        try {
            this.tags = tags;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter follows the null-on-fault read path. The value is independent of the brand
     * field.
     */
    public String getManufacturer() {
        try {
            return realmGet$manufacturer();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setManufacturer(String manufacturer) {
        try {
            realmSet$manufacturer(manufacturer);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$manufacturer() {
        return this.manufacturer;
    }

    public void realmSet$manufacturer(String manufacturer) {
        try {
            this.manufacturer = manufacturer;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The getter returns the stored string or null. No network lookup or resolution happens here.
     */
    public String getHost() {
        try {
            return realmGet$host();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setHost(String host) {
        try {
            realmSet$host(host);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$host() {
        return this.host;
    }

    public void realmSet$host(String host) {
        try {
            this.host = host;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The value may be null, both when it was never stored and when the read raised
     * ModelAccessFault.
     */
    public String getRadioVersion() {
        try {
            return realmGet$radioVersion();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setRadioVersion(String radioVersion) {
        try {
            realmSet$radioVersion(radioVersion);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$radioVersion() {
        return this.radioVersion;
    }

    public void realmSet$radioVersion(String radioVersion) {
        try {
            this.radioVersion = radioVersion;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The whole fingerprint is stored as one opaque String, and nothing splits it into the other
     * build fields.
     */
    public String getFingerprint() {
        try {
            return realmGet$fingerprint();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setFingerprint(String fingerprint) {
        try {
            realmSet$fingerprint(fingerprint);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$fingerprint() {
        return this.fingerprint;
    }

    public void realmSet$fingerprint(String fingerprint) {
        try {
            this.fingerprint = fingerprint;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter has the same two-layer path and null fallback as the other string getters.
     */
    public String getProduct() {
        try {
            return realmGet$product();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setProduct(String product) {
        try {
            realmSet$product(product);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$product() {
        return this.product;
    }

    public void realmSet$product(String product) {
        try {
            this.product = product;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The getter returns the stored value or null on fault.
     */
    public String getBoard() {
        try {
            return realmGet$board();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setBoard(String board) {
        try {
            realmSet$board(board);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$board() {
        return this.board;
    }

    public void realmSet$board(String board) {
        try {
            this.board = board;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This property is kept separately from manufacturer, and nothing copies one into the other.
     */
    public String getBrand() {
        try {
            return realmGet$brand();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setBrand(String brand) {
        try {
            realmSet$brand(brand);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$brand() {
        return this.brand;
    }

    public void realmSet$brand(String brand) {
        try {
            this.brand = brand;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The value is a single String, not a list, so whatever encoding of several entries the writer
     * used is returned unchanged.
     */
    public String getSupportedAbis() {
        try {
            return realmGet$supportedAbis();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setSupportedAbis(String supportedAbis) {
        try {
            realmSet$supportedAbis(supportedAbis);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$supportedAbis() {
        return this.supportedAbis;
    }

    public void realmSet$supportedAbis(String supportedAbis) {
        try {
            this.supportedAbis = supportedAbis;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The getter returns null when unset or on ModelAccessFault. This property is distinct from
     * model and product.
     */
    public String getDevice() {
        try {
            return realmGet$device();
        }catch (ModelAccessFault i){
            return null;
        }
    }

    public void setDevice(String device) {
        try {
            realmSet$device(device);
        }catch (ModelAccessFault i){

        }
    }

    public String realmGet$device() {
        return this.device;
    }

    public void realmSet$device(String device) {
        try {
            this.device = device;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter returns 0 on ModelAccessFault, the same as an unset int field, so a 0 result
     * cannot tell a failure from a record that never had a value stored.
     */
    public int getSdkInt() {
        try {
            return realmGet$sdkInt();
        }catch (ModelAccessFault i){
            return 0 ;
        }

    }

    /**
     * Any int is accepted, including 0 and negatives. There is no range check before the value
     * reaches realmSet$sdkInt.
     */
    public void setSdkInt(int sdkInt) {
        try {
            realmSet$sdkInt(sdkInt);
        }catch (ModelAccessFault i){

        }
    }

    public int realmGet$sdkInt() {
        return this.sdkInt;
    }

    public void realmSet$sdkInt(int sdkInt) {
        try {
            this.sdkInt = sdkInt;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The flag getters use getIsX/setIsX names, while the Realm-style accessors use the field
     * name. For example, getIsWifi calls realmGet$wifi, which reads wifi.
     */
    public boolean getIsWifi() {
        try {
            return realmGet$wifi();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsWifi(boolean wifi) {
        try {
            realmSet$wifi(wifi);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifi() {
        return this.wifi;
    }

    public void realmSet$wifi(boolean wifi) {
        try {
            this.wifi = wifi;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This flag is stored independently of the wifi flag, so setting it true while wifi is false
     * is kept as given.
     */
    public boolean getIsWifi5Ghz() {
        try {
            return realmGet$wifi5Ghz();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsWifi5Ghz(boolean wifi5Ghz) {
        try {
            realmSet$wifi5Ghz(wifi5Ghz);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifi5Ghz() {
        return this.wifi5Ghz;
    }

    public void realmSet$wifi5Ghz(boolean wifi5Ghz) {
        try {
            this.wifi5Ghz = wifi5Ghz;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter returns false on ModelAccessFault, which matches the field's default.
     */
    public boolean getIsBluetoothClassic() {
        try {
            return realmGet$bluetoothClassic();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsBluetoothClassic(boolean bluetoothClassic) {
        try {
            realmSet$bluetoothClassic(bluetoothClassic);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$bluetoothClassic() {
        return this.bluetoothClassic;
    }

    public void realmSet$bluetoothClassic(boolean bluetoothClassic) {
        try {
            this.bluetoothClassic = bluetoothClassic;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This flag is independent of bluetoothClassic, so both, either or neither may be true.
     */
    public boolean getIsBluetoothLowEnergy() {
        try {
            return realmGet$bluetoothLowEnergy();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsBluetoothLowEnergy(boolean bluetoothLowEnergy) {
        try {
           realmSet$bluetoothLowEnergy(bluetoothLowEnergy);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$bluetoothLowEnergy() {
        return this.bluetoothLowEnergy;
    }

    public void realmSet$bluetoothLowEnergy(boolean bluetoothLowEnergy) {
        try {
            this.bluetoothLowEnergy = bluetoothLowEnergy;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This flag is independent of the other Bluetooth flags, and nothing here forces
     * bluetoothLowEnergy true when this one is set.
     */
    public boolean getIsBluetooth5() {
        try {
            return realmGet$bluetooth5();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsBluetooth5(boolean bluetooth5) {
        try {
            realmSet$bluetooth5(bluetooth5);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$bluetooth5() {
        return this.bluetooth5;
    }

    public void realmSet$bluetooth5(boolean bluetooth5) {
        try {
            this.bluetooth5 = bluetooth5;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The flag is stored as set, with no dependency on bluetoothLowEnergy being true.
     */
    public boolean getIsLeGatt() {
        try {
            return realmGet$leGatt();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsLeGatt(boolean leGatt) {
        try {
            realmSet$leGatt(leGatt);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$leGatt() {
        return this.leGatt;
    }

    public void realmSet$leGatt(boolean leGatt) {
        try {
            this.leGatt = leGatt;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter returns false when unset or on fault.
     */
    public boolean getIsLeMultipleAdvertising() {
        try {
            return realmGet$leMultipleAdvertising();
        }catch (ModelAccessFault i){
            return false;
        }

    }

    public void setIsLeMultipleAdvertising(boolean leMultipleAdvertising) {
        try {
            realmSet$leMultipleAdvertising(leMultipleAdvertising);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$leMultipleAdvertising() {
        return this.leMultipleAdvertising;
    }

    public void realmSet$leMultipleAdvertising(boolean leMultipleAdvertising) {
        try {
            this.leMultipleAdvertising = leMultipleAdvertising;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This flag is not derived from wifi or wifiP2p.
     */
    public boolean getIsWifiAware() {
        try {
            return realmGet$wifiAware();
        }catch (ModelAccessFault i){
            return false;
        }

    }

    public void setIsWifiAware(boolean wifiAware) {
        try {
            realmSet$wifiAware(wifiAware);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiAware() {
        return this.wifiAware;
    }

    public void realmSet$wifiAware(boolean wifiAware) {
        try {
            this.wifiAware = wifiAware;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The getter reads through realmGet$wifiDeviceToApRtt and returns false on ModelAccessFault.
     */
    public boolean getIsWifiDeviceToApRtt() {
        try {
            return realmGet$wifiDeviceToApRtt();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsWifiDeviceToApRtt(boolean wifiDeviceToApRtt) {
        try {
            realmSet$wifiDeviceToApRtt(wifiDeviceToApRtt);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiDeviceToApRtt() {
        return this.wifiDeviceToApRtt;
    }

    public void realmSet$wifiDeviceToApRtt(boolean wifiDeviceToApRtt) {
        try {
            this.wifiDeviceToApRtt = wifiDeviceToApRtt;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter has the same false-on-fault contract as the other flag getters.
     */
    public boolean getIsWifiPreferredNetworkOffload() {
        try {
            return realmGet$wifiPreferredNetworkOffload();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsWifiPreferredNetworkOffload(boolean wifiPreferredNetworkOffload) {
        try {
            realmSet$wifiPreferredNetworkOffload(wifiPreferredNetworkOffload);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiPreferredNetworkOffload() {
        return this.wifiPreferredNetworkOffload;
    }

    public void realmSet$wifiPreferredNetworkOffload(boolean wifiPreferredNetworkOffload) {
        try {
            this.wifiPreferredNetworkOffload = wifiPreferredNetworkOffload;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The flag is independent of wifiDirect and wifiP2p.
     */
    public boolean getIsWifiTdls() {
        try {
            return realmGet$wifiTdls();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsWifiTdls(boolean wifiTdls) {
        try {
            realmSet$wifiTdls(wifiTdls);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiTdls() {
        return this.wifiTdls;
    }

    public void realmSet$wifiTdls(boolean wifiTdls) {
        try {
            this.wifiTdls = wifiTdls;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter returns false when unset or on fault.
     */
    public boolean getIsWifiEnhancedPowerReporting() {
        try {
            return realmGet$wifiEnhancedPowerReporting();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsWifiEnhancedPowerReporting(boolean wifiEnhancedPowerReporting) {
        try {
            realmSet$wifiEnhancedPowerReporting(wifiEnhancedPowerReporting);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiEnhancedPowerReporting() {
        return this.wifiEnhancedPowerReporting;
    }

    public void realmSet$wifiEnhancedPowerReporting(boolean wifiEnhancedPowerReporting) {
        try {
            this.wifiEnhancedPowerReporting = wifiEnhancedPowerReporting;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The public name spells GPS in capitals, while the field and its realmGet$/realmSet$ pair use
     * Gps. This getter bridges the two spellings.
     */
    public boolean getIsLocationProviderGPS() {
        try {
            return realmGet$locationProviderGps();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    /**
     * The setter writes the locationProviderGps field through realmSet$locationProviderGps,
     * despite the GPS spelling in its own name.
     */
    public void setIsLocationProviderGPS(boolean locationProviderGPS) {
        try {
            realmSet$locationProviderGps(locationProviderGPS);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$locationProviderGps() {
        return this.locationProviderGps;
    }

    public void realmSet$locationProviderGps(boolean locationProviderGPS) {
        try {
            this.locationProviderGps = locationProviderGPS;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This flag is independent of locationProviderGps.
     */
    public boolean getIsLocationProviderNetwork() {
        try {
            return realmGet$locationProviderNetwork();
        }catch (ModelAccessFault i){
            return false;
        }

    }

    public void setIsLocationProviderNetwork(boolean locationProviderNetwork) {
        try {
            realmSet$locationProviderNetwork(locationProviderNetwork);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$locationProviderNetwork() {
        return this.locationProviderNetwork;
    }

    public void realmSet$locationProviderNetwork(boolean locationProviderNetwork) {
        try {
            this.locationProviderNetwork = locationProviderNetwork;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This flag is stored separately from the two location provider flags, and nothing here
     * derives it from them.
     */
    public boolean getIsLocation() {
        try {
            return realmGet$location();
        }catch (ModelAccessFault i){
            return false;
        }

    }

    public void setIsLocation(boolean location) {
        try {
            realmSet$location(location);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$location() {
        return this.location;
    }

    public void realmSet$location(boolean location) {
        try {
            this.location = location;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This flag is kept separately from wifiP2p, and neither setter updates the other.
     */
    public boolean getIsWifiDirect() {
        try {
            return realmGet$wifiDirect();
        }catch (ModelAccessFault i){
            return false;
        }

    }

    /**
     * A fault is swallowed, so the call always returns normally.
     */
    public void setIsWifiDirect(boolean wifiDirect) {
        try {
            realmSet$wifiDirect(wifiDirect);
            }catch (ModelAccessFault i){

            }
    }

    public boolean realmGet$wifiDirect() {
        return this.wifiDirect;
    }

    public void realmSet$wifiDirect(boolean wifiDirect) {
        try {
            this.wifiDirect = wifiDirect;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * The public name uses GO in capitals, while the field and Realm-style accessors use Go.
     */
    public boolean getIsWifiP2pGOCoex() {
        try {
            return realmGet$wifiP2pGoCoex();
        }catch (ModelAccessFault i){
            return false;
        }

    }

    /**
     * The setter writes the wifiP2pGoCoex field through realmSet$wifiP2pGoCoex.
     */
    public void setIsWifiP2pGOCoex(boolean wifiP2pGOCoex) {
        try {
            realmSet$wifiP2pGoCoex(wifiP2pGOCoex);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiP2pGoCoex() {
        return this.wifiP2pGoCoex;
    }

    public void realmSet$wifiP2pGoCoex(boolean wifiP2pGOCoex) {
        try {
            this.wifiP2pGoCoex = wifiP2pGOCoex;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter returns false when unset or on fault.
     */
    public boolean getIsWifiP2pScanCoex() {
        try {
            return realmGet$wifiP2pScanCoex();
        }catch (ModelAccessFault i){
            return false;
        }

    }

    public void setIsWifiP2pScanCoex(boolean wifiP2pScanCoex) {
        try {
            realmSet$wifiP2pScanCoex(wifiP2pScanCoex);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiP2pScanCoex() {
        return this.wifiP2pScanCoex;
    }

    public void realmSet$wifiP2pScanCoex(boolean wifiP2pScanCoex) {
        try {
            this.wifiP2pScanCoex = wifiP2pScanCoex;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This flag is independent of wifiDirect and of the two P2P coexistence flags.
     */
    public boolean getIsWifiP2p() {
        try {
            return realmGet$wifiP2p();
        }catch (ModelAccessFault i){
            return false;
        }

    }

    public void setIsWifiP2p(boolean wifiP2p) {
        try {
            realmSet$wifiP2p(wifiP2p);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiP2p() {
        return this.wifiP2p;
    }

    public void realmSet$wifiP2p(boolean wifiP2p) {
        try {
            this.wifiP2p = wifiP2p;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter has the same false-on-fault read path as the other flag getters.
     */
    public boolean getIsWifiMulticast() {
        try {
            return realmGet$wifiMulticast();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsWifiMulticast(boolean wifiMulticast) {
        try {
            realmSet$wifiMulticast(wifiMulticast);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiMulticast() {
        return this.wifiMulticast;
    }

    public void realmSet$wifiMulticast(boolean wifiMulticast) {
        try {
            this.wifiMulticast = wifiMulticast;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * This getter returns false when unset or on ModelAccessFault.
     */
    public boolean getIsWifiInfraHotspotCoex() {
        try {
            return realmGet$wifiInfraHotspotCoex();
        }catch (ModelAccessFault i){
            return false;
        }

    }

    public void setIsWifiInfraHotspotCoex(boolean wifiInfraHotspotCoex) {
        try {
            realmSet$wifiInfraHotspotCoex(wifiInfraHotspotCoex);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$wifiInfraHotspotCoex() {
        return this.wifiInfraHotspotCoex;
    }

    public void realmSet$wifiInfraHotspotCoex(boolean wifiInfraHotspotCoex) {
        try {
            this.wifiInfraHotspotCoex = wifiInfraHotspotCoex;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * Nothing here derives this flag from bluetoothMac. A non-null MAC with this flag false, or
     * the reverse, is stored exactly as given.
     */
    public boolean getIsBluetoothMacAvailable() {
        try {
            return realmGet$bluetoothMacAvailable();
        }catch (ModelAccessFault i){
            return false;
        }
    }

    public void setIsBluetoothMacAvailable(boolean bluetoothMacAvailable) {
        try {
            realmSet$bluetoothMacAvailable(bluetoothMacAvailable);
        }catch (ModelAccessFault i){

        }
    }

    public boolean realmGet$bluetoothMacAvailable() {
        return this.bluetoothMacAvailable;
    }

    public void realmSet$bluetoothMacAvailable(boolean bluetoothMacAvailable) {
        try {
            this.bluetoothMacAvailable = bluetoothMacAvailable;
        }catch (ModelAccessFault i){

        }
    }

    /**
     * Only an instance that is a RealmObjectProxy gets realm$injectObjectContext(). A plain new
     * DeviceSpcification() skips that call and keeps its values in the Java fields above.
     */
    public DeviceSpcification() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
