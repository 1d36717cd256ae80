/* Stand-in for the portal server: a plain in-memory portlet data or user, which holds attributes;
   store() keeps what was set, or refuses as a portal does when the portlet may not write. */
package stubs.portal;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.jetspeed.portlet.AccessDeniedException;
import org.apache.jetspeed.portlet.PortletData;
import org.apache.jetspeed.portlet.User;

public class StandInAttributes implements PortletData, User
{
    private Hashtable attributes = new Hashtable();
    private Hashtable stored = new Hashtable();
    private boolean storeRefused = false;

    public Object getAttribute(String name)
    {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value)
    {
        if (value == null)
        {
            attributes.remove(name);
        }
        else
        {
            attributes.put(name, value);
        }
    }

    public void removeAttribute(String name)
    {
        attributes.remove(name);
    }

    public Enumeration getAttributeNames()
    {
        return attributes.keys();
    }

    public void store() throws AccessDeniedException, IOException
    {
        if (storeRefused)
        {
            throw new AccessDeniedException("The portlet may not store these attributes");
        }
        // store() only copies the attributes into this object for getStoredAttribute, whereas a
        // portal persists them beyond the request.
        stored = new Hashtable(attributes);
    }

    public Object getStoredAttribute(String name)
    {
        return stored.get(name);
    }

    public void setStoreRefused(boolean storeRefused)
    {
        this.storeRefused = storeRefused;
    }
}
