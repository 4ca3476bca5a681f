/*
 * Pairs a default flag with a list of tab bar properties. It has no Gson annotations and is built
 * through its constructor.
 */
package com.brasalio.tatacliq.model;

import java.util.ArrayList;
import java.util.List;

public class TabConfig {

    boolean isDefault;
    List<TabBarProperties> tabBarProperties;

    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show through
     * getTabBarProperties.
     */
    public TabConfig(boolean isDefault, List<TabBarProperties> tabBarProperties) {
        this.isDefault = isDefault;
        this.tabBarProperties = tabBarProperties;
    }

    public List<TabBarProperties> getTabBarProperties() {
        return tabBarProperties;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setDefault(boolean aDefault) {
        this.isDefault = aDefault;
    }

    public void setTabBarProperties(ArrayList<TabBarProperties> tabBarProperties) {
        this.tabBarProperties = tabBarProperties;
    }
}
