/*
 * Runs the external context once outside a portal. It builds a StandInContext, config, request and
 * response and wraps them in a WPPortletExternalContextImpl. It then registers a render-kit
 * factory and creates a FacesContextImpl over that context. Finally it prints the parameter map,
 * two encoded URLs, a saved portlet setting and the included path, and releases the FacesContext.
 */
package com.ibm.faces.context;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;

import stubs.portal.StandInConfig;
import stubs.portal.StandInContext;
import stubs.portal.StandInRequest;
import stubs.portal.StandInResponse;

import com.sun.faces.context.FacesContextImpl;
import com.sun.faces.lifecycle.LifecycleImpl;

/**
 * The library's short example: does the portal's part for one request on the stand-in portal,
 * with the request parameters given as name=value arguments, and prints what JSF would get.
 */
public class Example 
{
    public static void main(String[] args) throws Exception 
    {
        StandInContext portletContext = new StandInContext();
        StandInConfig config = new StandInConfig(portletContext);
        StandInRequest request = new StandInRequest(portletContext);
        request.setContextPath("/ctx");
        for(int i = 0; i < args.length; i++) 
        {
            // Each argument splits at its first '=', so p=1=2 gives name p and value 1=2; an
            // argument without '=' makes indexOf return -1, and substring throws
            // StringIndexOutOfBoundsException.
            int equals = args[i].indexOf('=');
            request.addParameter(args[i].substring(0, equals), args[i].substring(equals + 1));
        }
        // p1_ is the namespace that the encoded URLs printed below carry.
        StandInResponse response = new StandInResponse("p1_");

        WPPortletExternalContextImpl context = new WPPortletExternalContextImpl(config, request, response);
        FactoryFinder.setFactory(FactoryFinder.RENDER_KIT_FACTORY, "com.sun.faces.renderkit.RenderKitFactoryImpl");
        FacesContext facesContext = new FacesContextImpl(context, new LifecycleImpl());

        System.out.println("request parameters: " + context.getRequestParameterMap());
        System.out.println("action URL: " + context.encodeActionURL("/ctx/myportal/view.jsp"));
        // This path lies under /ctx/myportal, so it becomes an action URL with path info /edit.jsp
        // and with id=7 and mode=edit appended.
        System.out.println("resource URL: " + context.encodeResourceURL("/ctx/myportal/edit.jsp?id=7&mode=edit"));
        context.getPortletSettingsMap().put("color", "blue");
        System.out.println("portlet setting color: " + context.getPortletSettingsMap().get("color"));
        context.dispatch("/view.jsp");
        System.out.println("included: " + response.getIncludedUrl());
        facesContext.release();
    }
}
