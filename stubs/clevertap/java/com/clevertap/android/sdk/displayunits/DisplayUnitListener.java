/* Stand-in for the CleverTap Android SDK (see CleverTapAPI): receives the loaded display units. */
package com.clevertap.android.sdk.displayunits;

import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;

import java.util.ArrayList;

public interface DisplayUnitListener {
    void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> units);
}
