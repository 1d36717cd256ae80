/* Stand-in for the portal server: a plain in-memory portlet request; Spring's mock serves its servlet side, so the casts to HttpServletRequest work. */
package stubs.portal;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;
import org.springframework.mock.web.MockHttpServletRequest;

public class StandInRequest extends MockHttpServletRequest implements PortletRequest
{
    private StandInAttributes data = new StandInAttributes();
    private StandInSettings settings = new StandInSettings();
    private StandInAttributes user = new StandInAttributes();

    public StandInRequest(ServletContext context)
    {
        super(context);
    }

    /** Opens a portlet session where the request has none and create is true. */
    public HttpSession getSession(boolean create)
    {
        if (create && super.getSession(false) == null)
        {
            setSession(new StandInSession(getServletContext()));
        }
        return super.getSession(false);
    }

    public PortletSession getPortletSession(boolean create)
    {
        return (PortletSession) getSession(create);
    }

    public StandInAttributes getData()
    {
        return data;
    }

    public StandInSettings getPortletSettings()
    {
        return settings;
    }

    public StandInAttributes getUser()
    {
        return user;
    }
}
