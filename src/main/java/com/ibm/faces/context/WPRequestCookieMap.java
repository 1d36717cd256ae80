/*
 * Presents the request's cookies as a read-only map from each name to its Cookie object. Every
 * lookup and every listing rebuilds the name map from request.getCookies(), so each call reads the
 * current cookies at the cost of one pass over all of them.
 */
package com.ibm.faces.context;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * 
 * This is a read-only Map implementation of the request cookies, each name to its Cookie.
 *
 */
class WPRequestCookieMap extends WPBaseContextMap 
{
    private PortletRequest request = null;

    WPRequestCookieMap(PortletRequest request) 
    {
        this.request = request;
    }

    /**
     * Maps each name to the first cookie of that name; a request may have none.
     */
    private Map getCookies() 
    {
        Map cookies = new HashMap();
        Cookie[] array = request.getCookies();
        // A null array counts as no cookies: the loop condition fails at once and the map stays
        // empty.
        for(int i = 0; array != null && i < array.length; i++) 
        {
            // For cookies c=1 then c=2 only the first, c=1, is kept.
            if(!cookies.containsKey(array[i].getName()))
            {
                cookies.put(array[i].getName(), array[i]);
            }
        }
        return cookies;
    }

    Object getAttribute(String name) 
    {
        return getCookies().get(name);
    }

    Enumeration getAttributeNames() 
    {
        return Collections.enumeration(getCookies().keySet());
    }
}
