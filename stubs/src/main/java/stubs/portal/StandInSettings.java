/* Stand-in for the portal server: a plain in-memory portlet's or application's settings. */
package stubs.portal;

import org.apache.jetspeed.portlet.PortletApplicationSettings;
import org.apache.jetspeed.portlet.PortletSettings;

public class StandInSettings extends StandInAttributes implements PortletSettings, PortletApplicationSettings
{
    private StandInSettings applicationSettings = null;

    public String getAttribute(String name)
    {
        return (String) super.getAttribute(name);
    }

    public void setAttribute(String name, String value)
    {
        super.setAttribute(name, value);
    }

    public StandInSettings getApplicationSettings()
    {
        // Made per object here; a portal shares them across an application's portlets.
        if (applicationSettings == null)
        {
            applicationSettings = new StandInSettings();
        }
        return applicationSettings;
    }
}
