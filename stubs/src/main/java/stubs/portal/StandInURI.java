/* Stand-in for the portal server: a plain in-memory portlet URI, whose URL text is built from its path, action and parameters. */
package stubs.portal;

import org.apache.jetspeed.portlet.PortletURI;

public class StandInURI implements PortletURI
{
    private StringBuffer text;

    public StandInURI(String path)
    {
        text = new StringBuffer(path);
    }

    public void addAction(String action)
    {
        addParameter("action", action);
    }

    public void addParameter(String name, String value)
    {
        text.append(text.indexOf("?") == -1 ? '?' : '&').append(name).append('=').append(value);
    }

    public String toString()
    {
        return text.toString();
    }
}
