/*
 * Orders PDP template components by ascending component position. TemplateCallback uses it to sort
 * a component list in place before rendering.
 */
package com.brasalio.tatacliq.activities;

import com.brasalio.tatacliq.model.productdetailscategory.ComponentList;

import java.util.Comparator;

class ComponentPositionComparator implements Comparator<ComponentList> {

    ComponentPositionComparator(TemplateCallback callback) {
    }

    @Override
    public int compare(ComponentList componentList1, ComponentList componentList2) {
        // A negative difference puts the first component earlier. For example, positions 2 and 5
        // give 2 - 5 = -3, so position 2 comes first.
        return componentList1.getComponentPosition() - componentList2.getComponentPosition();
    }
}
