/*
 * Holds weakly referenced objects without duplicates, compared by identity, so the list alone does
 * not keep them from garbage collection. Cleared references are never pruned: size still counts
 * them, and get returns null at their positions. contains, add and remove each scan every
 * reference and compare the target with == against its referent.
 */
package com.obridex.gallery.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of weak references to objects of type T.
 */
public class WeakList<T>
{
    private final List<WeakReference<T>> refs = new ArrayList<>();


    public int size()
    {
        return refs.size();
    }


    public T get(int index)
    {
        WeakReference<T> ref = refs.get(index);
        if (ref != null)
        {
            return ref.get();
        }
        else
        {
            return null;
        }
    }


    public boolean contains(T target)
    {
        for (WeakReference<T> ref : refs)
        {
            // A null target matches any reference whose object has been collected.
            if (target == ref.get())
            {
                return true;
            }
        }

        return false;
    }


    public void clear()
    {
        refs.clear();
    }


    public void add(T target)
    {
        // Duplicates are detected by identity, so an equal but distinct object is added as a
        // separate entry.
        if (contains(target))
        {
            return;
        }

        refs.add(new WeakReference<>(target));
    }


    /**
     * Removes the given element.
     *
     * @return false if the element was not found.
     */
    public boolean remove(T target)
    {
        WeakReference<T> targetRef = null;

        for (WeakReference<T> ref : refs)
        {
            // Only the first matching reference is taken, and the loop stops there.
            if (target == ref.get())
            {
                targetRef = ref;
                break;
            }
        }

        // When no reference matched, targetRef is null and this call removes nothing, because the
        // list never holds null elements.
        refs.remove(targetRef);

        return targetRef != null;
    }
}
