/*
 * Exposes the portlet request's attributes as a writable map. put and remove write straight to the
 * request object given at construction, with no store step.
 */
package com.ibm.faces.context;

import java.util.Enumeration;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * 
 * This is a Map implementation of the portlet request's attributes.
 *
 */
class WPRequestMap extends WPBaseContextMap 
{
    private PortletRequest request = null;

    WPRequestMap(PortletRequest request) 
    {
        this.request = request;
    }

    Object getAttribute(String name) 
    {
        return request.getAttribute(name);
    }

    Enumeration getAttributeNames() 
    {
        return request.getAttributeNames();
    }

    void setAttribute(String name, Object value) 
    {
        request.setAttribute(name, value);
    }

    void removeAttribute(String name) 
    {
        request.removeAttribute(name);
    }
}
