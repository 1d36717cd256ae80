/*
 * Adapts the JSF ExternalContext contract onto the Jetspeed-style portlet API, so that JSF code
 * runs inside a portlet request. The constructor checks its inputs, captures the portlet context,
 * request and response, and always creates a portlet session. It builds the application, session
 * and request maps at once; the other maps are built on the first getter call and cached in
 * fields. setRequest swaps in a new request and drops the request-bound caches, so later getters
 * rebuild them against it. encodeActionURL and encodeResourceURL turn context-relative paths into
 * portlet action URIs that carry the target path under WPJSF_PATHINFO.
 */
package com.ibm.faces.context;

import com.sun.faces.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.FacesException;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.jetspeed.portlet.PortletConfig;
import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletURI;

/**
 * This is a wrapper class for delegating calls from the JSF framework to the underlying portlet API.
 */
public class WPPortletExternalContextImpl extends ExternalContext {

	/**
	 * Portlet objects captured by the constructor; request and response can later be replaced
	 * through setRequest and setResponse.
	 */
	private PortletConfig portletConfig 	= null;
   private PortletContext portletContext 	= null;
   private PortletRequest request			= null;
   private PortletSession session 			= null;
   private PortletResponse response = null;
   
   /**
    * Map views handed to JSF; all but the first three stay null until their getter first runs.
    */
   private WPApplicationMap applicationMap = null;
   private WPSessionMap sessionMap = null;
   private WPRequestMap requestMap = null;
   private WPRequestParameterMap requestParameterMap = null;
   private WPRequestParameterValuesMap requestParameterValuesMap = null;
   private WPRequestHeaderMap requestHeaderMap = null;
   private WPRequestHeaderValuesMap requestHeaderValuesMap = null;
   private WPRequestCookieMap cookieMap = null;
   private WPInitParameterMap initParameterMap = null;
   private WPConfigParameterMap configParameterMap = null;
   
   /**
    * Portlet-specific map views, built lazily; setRequest does not reset them.
    */
   private WPPortletDataMap         portletDataMap         = null;
   private WPPortletSettingsMap 		portletSettingsMap 		= null;
   private WPPortletApplicationSettingsMap portletApplicationSettingsMap = null;
   private WPPortletUserMap         portletUserMap         = null;
   
   /**
    * Parameter name under which both encode methods store the stripped target path in the
    * generated action URI.
    */
   public static final String WPJSF_PATHINFO = "javax.servlet.include.path_info"; 
   /**
    * Action name added to every action URI these encode methods build.
    */
   public static final String WPJSF_ACTION = "com.ibm.faces.portlet.ACTION"; 
   
   public WPPortletExternalContextImpl(PortletConfig portletConfig,
   												PortletRequest portletRequest,
   												PortletResponse portletResponse)
   {
      // Either missing argument is reported as a FacesException with the standard
      // construction-error message, not as the original exception.
      try 
      {
            Util.parameterNonNull(portletConfig);
            Util.parameterNonNull(portletRequest);
        }
        catch (Exception e)
        {
            throw new FacesException(Util.getExceptionMessageString(
                "com.sun.faces.FACES_CONTEXT_CONSTRUCTION_ERROR"));
        }
      this.portletConfig = portletConfig;
      // The portlet context is taken from the config, so the application map and init parameters
      // come from the config's context.
      this.portletContext = this.portletConfig.getContext();
      this.request = portletRequest;
      this.response = portletResponse;
      // Passing true creates a session if none exists, so the session field is set from
      // construction on.
      this.session = this.request.getPortletSession(true);
      
      applicationMap = new WPApplicationMap(this.portletContext);
      sessionMap = new WPSessionMap(this.session);
      requestMap = new WPRequestMap(this.request);
   }	
   /**
     * @see javax.faces.context.ExternalContext#getSession(boolean)
    */
   public Object getSession(boolean create)
   {
   	// The create flag is not consulted; once a session is held it is returned as is, and otherwise
   	// the request is asked without creating one.
   	if (this.session != null)
   	{
   		return this.session;
   	}
   	else
   	{
    	   PortletSession psession = null;
   		if (this.request != null)
   		{
   			psession = this.request.getPortletSession(false);
        }
      	return psession;
    	}
   }
	
	public PortletConfig getPortletConfig() 
	{
		return this.portletConfig;
	}
	
   /**
     * @see javax.faces.context.ExternalContext#getContext()
    */
   public Object getContext() 
   {
       return this.portletContext;
   }
	
   /**
     * @see javax.faces.context.ExternalContext#getRequest()
    */
   public Object getRequest() 
   {
       return this.request;
   }
	
   /**
     * @see javax.faces.context.ExternalContext#getResponse()
    */
   public Object getResponse() 
   {
       return this.response;
   }
	
   /**
     * @see javax.faces.context.ExternalContext#getApplicationMap()
    */
   public Map getApplicationMap() 
   {
       return this.applicationMap;
   }
	
   /**
     * @see javax.faces.context.ExternalContext#getSessionMap()
    */
   public Map getSessionMap() 
   {
       return this.sessionMap;
   }
	
   /**
     * @see javax.faces.context.ExternalContext#getRequestMap()
    */
   public Map getRequestMap() 
   {
       return this.requestMap;
   }	
	
   /**
     * @see javax.faces.context.ExternalContext#getRequestHeaderMap()
     */
   public Map getRequestHeaderMap()
   {
   	if (this.requestHeaderMap == null)
   	{
       	this.requestHeaderMap = new WPRequestHeaderMap(this.request);
    	}
    	return this.requestHeaderMap;
   }
	
   /**
     * @see javax.faces.context.ExternalContext#getRequestHeaderValuesMap()
     */
   public Map getRequestHeaderValuesMap()
   {
   	if (this.requestHeaderValuesMap == null)
      {
      	this.requestHeaderValuesMap = new WPRequestHeaderValuesMap(this.request);
      }
      return this.requestHeaderValuesMap;
   }
	
	/**
	 * Lazily built from the current request and cached; setRequest clears it so it tracks a
	 * replaced request.
	 */
	public Map getRequestCookieMap()
	{
		if (this.cookieMap == null)
		{
			this.cookieMap = new WPRequestCookieMap(this.request);
		}
		return this.cookieMap;
	 }

	/**
	 * Built from both the context and the config, matching getInitParameter, which checks the
	 * context first and then the config.
	 */
	public Map getInitParameterMap()
	{
		if (this.initParameterMap == null)
		{
			this.initParameterMap = new WPInitParameterMap(this.portletContext,this.portletConfig);
		}
		return this.initParameterMap;
	}

   /**
     * @see javax.faces.context.ExternalContext#getRequestParameterMap()
     */
   public Map getRequestParameterMap()
   {
   	if (this.requestParameterMap == null)
      {
      	this.requestParameterMap = new WPRequestParameterMap(this.request);
      }
      return this.requestParameterMap;
   }
	
   /**
     * @see javax.faces.context.ExternalContext#getRequestParameterValuesMap()
     */
   public Map getRequestParameterValuesMap()
   {
   	if (this.requestParameterValuesMap == null)
      {
          this.requestParameterValuesMap = new WPRequestParameterValuesMap(this.request);
      }
      return this.requestParameterValuesMap;
   }
	
	/**
	 * Built from the portlet config only and never reset, since the config does not change after
	 * construction.
	 */
	public Map getConfigParameterMap()
	{
		if (this.configParameterMap == null)
		{
			this.configParameterMap = new WPConfigParameterMap(this.portletConfig);
		}
		return this.configParameterMap;
	}
	
	public Map getPortletDataMap()
	{
		if (portletDataMap == null)
		{
			// Wraps the request's portlet data as seen on the first call; later calls reuse this
			// map even after setRequest.
			portletDataMap = new WPPortletDataMap(request.getData());
		}
		return portletDataMap;
	}
	
	public Map getPortletSettingsMap()
	{	
    	if (this.portletSettingsMap == null)
		{
        	this.portletSettingsMap = new WPPortletSettingsMap(this.request.getPortletSettings());
		}
		return this.portletSettingsMap;
	}
	
	public Map getPortletApplicationSettingsMap()
	{	
    	if (this.portletApplicationSettingsMap == null)
		{
			// Reaches the application settings through the portlet settings of the request current
			// at first call.
			this.portletApplicationSettingsMap = new WPPortletApplicationSettingsMap(this.request.getPortletSettings().getApplicationSettings());
		}
		return this.portletApplicationSettingsMap;
	}
	
	public Map getPortletUserMap() 
	 {
	  if (portletUserMap == null)
	  {
	   // Wraps the request's user on first call and is then reused.
	   portletUserMap = new WPPortletUserMap(request.getUser());
	  }
	  return portletUserMap;
	 }
	
   /**
    * Adapts an Enumeration to Iterator, reading each element on demand; remove is not supported,
    * so callers get a read-only view.
    */
   class EnumerationIterator implements Iterator
   {
   	private Enumeration enumeration;
   	public EnumerationIterator(Enumeration e)
   	{
   		this.enumeration = e;
   	}
   	
   	public boolean hasNext()
   	{
   		return enumeration.hasMoreElements();
   	}
   	
   	public Object next()
   	{
   		return enumeration.nextElement();
   	}
   	
   	public void remove()
   	{
   		throw new UnsupportedOperationException();
   	}   	  
   }

   
	/**
	 * Returns a fresh iterator on each call, so each call starts over the parameter names.
	 */
	public Iterator getRequestParameterNames()
	{
		return new EnumerationIterator(this.request.getParameterNames());
	}
   
   
	/**
	 * Same read-only Enumeration adapter as EnumerationIterator, used for the request locales.
	 */
	private class LocalesIterator implements Iterator
	{
	   private Enumeration locales;

	   	public LocalesIterator(Enumeration locales)
	   	{
	   		this.locales = locales;
	  	}

	   	public boolean hasNext()
	   	{
	   		return locales.hasMoreElements();
	   	}
	   	
	   	public Object next()
	   	{
	   		return locales.nextElement();
	   	}
	   	
	   	public void remove()
	   	{
	   		throw new UnsupportedOperationException();
	   	}
	}
   
	/**
     * <p>The Locale to be used for the response.</p>
     * @see PortletRequest#getLocale()
    */
   public Locale getRequestLocale()
   {
       return this.request.getLocale();
   }



   /**
     * <p>The Locales to be used for the response.</p>
     * @see PortletRequest#getLocales()
    */
   public Iterator getRequestLocales()
   {
       return new LocalesIterator(this.request.getLocales());
   }



   /**
     *  @see PortletContext#getRealPath(java.lang.String)
    */
   public String getRealPath(String servletPath)
   {
       return this.portletContext.getRealPath(servletPath);
   }
   	
   /**
     * @see javax.faces.context.ExternalContext#getRequestPathInfo()
    */
   public String getRequestPathInfo()
   {
       // Requires the portlet request to also be an HttpServletRequest; a null path info is
       // returned as an empty string.
       String pathInfo = ((HttpServletRequest) this.request).getPathInfo();

       return ((pathInfo == null) ? "" : pathInfo);
   }

   /**
     * @see javax.servlet.http.HttpServletRequest#getCookies()
    */
    public Cookie[] getRequestCookies()
    {
       return ((HttpServletRequest) this.request).getCookies();
    }
   /**
     * @see javax.faces.context.ExternalContext#getRequestContextPath()
    */
   public String getRequestContextPath()
   {
       return ((HttpServletRequest) this.request).getContextPath();
   }

   /**
     * @see javax.faces.context.ExternalContext#getRequestServletPath()
    */
   public String getRequestServletPath()
   {
       // Fixed value, not read from the request; both encode methods strip this prefix from URLs
       // that start with it.
       return "/myportal";
   }
	
   /**
     * @see javax.faces.context.ExternalContext#getInitParameter(java.lang.String)
    */
   public String getInitParameter(String name)
   {
       // A null name fails fast with a NullPointerException instead of being passed to the
       // context.
       if (name == null)
       {
           throw new NullPointerException(
               "Parameter name is null");
       }
       // Context-wide parameters win; for example, if both the context and the portlet config
       // define "x", the context value is returned.
       String initParam = this.portletContext.getInitParameter(name);
       if (initParam == null)
       {
           initParam = this.portletConfig.getInitParameter(name);
       }
       return initParam;
   }
	
   public Set getResourcePaths(String path)
   {
       return this.portletContext.getResourcePaths(path);
   }
	
   public InputStream getResourceAsStream(String path)
   {
       return this.portletContext.getResourceAsStream(path);
   }
	
   public URL getResource(String path)
   {
       // A MalformedURLException is swallowed, so a bad path yields null, the same as a missing
       // resource.
       URL url = null;
        try
        {
            url = this.portletContext.getResource(path);
        }
        catch (MalformedURLException mfe) { }
        return url;
   }
	
   /**
    * Turns a JSF view path into a portlet action URI; for context path "/app",
    * "/app/myportal/page.jsp" becomes "/page.jsp" and is sent as the WPJSF_PATHINFO parameter of a
    * new action URI.
    */
   public String encodeActionURL(String url)
   {
   	
      	// strip off the context path
		if (url.startsWith(this.getRequestContextPath()))
		{
			// The context path is stripped first, so the servlet-path check on the next step sees
			// the remainder.
			url = url.substring(this.getRequestContextPath().length());
		}
      	// strip off the servlet path
		if (url.startsWith(this.getRequestServletPath()))
      {
         url = url.substring(this.getRequestServletPath().length());
      }
      
      PortletURI actionURL = this.response.createURI();
      actionURL.addAction(WPJSF_ACTION);
      if (url != null)
      	actionURL.addParameter(WPJSF_PATHINFO,url);
      return actionURL.toString();
   }
	
   
   /**
    * URLs with a non-http scheme are returned unchanged; URLs without "//" are split at their
    * query; ".jsp" targets become action URIs; other relative paths are resolved against the
    * including request URI before the response encodes them.
    */
   public String encodeResourceURL(String url)
   {
      // if there is a protocol, and it's not http, just return the URL
   	
   	String protocol = getURLProtocol(url);
      // "mailto:x" returns unchanged, while "https:" passes because it starts with "http"; a URL
      // with no scheme gives a null protocol and continues.
      if ( protocol != null && !protocol.startsWith("http"))
        {
            return url;
        }
     
      // URLs with an intended host skip the servlet handling
      if (url.indexOf("//") == -1)
      {
      // if the URL is something like foo.jsp, then it really is a reference to a servlet
      String param = null;
      // The query is split only when '?' is past index 0, so a URL starting with '?' keeps it in
      // the path.
      int queryStart = url.indexOf('?');
      if (queryStart>0)
      {
         param = url.substring(queryStart+1);
         url = url.substring(0,queryStart);
      }
      
      // A JSP is reached through an action URI rather than directly, so it is rendered within the
      // portlet lifecycle.
      if (url.endsWith(".jsp"))
      {
			if (url.startsWith(this.getRequestContextPath()))
			{
				url = url.substring(this.getRequestContextPath().length());
			}
	     	// strip off the servlet path
			if (url.startsWith(this.getRequestServletPath()))
	      {
	         url = url.substring(this.getRequestServletPath().length());
	      }
	      
	      PortletURI actionURL = this.response.createURI();
	      actionURL.addAction(WPJSF_ACTION);
	      if (url != null)
	      	actionURL.addParameter(WPJSF_PATHINFO,url);
         if (param != null)
         {
            // Query parameters are copied only when "=" appears after the first character;
            // otherwise the query is dropped from the action URI.
            if (param.indexOf("=") > 0)
            {
	            int pos1 = 0;
               int pos2 = 0;
	            String name = null;
               String value = null;
               // Walks name=value pairs; for "x=1&y=2" the first pass gives x and "1" with pos1
               // moved to 4, the second gives y and "2", and pos1 becomes -1, ending the loop.
               while (pos1 > -1) 
               {
               	pos2 = param.indexOf("=", pos1);
               	int pairEnd = param.indexOf("&", pos1);
               	if (pos2 == -1 || (pairEnd > -1 && pairEnd < pos2))
               	{
               		// A parameter with no "=", as "b" in "a=1&b", gets an empty value.
               		pos2 = (pairEnd == -1) ? param.length() : pairEnd;
               		param = param.substring(0, pos2) + "=" + param.substring(pos2);
               	}
	            	name = param.substring(pos1, pos2);
	            	// The next "&" is searched from the "=" onward, so a value cannot contain "&".
	            	pos1 = param.indexOf("&", pos2);
	            	if (pos1 == -1)
               	{
               		value = param.substring(pos2+1);
               	}
               	else
               	{
               		value = param.substring(pos2+1,pos1);
               		pos1++;
               	}
               	actionURL.addParameter(name, value);
               }
            }
         }
	      return actionURL.toString();
      }
      // Any other resource keeps its query.
      if (param != null)
      {
         // The query split off earlier is reattached so non-JSP resources keep their parameters.
         url = url + "?" + param;
      }
      }
     
      // A relative path is one with no leading "/" and no ":"; for an include request URI
      // "/app/faces/page.jsp", "img/a.gif" becomes "/app/faces/img/a.gif".
      if ( !url.startsWith("/") && url.indexOf(':') == -1 )
      {
        // relative URL, resolve it against the URI of the including request
    	String path =	(String) this.request.getAttribute("javax.servlet.include.request_uri");
        int lastSlash = path.lastIndexOf("/");
        
        url = path.substring(0, lastSlash + 1) + url;
      }

      // Every path that reaches here, absolute or resolved, goes through the portlet response's
      // URL encoding.
      return response.encodeURL(url);
   }

   
   public String encodeNamespace (String aValue) {
		// Delegates to the portlet response, which prefixes the value with this portlet's
		// namespace.
		return response.encodeNamespace(aValue);
	}

	public String getNamespace () {
		return encodeNamespace("");
	}
   
   public String encodeURL(String url)
   {
   	return response.encodeURL(url);
   }
 
    /**
     * @see javax.faces.context.ExternalContext#dispatch(java.lang.String)
     */
    public void dispatch(String requestURI)
        throws IOException, FacesException
    {
        try
        {
            // A null URI is reported as a plain NullPointerException, not as a FacesException.
            Util.parameterNonNull(requestURI);
        }
        catch (Exception e)
        {
            throw new NullPointerException();
        }
        try
        {
            // The target is included into the portlet response, not forwarded, so output is
            // appended to the portlet's markup.
            this.portletContext.include(requestURI, this.request, this.response);
        }
        catch (IOException ioe)
        {
            // Only the message of the IOException is carried into the new exception.
            throw new IOException(ioe.getMessage());
        }
        catch (ServletException se)
        {
            // Servlet failures surface to JSF as a FacesException carrying the original message.
            throw new FacesException(se.getMessage());
        }
    }
  
	/**
     * @see javax.faces.context.ExternalContext#log(java.lang.String message)
     */
    public void log(String message)
    {
        this.portletContext.log(message);
    }



    /**
     * @see javax.faces.context.ExternalContext#log(java.lang.String message, java.lang.Throwable throwable)
     */
    public void log(String message, Throwable throwable)
    {
        this.portletContext.log(message, throwable);
    }



   /**
     * Get the authenticated user making this request.
     *
     * @return A <code>java.security.Principal</code> instance that
     * contains the name of the user.  If the user has
     * not been authenticated, the method returns <code>null</code>.
     *
     * @see javax.servlet.http.HttpServletRequest#getUserPrincipal()
     */
    public Principal getUserPrincipal()
    {
        // Like the other security accessors below, this casts the portlet request to
        // HttpServletRequest and delegates to it.
        return ((HttpServletRequest) this.request).getUserPrincipal();
    }



    /**
     * Return a boolean indicating whether the authenticated user is included in the specified
     * logical <em>role</em>.  If the user has not been authenticated,
     * the method returns false.
     *
     * @param role A String specifying the name of the role
     *
     * @see javax.servlet.http.HttpServletRequest#isUserInRole(java.lang.String)
     */
    public boolean isUserInRole(String role)
    {
        return ((HttpServletRequest) this.request).isUserInRole(role);
    }




    /**
     * Return the login of the user making this request.  Return
     * <code>null</code> if the user has not been authenticated.
     *
     * @see javax.servlet.http.HttpServletRequest#getRemoteUser()
     */
    public String getRemoteUser()
    {
        return ((HttpServletRequest) this.request).getRemoteUser();
    }


    /**
     * Return the name of the authentication scheme used to protect
     * the servlet.
     *
     * @see javax.servlet.http.HttpServletRequest#getAuthType()
     */
    public String getAuthType()
    {
        return ((HttpServletRequest) this.request).getAuthType();
    }




    /**
     * @see javax.faces.context.ExternalContext#redirect(java.lang.String)
     */
    public void redirect(String requestURI)
        throws IOException
    {
      if (requestURI == null)
      {
            throw new NullPointerException();
      }
   	  // Any failure from sendRedirect, checked or not, is wrapped in a FacesException.
   	  try {
         response.sendRedirect(requestURI);
      } catch (Exception e) {
      	throw new FacesException(e);
      }
      // After a successful redirect the JSF lifecycle is told the response is complete, so no view
      // is rendered.
      FacesContext.getCurrentInstance().responseComplete();
    }
    
    public void setResponse(PortletResponse aResponse)
    {
    	this.response = aResponse;
    }
    
    public void setRequest(PortletRequest aRequest)
    {
    	this.request = aRequest;
    	// The request map is rebuilt at once because getRequestMap has no lazy creation and would
    	// otherwise return a map bound to the old request.
    	requestMap = new WPRequestMap(this.request);
    	// Clearing these caches makes each lazy getter rebuild its map from the new request on its
    	// next call.
    	requestParameterMap = null;
    	requestParameterValuesMap = null;
    	requestHeaderMap = null;
    	requestHeaderValuesMap = null;
    	cookieMap = null;
    	
    }
    
    public String getURLProtocol(String url)
    {
        StringBuffer protocol = new StringBuffer();
        char[] urlChars = url.toCharArray(); 
        int cnt = urlChars.length;
        for(int i = 0; i < cnt; i++)
        {
            if(urlChars[i] ==  ':')
            return protocol.toString();
            if(!Character.isLetter(urlChars[i]))
            return null;
            protocol.append(urlChars[i]);
        }

        return null;
    }
}
