package com.daltevex.order;

import java.util.EventObject;

/**
 * Says that an order, its source, changed.
 */
public class OrderEvent<T> extends EventObject {

    public OrderEvent(Order<T> source) {
        super(source);
    }
}
