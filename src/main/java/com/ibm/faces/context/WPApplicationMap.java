/*
 * Exposes the portlet context's attributes as a writable map. Reads, listing, put and remove go
 * straight to the context. Because store is not overridden, a change takes effect without a
 * separate save.
 */
package com.ibm.faces.context;

import java.util.Enumeration;

import org.apache.jetspeed.portlet.PortletContext;

/**
 * 
 * This is a Map implementation of the portlet context's attributes.
 *
 */
class WPApplicationMap extends WPBaseContextMap 
{
    private PortletContext context = null;

    WPApplicationMap(PortletContext context) 
    {
        this.context = context;
    }

    Object getAttribute(String name) 
    {
        return context.getAttribute(name);
    }

    Enumeration getAttributeNames() 
    {
        return context.getAttributeNames();
    }

    void setAttribute(String name, Object value) 
    {
        context.setAttribute(name, value);
    }

    void removeAttribute(String name) 
    {
        context.removeAttribute(name);
    }
}
