/*
 * Callback that receives the CountryModel a user picked.
 */
package com.brasalio.tatacliq.mnl.interfaces;

import com.brasalio.tatacliq.mnl.model.CountryModel;

public interface CountryPickerInterface {
    public void selectedCountry(CountryModel countryModel);
}
