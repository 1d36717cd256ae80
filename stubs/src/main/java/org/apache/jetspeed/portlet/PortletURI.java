/* Stand-in for the portal server's portlet API: only the members that are called. */
package org.apache.jetspeed.portlet;

public interface PortletURI
{
    void addAction(String action);
    void addParameter(String name, String value);
}
