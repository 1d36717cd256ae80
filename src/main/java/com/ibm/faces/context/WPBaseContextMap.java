/*
 * Adapts an object's named attributes to java.util.Map. Subclasses supply getAttribute and
 * getAttributeNames, and also setAttribute, removeAttribute and store when they are writable.
 * Everything else AbstractMap offers, such as size, containsKey, equals and iteration, runs over
 * the snapshot that entrySet builds from those two readers. Keys are turned into strings with
 * toString, and every write calls the setter first and then store, so a subclass that persists
 * sees every put and remove.
 */
package com.ibm.faces.context;

import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * This is the base of the Map views over the attributes of a portlet object.
 * A map is read-only unless it overrides setAttribute and removeAttribute.
 *
 */
abstract class WPBaseContextMap extends AbstractMap 
{
    /**
     * Returns the attribute mapped to the given key, or <code>null</code>.
     */
    public Object get(Object key) 
    {
        // A null key fails here, and put reads the old value through this method first, so put
        // also throws NullPointerException for a null key.
        if(key == null)
        {
            throw new NullPointerException();
        }
        return getAttribute(key.toString());
    }

    /**
     * Sets the attribute and stores; returns the previous value, or <code>null</code>.
     */
    public Object put(Object key, Object value) 
    {
        // The old value is read before the write, and store runs only after setAttribute returns,
        // so a read-only map throws before anything is stored.
        Object result = get(key);
        setAttribute(key.toString(), value);
        store();
        return result;
    }

    /**
     * Removes the attribute and stores; returns the previous value, or <code>null</code>.
     */
    public Object remove(Object key) 
    {
        // Unlike get and put, remove treats a null key as no error: it returns null and never
        // reaches removeAttribute.
        if(key == null) 
        {
            return null;
        }
        Object result = get(key);
        removeAttribute(key.toString());
        store();
        return result;
    }

    /**
     * Not supported: AbstractMap would clear a copy only.
     */
    public void clear() 
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds a new set of entries on each call; changing it does not change the map.
     */
    public Set entrySet() 
    {
        Set entries = new HashSet();
        Enumeration names = getAttributeNames();
        while(names.hasMoreElements()) 
        {
            Object key = names.nextElement();
            // Each value is looked up again by name, so n names cost n lookups, and AbstractMap's
            // size, containsKey and equals all pay that cost on every call.
            entries.add(new Entry(key, get(key)));
        }
        return(entries);
    }

    /**
     * The attributes of the portlet object: each map that uses get and entrySet of this class
     * overrides the first two, a writable map the next two, and a map whose object is stored
     * after each change the last.
     */
    Object getAttribute(String name) 
    {
        throw new UnsupportedOperationException();
    }

    Enumeration getAttributeNames() 
    {
        throw new UnsupportedOperationException();
    }

    void setAttribute(String name, Object value) 
    {
        throw new UnsupportedOperationException();
    }

    void removeAttribute(String name) 
    {
        throw new UnsupportedOperationException();
    }

    /**
     * It is empty by default, so a map over an object that needs no explicit save applies changes
     * at once.
     */
    void store() 
    {
    }

    /**
     * A read-only entry of a context map; setValue throws UnsupportedOperationException.
     */
    static class Entry extends AbstractMap.SimpleImmutableEntry 
    {
        Entry(Object key, Object value) 
        {
            super(key, value);
        }
    }
}
