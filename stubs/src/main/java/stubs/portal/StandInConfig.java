/* Stand-in for the portal server: a plain in-memory portlet config, which holds init parameters and its context. */
package stubs.portal;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.springframework.mock.web.MockServletConfig;

public class StandInConfig extends MockServletConfig implements PortletConfig
{
    public StandInConfig(StandInContext context)
    {
        super(context);
    }

    public PortletContext getContext()
    {
        return (PortletContext) getServletContext();
    }
}
