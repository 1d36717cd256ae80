/* Stand-in for the portal server's portlet API: only the members that are called. */
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.util.Enumeration;

public interface PortletApplicationSettings
{
    String getAttribute(String name);
    void setAttribute(String name, String value);
    void removeAttribute(String name);
    Enumeration getAttributeNames();
    void store() throws AccessDeniedException, IOException;
}
