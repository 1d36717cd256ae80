/* Stand-in for the portal server's portlet API: only the members that are called. */
package org.apache.jetspeed.portlet;

import java.io.IOException;

public interface PortletResponse
{
    PortletURI createURI();
    String encodeNamespace(String value);
    String encodeURL(String path);
    void sendRedirect(String location) throws IOException;
}
