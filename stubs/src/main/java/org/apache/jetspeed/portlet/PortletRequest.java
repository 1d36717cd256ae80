/* Stand-in for the portal server's portlet API: only the members that are called. */
package org.apache.jetspeed.portlet;

import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.Cookie;

public interface PortletRequest
{
    PortletSession getPortletSession(boolean create);
    PortletData getData();
    PortletSettings getPortletSettings();
    User getUser();
    Object getAttribute(String name);
    void setAttribute(String name, Object value);
    void removeAttribute(String name);
    Enumeration getAttributeNames();
    String getParameter(String name);
    String[] getParameterValues(String name);
    Enumeration getParameterNames();
    String getHeader(String name);
    Enumeration getHeaders(String name);
    Enumeration getHeaderNames();
    Cookie[] getCookies();
    Locale getLocale();
    Enumeration getLocales();
}
