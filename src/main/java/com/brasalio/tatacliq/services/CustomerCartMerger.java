/*
 * RxJava mapping step that calls HttpService.mergeCart with the CustomerCart captured at
 * construction and each incoming Cart, then emits that same Cart reference unchanged.
 */
package com.brasalio.tatacliq.services;

import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.dynamicComponent.CustomerCart;

import io.reactivex.functions.Function;

public final class CustomerCartMerger implements Function<Cart, Cart> {
    public final CustomerCart $customerCart;

    public CustomerCartMerger(CustomerCart customerCart) {
        this.$customerCart = customerCart;
    }

    @Override
    public final Cart apply(Cart cart) throws Exception {
        HttpService.mergeCart(this.$customerCart, cart);
        return cart;
    }
}
