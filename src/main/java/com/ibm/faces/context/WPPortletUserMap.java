/*
 * Exposes the portal user's attributes as a read-only map; writes reach the base class and throw
 * UnsupportedOperationException.
 */
package com.ibm.faces.context;

import java.util.Enumeration;

import org.apache.jetspeed.portlet.User;

/**
 * 
 * This is a read-only Map implementation of the user's attributes.
 *
 */
class WPPortletUserMap extends WPBaseContextMap 
{
    private User user = null;

    WPPortletUserMap(User user) 
    {
        this.user = user;
    }

    Object getAttribute(String name) 
    {
        return user.getAttribute(name);
    }

    Enumeration getAttributeNames() 
    {
        return user.getAttributeNames();
    }
}
