/* Stand-in for the portal server: a plain in-memory portlet context; Spring's mock serves its servlet side. */
package stubs.portal;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.springframework.mock.web.MockServletContext;

public class StandInContext extends MockServletContext implements PortletContext
{
    /** Hands the path to the request dispatcher, so the response records the included path. */
    public void include(String path, PortletRequest request, PortletResponse response)
        throws ServletException, IOException
    {
        // Nothing at the path runs here, unlike a portal, which renders it into the response.
        getRequestDispatcher(path).include((ServletRequest) request, (ServletResponse) response);
    }
}
