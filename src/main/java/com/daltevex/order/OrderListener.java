package com.daltevex.order;

/**
 * Told when the items of an order move, are shown or hidden, added or removed.
 */
public interface OrderListener<T> {

    void orderChanged(OrderEvent<T> e);

    void orderVisibility(OrderEvent<T> e);

    void orderAdded(OrderEvent<T> e);

    void orderRemoved(OrderEvent<T> e);
}
