/*
 * Merges the init parameters of the portlet context and of the portlet config into one read-only
 * map. A lookup asks the context first and falls back to the config. The name list joins both
 * lists, and entrySet reads each value back through getAttribute.
 */
package com.ibm.faces.context;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;

/**
 * 
 * This is a read-only Map implementation of the init parameters of the portlet context and config.
 *
 */
class WPInitParameterMap extends WPBaseContextMap 
{
    private PortletContext context = null;
    private PortletConfig config = null;

    WPInitParameterMap(PortletContext context, PortletConfig config) 
    {
        this.context = context;
        this.config = config;
    }

    /**
     * A context init parameter takes precedence over the portlet config parameter of the same name.
     */
    Object getAttribute(String name) 
    {
        // With a=context in the context, a=config in the config and b=config only in the config, a
        // gives "context" and b gives "config".
        String value = context.getInitParameter(name);
        return (value == null) ? config.getInitParameter(name) : value;
    }

    Enumeration getAttributeNames() 
    {
        // A name of both appears twice; the entry set holds its entry once.
        Vector names = new Vector(Collections.list(context.getInitParameterNames()));
        names.addAll(Collections.list(config.getInitParameterNames()));
        return names.elements();
    }
}
