/*
 * Wraps a list of drawer items; the list has no initial value, so getMenu returns null until it is
 * set.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;
import java.util.List;

public class DrawerMenu implements Serializable {

    private List<DrawerItem> menu;

    public List<DrawerItem> getMenu() {
        return menu;
    }

    public void setMenu(List<DrawerItem> menu) {
        this.menu = menu;
    }

}
