/*
 * Receives a product selection from a list, with size, the selected order product, CMS data and
 * referral details. A separate method reports a change in selection state.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent;

public interface ProductActionListener {

    void onProductSelected(String productCode, boolean selected, String size, OrderProduct selectedProduct,
                           boolean skipOnProductSelect, String sizeInches,
                           CMSParagraphComponentContent cmsProductData, String referralWebUrl, String referralType);

    void onSelectionChanged(boolean isSelected);
}
