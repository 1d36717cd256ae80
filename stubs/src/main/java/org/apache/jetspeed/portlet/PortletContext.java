/* Stand-in for the portal server's portlet API: only the members that are called. */
package org.apache.jetspeed.portlet;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;

import javax.servlet.ServletException;

public interface PortletContext
{
    Object getAttribute(String name);
    void setAttribute(String name, Object value);
    void removeAttribute(String name);
    Enumeration getAttributeNames();
    String getInitParameter(String name);
    Enumeration getInitParameterNames();
    String getRealPath(String path);
    Set getResourcePaths(String path);
    InputStream getResourceAsStream(String path);
    URL getResource(String path) throws MalformedURLException;
    void include(String path, PortletRequest request, PortletResponse response)
        throws ServletException, IOException;
    void log(String message);
    void log(String message, Throwable throwable);
}
