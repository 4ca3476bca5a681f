/*
 * RxJava mapping step that passes each CustomerCart to the held HttpService's saveCart and then
 * emits the same object, so the save happens as a side effect inside a stream.
 */
package com.brasalio.tatacliq.services;

import com.brasalio.tatacliq.model.dynamicComponent.CustomerCart;

import io.reactivex.functions.Function;

public final class CustomerCartSaver implements Function<CustomerCart, CustomerCart> {
    public final HttpService httpService;

    public CustomerCartSaver(HttpService httpService) {
        this.httpService = httpService;
    }

    @Override
    public final CustomerCart apply(CustomerCart customerCart) {
        this.httpService.saveCart(customerCart);
        return customerCart;
    }
}
