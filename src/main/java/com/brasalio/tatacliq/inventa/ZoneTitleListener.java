/*
 * Lets the host screen receive the zone name as its title.
 */
package com.brasalio.tatacliq.inventa;

public interface ZoneTitleListener {
    void setTitle(String title);
}
