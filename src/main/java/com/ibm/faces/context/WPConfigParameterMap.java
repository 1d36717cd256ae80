/*
 * Exposes only the portlet config's init parameters as a read-only map; put and remove reach the
 * base class setters and throw UnsupportedOperationException.
 */
package com.ibm.faces.context;

import java.util.Enumeration;

import org.apache.jetspeed.portlet.PortletConfig;

/**
 * 
 * This is a read-only Map implementation of the portlet config's init parameters.
 *
 */
class WPConfigParameterMap extends WPBaseContextMap 
{
    private PortletConfig config = null;

    WPConfigParameterMap(PortletConfig config) 
    {
        this.config = config;
    }

    Object getAttribute(String name) 
    {
        return config.getInitParameter(name);
    }

    Enumeration getAttributeNames() 
    {
        return config.getInitParameterNames();
    }
}
