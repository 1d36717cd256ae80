/*
 * Exposes the request parameters as a read-only map from each name to the full String array from
 * getParameterValues, such as {"1", "2"}, with the same names as the single-value map.
 */
package com.ibm.faces.context;

import java.util.Enumeration;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * 
 * This is a read-only Map implementation of the request parameters, each name to all its values.
 *
 */
class WPRequestParameterValuesMap extends WPBaseContextMap 
{
    private PortletRequest request = null;

    WPRequestParameterValuesMap(PortletRequest request) 
    {
        this.request = request;
    }

    Object getAttribute(String name) 
    {
        return request.getParameterValues(name);
    }

    Enumeration getAttributeNames() 
    {
        return request.getParameterNames();
    }
}
