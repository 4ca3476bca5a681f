package com.brasalio.tatacliq.model.selfServe;

import java.io.Serializable;

/** Part of a care web form page that the app keeps (Item.landingPageTitleComponent) but reads no member of. */
public class LandingPageTitleComponent implements Serializable {
}
