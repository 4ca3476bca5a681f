/*
 * Notified with the new CartCount when the cart count changes.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.CartCount;

public interface CartCountListener {
    public void onCartCountChanged(CartCount cartCount);
}
