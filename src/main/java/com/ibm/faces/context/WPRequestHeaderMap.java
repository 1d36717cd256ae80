/*
 * Exposes the request headers as a read-only map from each name to the single value getHeader
 * returns; for a repeated header the test expects the first value.
 */
package com.ibm.faces.context;

import java.util.Enumeration;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * 
 * This is a read-only Map implementation of the request headers, each name to its value.
 *
 */
class WPRequestHeaderMap extends WPBaseContextMap 
{
    private PortletRequest request = null;

    WPRequestHeaderMap(PortletRequest request) 
    {
        this.request = request;
    }

    Object getAttribute(String name) 
    {
        return request.getHeader(name);
    }

    Enumeration getAttributeNames() 
    {
        return request.getHeaderNames();
    }
}
