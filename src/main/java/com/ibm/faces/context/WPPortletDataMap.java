/*
 * Wraps the portlet data as a writable map of objects and saves through store after every put and
 * remove. A failed save is swallowed, so get still sees the change while the saved data keeps the
 * old value, and put still returns the previous value.
 */
package com.ibm.faces.context;

import java.io.IOException;
import java.util.Enumeration;

import org.apache.jetspeed.portlet.AccessDeniedException;
import org.apache.jetspeed.portlet.PortletData;

/**
 * 
 * This is a Map implementation of the portlet data; each change is stored.
 *
 */
class WPPortletDataMap extends WPBaseContextMap 
{
    private PortletData data = null;

    WPPortletDataMap(PortletData data) 
    {
        this.data = data;
    }

    Object getAttribute(String name) 
    {
        return data.getAttribute(name);
    }

    Enumeration getAttributeNames() 
    {
        return data.getAttributeNames();
    }

    void setAttribute(String name, Object value) 
    {
        data.setAttribute(name, value);
    }

    void removeAttribute(String name) 
    {
        data.removeAttribute(name);
    }

    /**
     *  Persists the portlet data; failures while storing are ignored.
     */
    void store() 
    {
        try 
        {
            data.store();
        } 
        catch(AccessDeniedException ade) { } 
        catch(IOException ioe) { }
    }
}
