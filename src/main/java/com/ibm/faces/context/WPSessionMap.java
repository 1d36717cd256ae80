/*
 * Exposes the portlet session's attributes as a writable map that writes through to the session
 * with no store step. Every call goes to the one session passed in, so a null session fails with
 * NullPointerException on first access.
 */
package com.ibm.faces.context;

import java.util.Enumeration;

import org.apache.jetspeed.portlet.PortletSession;

/**
 * 
 * This is a Map implementation of the portlet session's attributes.
 *
 */
class WPSessionMap extends WPBaseContextMap 
{
    private PortletSession session = null;

    WPSessionMap(PortletSession session) 
    {
        this.session = session;
    }

    Object getAttribute(String name) 
    {
        return session.getAttribute(name);
    }

    Enumeration getAttributeNames() 
    {
        return session.getAttributeNames();
    }

    void setAttribute(String name, Object value) 
    {
        session.setAttribute(name, value);
    }

    void removeAttribute(String name) 
    {
        session.removeAttribute(name);
    }
}
