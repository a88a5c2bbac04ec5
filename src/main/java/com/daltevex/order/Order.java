package com.daltevex.order;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An ordered list of items, each shown or hidden, such as the axes of a view. Iteration yields the
 * visible items in order. Listeners are held weakly, so a view that listens does not outlive its
 * use; it must keep its listener reachable itself.
 */
public class Order<T> implements Iterable<T> {

    private static final int CHANGED = 0;
    private static final int VISIBILITY = 1;
    private static final int ADDED = 2;
    private static final int REMOVED = 3;

    private final List<T> items;
    private final Set<T> hidden = new HashSet<T>();
    private final List<WeakReference<OrderListener<T>>> listeners = new ArrayList<WeakReference<OrderListener<T>>>();

    public Order(List<T> items) {
        this.items = new ArrayList<T>(items);
    }

    @Override
    public Iterator<T> iterator() {
        final List<T> visible = new ArrayList<T>();
        for (T item : this.items) {
            if (!this.hidden.contains(item)) {
                visible.add(item);
            }
        }
        return visible.iterator();
    }

    public void addWeakOrderListener(OrderListener<T> listener) {
        this.listeners.add(new WeakReference<OrderListener<T>>(listener));
    }

    /** Moves the item at position from, among all items, to position to. */
    public void move(int from, int to) {
        this.items.add(to, this.items.remove(from));
        fire(CHANGED);
    }

    public void setVisible(T item, boolean visible) {
        if (visible ? this.hidden.remove(item) : this.hidden.add(item)) {
            fire(VISIBILITY);
        }
    }

    public void add(T item) {
        this.items.add(item);
        fire(ADDED);
    }

    public void remove(T item) {
        if (this.items.remove(item)) {
            this.hidden.remove(item);
            fire(REMOVED);
        }
    }

    private void fire(int kind) {
        final OrderEvent<T> event = new OrderEvent<T>(this);
        final Iterator<WeakReference<OrderListener<T>>> references = this.listeners.iterator();
        while (references.hasNext()) {
            OrderListener<T> listener = references.next().get();
            if (listener == null) {
                references.remove();
            } else if (kind == CHANGED) {
                listener.orderChanged(event);
            } else if (kind == VISIBILITY) {
                listener.orderVisibility(event);
            } else if (kind == ADDED) {
                listener.orderAdded(event);
            } else {
                listener.orderRemoved(event);
            }
        }
    }
}
