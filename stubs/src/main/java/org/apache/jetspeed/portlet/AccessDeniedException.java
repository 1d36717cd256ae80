/* Stand-in for the portal server's portlet API: only the members that are called. */
package org.apache.jetspeed.portlet;

public class AccessDeniedException extends PortletException
{
    public AccessDeniedException(String message)
    {
        super(message);
    }
}
