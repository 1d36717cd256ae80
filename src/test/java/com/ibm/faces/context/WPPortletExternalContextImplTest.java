/*
 * Checks the portlet external context against the StandIn portal classes. Each test builds a fresh
 * context over a config, request and response and checks that maps, URL encoding, dispatch,
 * redirect, logging, resources and request data reach the portal objects. JUnit makes a new
 * instance for every test, so all fields, including the logged list, start fresh each time, while
 * JSF is started once for the class. The anonymous context and TestResponse add failures on chosen
 * inputs.
 */
package com.ibm.faces.context;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;

import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.portal.StandInConfig;
import stubs.portal.StandInContext;
import stubs.portal.StandInRequest;
import stubs.portal.StandInResponse;

import com.sun.faces.config.ConfigureListener;
import com.sun.faces.context.FacesContextImpl;
import com.sun.faces.lifecycle.LifecycleImpl;

public class WPPortletExternalContextImplTest
{
    /**
     * The context's log methods below fill this list, and the log test compares it whole.
     */
    private List logged = new ArrayList();
    /** Records its log, and fails an include of "/io" or "/servlet". */
    private StandInContext portletContext = new StandInContext()
    {
        // Failing before super.include lets dispatch be checked for both exception kinds without
        // anything being included.
        public void include(String path, PortletRequest req, PortletResponse res) throws ServletException, IOException
        {
            if (path.equals("/io"))
            {
                throw new IOException("io");
            }
            if (path.equals("/servlet"))
            {
                throw new ServletException("servlet");
            }
            super.include(path, req, res);
        }

        // Routing the one-argument form to the two-argument one records "message null" either way,
        // so the log test holds whichever overload the external context calls.
        public void log(String message)
        {
            log(message, null);
        }

        public void log(String message, Throwable throwable)
        {
            logged.add(message + " " + throwable);
        }
    };
    /**
     * Field initializers run in textual order: config and newRequest read portletContext, so
     * declaring it below them would hand them null.
     */
    private StandInConfig config = new StandInConfig(portletContext);
    private StandInRequest request = newRequest();
    private TestResponse response = new TestResponse("p1_");
    /**
     * Built last, over the three objects above; after construction the request already has a
     * session, as the first test checks.
     */
    private WPPortletExternalContextImpl context = new WPPortletExternalContextImpl(config, request, response);

    /** Encodes URLs with its namespace, and fails a redirect to "/fail". */
    static class TestResponse extends StandInResponse
    {
        TestResponse(String namespace)
        {
            super(namespace);
        }

        /**
         * Prefixing the namespace makes encoding visible in assertions: "/a.gif" becomes
         * "p1_/a.gif".
         */
        public String encodeURL(String url)
        {
            return encodeNamespace(url);
        }

        /**
         * Only "/fail" is refused, so the redirect test can check how an IOException is wrapped.
         */
        public void sendRedirect(String location) throws IOException
        {
            if (location.equals("/fail"))
            {
                throw new IOException("refused");
            }
            super.sendRedirect(location);
        }
    }

    @BeforeClass
    public static void startFaces()
    {
        // The portal starts JSF; its messages, such as the construction error, are looked up there.
        new ConfigureListener().contextInitialized(new ServletContextEvent(new StandInContext()));
    }

    /**
     * Each request gets context path /ctx and include request URI /ctx/pages/main.jsp, and
     * encodeResourceURL resolves relative paths against that URI's folder, /ctx/pages/.
     */
    private StandInRequest newRequest()
    {
        StandInRequest newRequest = new StandInRequest(portletContext);
        newRequest.setContextPath("/ctx");
        newRequest.setAttribute("javax.servlet.include.request_uri", "/ctx/pages/main.jsp");
        return newRequest;
    }

    /**
     * Both calls read the old value and then fail in the base class setter; remove with a null key
     * would return null before that point, so a real key is used.
     */
    private void assertReadOnly(Map map)
    {
        assertThrows(UnsupportedOperationException.class, () -> map.put("p", "3"));
        assertThrows(UnsupportedOperationException.class, () -> map.remove("p"));
    }

    @Test
    public void bindsRequestAndOpensSession()
    {
        // The context's session is the request's own, and it exists without the test asking for
        // one.
        assertSame(request.getSession(false), context.getSession(false));
        assertNotNull(context.getSession(false));
        assertThrows(FacesException.class, () -> new WPPortletExternalContextImpl(null, request, response));
        assertThrows(FacesException.class, () -> new WPPortletExternalContextImpl(config, null, response));
    }

    @Test
    public void applicationMap()
    {
        // put returns the prior value, null at first and then "v"; the write lands on the portlet
        // context, and remove hands back the last value, "w".
        Map map = context.getApplicationMap();
        assertNull(map.put("k", "v"));
        assertEquals("v", map.put("k", "w"));
        assertEquals("w", portletContext.getAttribute("k"));
        assertEquals("w", map.remove("k"));
    }

    @Test
    public void sessionMap()
    {
        context.getSessionMap().put("k", "v");
        assertEquals("v", request.getSession().getAttribute("k"));
        // Map equality goes through entrySet, so this also shows the session holds no other
        // attribute.
        assertEquals(Collections.singletonMap("k", "v"), context.getSessionMap());
    }

    @Test
    public void requestMapAndSetRequest()
    {
        // The attribute goes onto the first request, so after setRequest the new request lacks it
        // and get returns null.
        context.getRequestMap().put("k", "v");
        assertEquals("v", request.getAttribute("k"));
        // Built over the first request, these maps must then read the new one.
        assertTrue(context.getRequestParameterMap().isEmpty() && context.getRequestParameterValuesMap().isEmpty()
            && context.getRequestHeaderMap().isEmpty() && context.getRequestHeaderValuesMap().isEmpty()
            && context.getRequestCookieMap().isEmpty());
        StandInRequest next = newRequest();
        next.addParameter("p", "2");
        next.addHeader("h", "x");
        next.setCookies(new Cookie("c", "1"));
        // After this, every getter reads from next: parameter p=2, header h=x and cookie c=1.
        context.setRequest(next);
        assertNull(context.getRequestMap().get("k"));
        assertEquals("2", context.getRequestParameterMap().get("p"));
        // The values maps return String arrays, hence the casts before indexing.
        assertEquals("2", ((String[]) context.getRequestParameterValuesMap().get("p"))[0]);
        assertEquals("x", context.getRequestHeaderMap().get("h"));
        assertEquals("x", ((String[]) context.getRequestHeaderValuesMap().get("h"))[0]);
        assertEquals("1", ((Cookie) context.getRequestCookieMap().get("c")).getValue());
    }

    @Test
    public void requestParameters()
    {
        // One parameter with two values: the single-value map gives the first, "1", and the values
        // map gives the whole array.
        request.addParameter("p", new String[] {"1", "2"});
        assertEquals("1", context.getRequestParameterMap().get("p"));
        assertArrayEquals(new String[] {"1", "2"}, (String[]) context.getRequestParameterValuesMap().get("p"));
        // The names iterator lists p once, though p has two values.
        Iterator names = context.getRequestParameterNames();
        assertEquals("p", names.next());
        assertFalse(names.hasNext());
        assertReadOnly(context.getRequestParameterMap());
        assertReadOnly(context.getRequestParameterValuesMap());
    }

    @Test
    public void requestHeaders()
    {
        request.addHeader("h", "x");
        request.addHeader("h", "y");
        // Two h headers: the header map yields the first, x; the values map yields both in order;
        // an absent header gives null, not an empty array.
        assertEquals("x", context.getRequestHeaderMap().get("h"));
        assertArrayEquals(new String[] {"x", "y"}, (String[]) context.getRequestHeaderValuesMap().get("h"));
        assertNull(context.getRequestHeaderValuesMap().get("none"));
    }

    @Test
    public void cookies()
    {
        Cookie cookie = new Cookie("c", "1");
        // Two cookies share the name c; the map keeps only the first, and the first element of
        // getRequestCookies is that very cookie object.
        request.setCookies(cookie, new Cookie("c", "2"));
        assertEquals(Collections.singletonMap("c", cookie), context.getRequestCookieMap());
        assertSame(cookie, context.getRequestCookies()[0]);
    }

    @Test
    public void initParameters()
    {
        // a is defined in both context and config and b only in config, so the context's value
        // wins for a and the config supplies b.
        portletContext.addInitParameter("a", "context");
        config.addInitParameter("a", "config");
        config.addInitParameter("b", "config");
        assertEquals("context", context.getInitParameter("a"));
        assertEquals("config", context.getInitParameter("b"));
        Map expected = new HashMap();
        expected.put("a", "context");
        expected.put("b", "config");
        // Although a appears twice in the merged names, the map has exactly two entries.
        assertEquals(expected, context.getInitParameterMap());
        // The config map reads only the config, so a gives "config" there.
        assertEquals("config", context.getConfigParameterMap().get("a"));
        assertThrows(NullPointerException.class, () -> context.getInitParameter(null));
    }

    @Test
    public void portletDataMap()
    {
        Map map = context.getPortletDataMap();
        assertNull(map.put("k", "v"));
        // The data keeps a saved copy apart from its live attributes; after put the saved copy
        // holds "v", which shows that store ran.
        assertEquals("v", request.getData().getStoredAttribute("k"));
        // Once saving is refused, put still returns the old value without throwing, the saved copy
        // keeps "v" and get sees the unsaved "w", because WPPortletDataMap.store swallows the
        // failure.
        request.getData().setStoreRefused(true);
        assertEquals("v", map.put("k", "w"));
        assertEquals("v", request.getData().getStoredAttribute("k"));
        assertEquals("w", map.get("k"));
    }

    @Test
    public void portletSettingsMap()
    {
        Map map = context.getPortletSettingsMap();
        assertNull(map.put("k", "v"));
        assertEquals("v", request.getPortletSettings().getStoredAttribute("k"));
        // A second external context over the same request gives an equal settings map, since
        // AbstractMap.equals compares entry sets; the next line expects those entries to differ
        // from the lone pair k=v.
        assertEquals(map, new WPPortletExternalContextImpl(config, request, response).getPortletSettingsMap());
        assertFalse(map.equals(Collections.singletonMap("k", "v")));
    }

    @Test
    public void portletApplicationSettingsMap()
    {
        Map map = context.getPortletApplicationSettingsMap();
        // Integer 1 goes in, the settings hold its string "1", and remove returns that string
        // rather than the Integer.
        assertNull(map.put("k", Integer.valueOf(1)));
        assertEquals("1", request.getPortletSettings().getApplicationSettings().getStoredAttribute("k"));
        assertEquals("1", map.remove("k"));
        // remove also stores, so the saved copy loses k.
        assertNull(request.getPortletSettings().getApplicationSettings().getStoredAttribute("k"));
    }

    @Test
    public void portletUserMap()
    {
        // Equality shows the user map mirrors exactly the user's attributes, and the next line
        // shows writes are refused.
        request.getUser().setAttribute("name", "Ann");
        assertEquals(Collections.singletonMap("name", "Ann"), context.getPortletUserMap());
        assertReadOnly(context.getPortletUserMap());
    }

    @Test
    public void mapKeysAndEntries()
    {
        Map map = context.getRequestMap();
        map.put("k", "v");
        // get and put reject a null key, remove of null quietly returns null, and clear is refused
        // outright.
        assertThrows(NullPointerException.class, () -> map.get(null));
        assertThrows(NullPointerException.class, () -> map.put(null, "v"));
        assertNull(map.remove(null));
        assertThrows(UnsupportedOperationException.class, () -> map.clear());
        // Entries are immutable snapshots, so setValue cannot write through to the request.
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        assertThrows(UnsupportedOperationException.class, () -> entry.setValue("w"));
    }

    @Test
    public void encodeActionURL()
    {
        // With context path /ctx and servlet path /myportal, /ctx/myportal/view.jsp leaves
        // /view.jsp, which travels as the javax.servlet.include.path_info parameter of a portlet
        // action URL.
        assertEquals("/portal/p1_?action=com.ibm.faces.portlet.ACTION&javax.servlet.include.path_info=/view.jsp",
            context.encodeActionURL("/ctx/myportal/view.jsp"));
    }

    @Test
    public void encodeResourceURL()
    {
        // A mailto URL comes back unchanged, while a URL under /ctx/myportal becomes an action URL
        // with its query appended.
        assertEquals("mailto:a@b.c", context.encodeResourceURL("mailto:a@b.c"));
        assertEquals("/portal/p1_?action=com.ibm.faces.portlet.ACTION&javax.servlet.include.path_info=/edit.jsp&a=1&b=2",
            context.encodeResourceURL("/ctx/myportal/edit.jsp?a=1&b=2"));
        // A query parameter without '=' gets an empty value: b becomes b=.
        assertEquals("/portal/p1_?action=com.ibm.faces.portlet.ACTION&javax.servlet.include.path_info=/edit.jsp&a=1&b=",
            context.encodeResourceURL("/ctx/myportal/edit.jsp?a=1&b"));
        // A relative path is resolved against /ctx/pages/ and then passed to encodeURL, which adds
        // p1_.
        assertEquals("p1_/ctx/pages/img.gif", context.encodeResourceURL("img.gif"));
        // An absolute http URL, like a path under /ctx but outside /myportal, only goes through
        // encodeURL and keeps its query.
        assertEquals("p1_http://host/x.jsp", context.encodeResourceURL("http://host/x.jsp"));
        assertEquals("p1_/ctx/pages/style.css?v=2", context.encodeResourceURL("style.css?v=2"));
        assertEquals("p1_/ctx/img/a.gif?s=1", context.encodeResourceURL("/ctx/img/a.gif?s=1"));
    }

    @Test
    public void namespaceAndEncodeURL()
    {
        // encodeNamespace prefixes the response namespace, getNamespace returns it bare, and
        // encodeURL goes to TestResponse.
        assertEquals("p1_x", context.encodeNamespace("x"));
        assertEquals("p1_", context.getNamespace());
        assertEquals("p1_/a.gif", context.encodeURL("/a.gif"));
    }

    @Test
    public void dispatch() throws IOException
    {
        // The included path shows up on the response, where getIncludedUrl reads it back.
        context.dispatch("/view.jsp");
        assertEquals("/view.jsp", response.getIncludedUrl());
        assertThrows(NullPointerException.class, () -> context.dispatch(null));
        // An IOException from include passes through unchanged with message "io", while a
        // ServletException is wrapped in FacesException.
        assertEquals("io", assertThrows(IOException.class, () -> context.dispatch("/io")).getMessage());
        assertThrows(FacesException.class, () -> context.dispatch("/servlet"));
    }

    @Test
    public void redirect() throws IOException
    {
        // redirect marks the current FacesContext's response complete, so one is created first,
        // and release in finally keeps it from reaching the other tests.
        FacesContext facesContext = new FacesContextImpl(context, new LifecycleImpl());
        try
        {
            context.redirect("/next");
            assertEquals("/next", response.getRedirectedUrl());
            assertTrue(facesContext.getResponseComplete());
            // The IOException from a refused redirect comes out as FacesException, and a null
            // location comes out as NullPointerException.
            assertThrows(FacesException.class, () -> context.redirect("/fail"));
            assertThrows(NullPointerException.class, () -> context.redirect(null));
        }
        finally
        {
            facesContext.release();
        }
    }

    @Test
    public void log()
    {
        context.log("one");
        context.log("two", new Exception("cause"));
        // Each entry is the message, a space and the throwable: the one-argument call logs a null
        // throwable, and Exception's toString gives its class name and message.
        assertEquals(Arrays.asList(new String[] {"one null", "two java.lang.Exception: cause"}), logged);
    }

    @Test
    public void resources() throws IOException
    {
        // /web/a.txt is expected as a URL, a stream, a listed path and a real file on disk.
        assertNotNull(context.getResource("/web/a.txt"));
        assertEquals('h', context.getResourceAsStream("/web/a.txt").read());
        assertEquals(Collections.singleton("/web/a.txt"), context.getResourcePaths("/web/"));
        assertTrue(new File(context.getRealPath("/web/a.txt")).isFile());
    }

    @Test
    public void security()
    {
        // Principal has a single abstract method, so a lambda supplies getName; the principal and
        // the remote user get different names, so each getter is shown to read its own source.
        request.setUserPrincipal(() -> "ann");
        request.addUserRole("editor");
        request.setRemoteUser("bob");
        request.setAuthType("FORM");
        assertEquals("ann", context.getUserPrincipal().getName());
        assertTrue(context.isUserInRole("editor") && !context.isUserInRole("admin"));
        assertEquals("bob", context.getRemoteUser());
        assertEquals("FORM", context.getAuthType());
    }

    @Test
    public void locales()
    {
        // StandInRequest lists the added locale ahead of English, and the first in that list is
        // the request locale.
        request.addPreferredLocale(Locale.GERMAN);
        assertEquals(Locale.GERMAN, context.getRequestLocale());
        Iterator locales = context.getRequestLocales();
        assertEquals(Locale.GERMAN, locales.next());
        assertEquals(Locale.ENGLISH, locales.next());
    }

    @Test
    public void requestPaths()
    {
        // With no path info set, the context reports an empty string, not null.
        assertEquals("", context.getRequestPathInfo());
        request.setPathInfo("/info");
        assertEquals("/info", context.getRequestPathInfo());
        assertEquals("/ctx", context.getRequestContextPath());
        // /myportal is the servlet path segment that encodeActionURL strips from /ctx/myportal/...
        // URLs.
        assertEquals("/myportal", context.getRequestServletPath());
    }

    @Test
    public void setResponse()
    {
        // After setResponse, URL encoding uses the new response's namespace, p2_.
        context.setResponse(new TestResponse("p2_"));
        assertEquals("p2_/a.gif", context.encodeURL("/a.gif"));
    }
}
