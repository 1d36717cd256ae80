/* Stand-in for the portal server's portlet API: only the members that are called. */
package org.apache.jetspeed.portlet;

import java.util.Enumeration;

public interface User
{
    Object getAttribute(String name);
    Enumeration getAttributeNames();
}
