/*
 * Immutable current and total counter that can point to a parent Progress, forming a chain. The
 * copy constructor takes current and total from another Progress and attaches the given parent; a
 * null progress there throws NullPointerException.
 */
package com.obridex.gallery.model;

public final class Progress {
    private final int current;
    private final int total;
    private final Progress parent;

    public Progress(int current, int total) {
        this.current = current;
        this.total = total;
        this.parent = null;
    }

    public Progress(Progress progress, Progress parent) {
        this.current = progress.getCurrent();
        this.total = progress.getTotal();
        this.parent = parent;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public Progress getParent() {
        return parent;
    }
}
