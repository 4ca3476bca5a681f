package com.brasalio.tatacliq.model.searchProduct;

import java.io.Serializable;

/** A text block of a listing page's CMS components. */
public class TextComponent implements Serializable {
}
