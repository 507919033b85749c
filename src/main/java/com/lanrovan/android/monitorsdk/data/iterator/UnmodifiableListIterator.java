/*
 * A read-only list iterator that forwards movement and index queries in both directions to a
 * delegate and rejects every change.
 */
package com.lanrovan.android.monitorsdk.data.iterator;

import java.util.ListIterator;

class UnmodifiableListIterator<E> implements ListIterator<E> {

    private final ListIterator<E> delegate;

    UnmodifiableListIterator(ListIterator<E> delegate) {
        this.delegate = delegate;
    }

    /**
     * add, remove and set all throw UnsupportedOperationException and leave the delegate's cursor
     * where it was.
     */
    @Override
    public void add(E object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return delegate.hasPrevious();
    }

    @Override
    public E next() {
        return delegate.next();
    }

    /**
     * Indices come straight from the delegate's cursor.
     */
    @Override
    public int nextIndex() {
        return delegate.nextIndex();
    }

    @Override
    public E previous() {
        return delegate.previous();
    }

    @Override
    public int previousIndex() {
        return delegate.previousIndex();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(E object) {
        throw new UnsupportedOperationException();
    }
}
