/* Stand-in for the portal server's portlet API: only the members that are called. */
package org.apache.jetspeed.portlet;

import javax.servlet.ServletException;

public class PortletException extends ServletException
{
    public PortletException(String message)
    {
        super(message);
    }
}
