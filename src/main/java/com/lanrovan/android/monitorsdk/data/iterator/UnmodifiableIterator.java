/*
 * A read-only wrapper that forwards traversal to another iterator and rejects removal.
 */
package com.lanrovan.android.monitorsdk.data.iterator;

import java.util.Iterator;

class UnmodifiableIterator<E> implements Iterator<E> {

    private final Iterator<E> delegate;

    UnmodifiableIterator(Iterator<E> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public E next() {
        return delegate.next();
    }

    /**
     * Always throws, so the wrapped collection cannot be changed through this iterator.
     */
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
