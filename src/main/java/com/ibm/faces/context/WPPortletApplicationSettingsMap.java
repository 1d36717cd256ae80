/*
 * Wraps the portlet application settings as a writable map whose values are strings. put stores
 * value.toString(), so a put of Integer 1 reads back as "1", and store runs after every put or
 * remove. Because store swallows AccessDeniedException and IOException, a refused save leaves the
 * change in the settings object while put and remove still return normally.
 */
package com.ibm.faces.context;

import java.io.IOException;
import java.util.Enumeration;

import org.apache.jetspeed.portlet.AccessDeniedException;
import org.apache.jetspeed.portlet.PortletApplicationSettings;

/**
 * 
 * This is a Map implementation of the portlet application settings; each change is stored.
 *
 */
class WPPortletApplicationSettingsMap extends WPBaseContextMap 
{
    private PortletApplicationSettings settings = null;

    WPPortletApplicationSettingsMap(PortletApplicationSettings settings) 
    {
        this.settings = settings;
    }

    Object getAttribute(String name) 
    {
        return settings.getAttribute(name);
    }

    Enumeration getAttributeNames() 
    {
        return settings.getAttributeNames();
    }

    void setAttribute(String name, Object value) 
    {
        // A null value is stored as a null attribute, not as the string "null".
        settings.setAttribute(name, (value == null) ? null : value.toString());
    }

    void removeAttribute(String name) 
    {
        settings.removeAttribute(name);
    }

    /**
     *  Persists the portlet application settings; failures while storing are ignored.
     */
    void store() 
    {
        try 
        {
            settings.store();
        } 
        catch(AccessDeniedException ade) { } 
        catch(IOException ioe) { }
    }
}
