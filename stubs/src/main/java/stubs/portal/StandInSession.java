/* Stand-in for the portal server: a plain in-memory portlet session; Spring's mock keeps its attributes. */
package stubs.portal;

import javax.servlet.ServletContext;

import org.apache.jetspeed.portlet.PortletSession;
import org.springframework.mock.web.MockHttpSession;

public class StandInSession extends MockHttpSession implements PortletSession
{
    public StandInSession(ServletContext context)
    {
        super(context);
    }
}
