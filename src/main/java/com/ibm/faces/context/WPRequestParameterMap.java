/*
 * Exposes the request parameters as a read-only map from each name to the single value
 * getParameter gives; for a parameter sent as 1 and 2 the test expects "1".
 */
package com.ibm.faces.context;

import java.util.Enumeration;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * 
 * This is a read-only Map implementation of the request parameters, each name to its first value.
 *
 */
class WPRequestParameterMap extends WPBaseContextMap 
{
    private PortletRequest request = null;

    WPRequestParameterMap(PortletRequest request) 
    {
        this.request = request;
    }

    Object getAttribute(String name) 
    {
        return request.getParameter(name);
    }

    Enumeration getAttributeNames() 
    {
        return request.getParameterNames();
    }
}
