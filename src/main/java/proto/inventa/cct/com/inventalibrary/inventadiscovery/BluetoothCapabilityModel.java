/*
 * Holds the device's Bluetooth capability flags and MAC address in a Realm-persisted object. Every
 * public setter, and the two public getters isBluetoothLowEnergy and isLeMultipleAdvertising, go
 * through the realmGet$ and realmSet$ accessors instead of touching fields directly. A Realm proxy
 * subclass that overrides those accessors can therefore route reads and writes to the database.
 * toJSONObject reads values through the same accessors by reflection, so a managed object
 * serializes the values that the proxy returns rather than the plain Java fields.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothCapabilityModel extends RealmObject {

    /**
     * Field names double as JSON keys in toJSONObject and must match the realmGet$ accessor
     * suffixes, or that field falls back to a direct field read.
     */
    private boolean isBluetoothClassic;
    private boolean isBluetoothLowEnergy;
    private boolean isBluetooth5;
    private boolean isLeMultipleAdvertising;
    private boolean isBluetoothMacAvailable;
    private boolean isLeGatt;
    private String bluetoothMac;

    /**
     * For an instance created with new, the instanceof check is false and the constructor does
     * nothing.
     */
    public BluetoothCapabilityModel() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through the accessor rather than the field, so a managed proxy returns the stored
     * value.
     */
    public boolean isBluetoothLowEnergy() {
        return realmGet$isBluetoothLowEnergy();
    }

    public boolean isLeMultipleAdvertising() {
        return realmGet$isLeMultipleAdvertising();
    }



    /**
     * Each accessor is named realmGet$ plus the exact field name, and toJSONObject builds that
     * name by string concatenation, so renaming one side without the other breaks the lookup.
     */
    public String realmGet$bluetoothMac() {
        return bluetoothMac;
    }

    public boolean realmGet$isBluetooth5() {
        return isBluetooth5;
    }

    public boolean realmGet$isBluetoothClassic() {
        return isBluetoothClassic;
    }

    public boolean realmGet$isBluetoothLowEnergy() {
        return isBluetoothLowEnergy;
    }

    public boolean realmGet$isBluetoothMacAvailable() {
        return isBluetoothMacAvailable;
    }

    public boolean realmGet$isLeGatt() {
        return isLeGatt;
    }

    public boolean realmGet$isLeMultipleAdvertising() {
        return isLeMultipleAdvertising;
    }

    /**
     * The public setters write through these realmSet$ methods, which here assign the field
     * directly.
     */
    public void realmSet$bluetoothMac(String bluetoothMac) {
        this.bluetoothMac=bluetoothMac;
    }

    public void realmSet$isBluetooth5(boolean isBluetooth5) {
        this.isBluetooth5=isBluetooth5;
    }

    public void realmSet$isBluetoothClassic(boolean isBluetoothClassic) {
        this.isBluetoothClassic=isBluetoothClassic;
    }

    public void realmSet$isBluetoothLowEnergy(boolean isBluetoothLowEnergy) {
        this.isBluetoothLowEnergy=isBluetoothLowEnergy;
    }

    public void realmSet$isBluetoothMacAvailable(boolean isBluetoothMacAvailable) {
        this.isBluetoothMacAvailable=isBluetoothMacAvailable;
    }

    public void realmSet$isLeGatt(boolean isLeGatt) {
        this.isLeGatt=isLeGatt;
    }

    public void realmSet$isLeMultipleAdvertising(boolean isLeMultipleAdvertising) {
        this.isLeMultipleAdvertising=isLeMultipleAdvertising;
    }

    public void setBluetooth5(boolean bluetooth5) {
        realmSet$isBluetooth5(bluetooth5);
    }

    public void setBluetoothClassic(boolean bluetoothClassic) {
        realmSet$isBluetoothClassic(bluetoothClassic);

    }

    public void setBluetoothLowEnergy(boolean bluetoothLowEnergy) {
        realmSet$isBluetoothLowEnergy(bluetoothLowEnergy);

    }

    public void setBluetoothMac(String bluetoothMac) {
        realmSet$bluetoothMac(bluetoothMac);

    }

    public void setBluetoothMacAvailable(boolean bluetoothMacAvailable) {
        realmSet$isBluetoothMacAvailable(bluetoothMacAvailable);
    }

    public void setLeGatt(boolean leGatt) {
       realmSet$isLeGatt(leGatt);
    }

    public void setLeMultipleAdvertising(boolean leMultipleAdvertising) {
        realmSet$isLeMultipleAdvertising(leMultipleAdvertising);

    }

    /**
     * Serializes every declared field of this model class by reflection, read through its realmGet$
     * accessor when one exists, so any new field, static
     * ones included, becomes a key. A null bluetoothMac drops its key, because JSONObject.put with
     * a null value removes the mapping. Booleans appear as true or false. A field that fails is
     * printed and skipped, and the rest are still written.
     */
    public JSONObject toJSONObject() {

        JSONObject jsonObject = new JSONObject();
        // getDeclaredFields lists only this class's fields, not RealmObject's, in no guaranteed
        // order, and JSONObject does not keep insertion order either.
        Field[] fields = BluetoothCapabilityModel.class.getDeclaredFields();
        for(Field field : fields){
            // Needed because the fields are private and the fallback reads them directly.
            field.setAccessible(true);
            try {
                Object value;
                try {
                    // The method is looked up on this class but invoked on this, so a proxy
                    // subclass's override runs; for example, the field isLeGatt leads to
                    // realmGet$isLeGatt, which yields a boxed Boolean.
                    value = BluetoothCapabilityModel.class.getMethod("realmGet$" + field.getName()).invoke(this);
                } catch (NoSuchMethodException e) {
                    // Reached for any field with no public realmGet$ method, such as a static
                    // field, which field.get reads without using the instance.
                    value = field.get(this);
                }
                jsonObject.put(field.getName(), value);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
