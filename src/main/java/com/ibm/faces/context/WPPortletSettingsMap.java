package com.ibm.faces.context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.jetspeed.portlet.AccessDeniedException;
import org.apache.jetspeed.portlet.PortletSettings;

/**
 * 
 * This is a Map implementation of portlet settings.
 *
 */
class WPPortletSettingsMap extends WPBaseContextMap 
{
    private PortletSettings settings = null;
	
    /**
     * Constructor.
     * 
     * @param settings	Portlet settings
     */
    WPPortletSettingsMap(PortletSettings settings) 
    {
        this.settings = settings;
    }
	
    /**
     * Returns a value mapped to the given key.
     * 
     * @param 	key	the key of the value
     * @return	the settings attribute that was associated with the key or <code>null</code>
     *			if this key isn't stored in the settings
     */
    public Object get(Object key) 
    {
        // A null key is rejected here, while remove returns null for it.
        if(key == null)
        {
            throw new NullPointerException();
        }
	
        return settings.getAttribute(key.toString());
    }
	
    /**
     *  Stores the value as a string setting and persists the settings.
     *  Failures while storing are ignored.
     *
     *  @param key	the key of the value to add
     *  @param value	the value to add
     *  @return	the value that was previously assigned to the given key, or <code>null</code>
     *			if it wasn't yet assigned
     */
    public Object put(Object key, Object value) 
    {
        if(key == null)
        {
            throw new NullPointerException();
        }
		
        String keyString = key.toString();
        // The prior value is read before the write, so the return value reflects the state before
        // this call even if storing fails.
        Object result = settings.getAttribute(keyString);

        String valueString = null;
        // A null value is stored as a null attribute, not as the string "null".
        if (value != null) 
			{
            valueString = value.toString();
			}
        try 
		{
			settings.setAttribute(keyString, valueString);
            settings.store();
        } 
        catch(AccessDeniedException ade) { } 
        catch(IOException ioe){}
		
        return result;
    }
	
    /**
     *  Removes the setting and persists the settings.
     *  Failures while storing are ignored.
     *
     *  @param key	the key
     *  @return	the value that was previously assigned to the given key, or <code>null</code>
     */
    public Object remove(Object key) 
    {
        if(key == null) 
		{
            return null;
        }
		
        String keyString = key.toString();
        Object result = settings.getAttribute(keyString);
        try 
		{
            settings.removeAttribute(keyString);
            settings.store();
        } 
		catch(AccessDeniedException ade) {} 
		catch(IOException ioe){}
		
        return result;
    }
	
    /**
     * Returns a <code>Set</code> view of the mappings contained in this map.
     *
     * @return	a <code>Set</code> of the mappings 
     */
    public Set entrySet() 
    {
        // Builds a new set of entries on each call; changing it does not change the settings.
        Set entries = new HashSet();
        Enumeration e = settings.getAttributeNames();
        while(e.hasMoreElements()) 
		{
            String key = (String)(e.nextElement());
            entries.add(new WPBaseContextMap.Entry(key, settings.getAttribute(key)));
        }
        return(entries);
    }
	
	
    /**
     * Compares this map with the specified object 
     * (each object in this map is also in the specified map and vice versa).
     *
     * @param 	obj The object to be compared for equality with this  
     * @return	<code>true</code> if the specified object is equal to this map.
     */
    public boolean equals(Object obj) 
    {
        // Only another settings map can be equal, when it holds the same entries.
        if ((obj == null) || !(obj instanceof WPPortletSettingsMap))
        {
            return false;
        }
        else
        {
            return super.equals(obj);
        }
    }

}
