/*
 * Exposes each request header as a read-only entry whose value is a String array of all its
 * values, collected from getHeaders into a list and copied into an array.
 */
package com.ibm.faces.context;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * 
 * This is a read-only Map implementation of the request headers, each name to a String[] of all its values.
 *
 */
class WPRequestHeaderValuesMap extends WPBaseContextMap 
{
    private PortletRequest request = null;

    WPRequestHeaderValuesMap(PortletRequest request) 
    {
        this.request = request;
    }

    Object getAttribute(String name) 
    {
        // For headers h: x and h: y this gives {"x", "y"}, in the order getHeaders lists them.
        List values = Collections.list(request.getHeaders(name));
        // A header that the request does not hold has no entry.
        return values.isEmpty() ? null : values.toArray(new String[values.size()]);
    }

    Enumeration getAttributeNames() 
    {
        return request.getHeaderNames();
    }
}
