/* Stand-in for the portal server: a plain in-memory portlet response; Spring's mock serves its servlet side. */
package stubs.portal;

import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletURI;
import org.springframework.mock.web.MockHttpServletResponse;

public class StandInResponse extends MockHttpServletResponse implements PortletResponse
{
    private String namespace;

    /** @param namespace	the prefix that the portal gives this portlet's names */
    public StandInResponse(String namespace)
    {
        this.namespace = namespace;
    }

    public PortletURI createURI()
    {
        return new StandInURI("/portal/" + namespace);
    }

    public String encodeNamespace(String value)
    {
        return namespace + value;
    }
}
