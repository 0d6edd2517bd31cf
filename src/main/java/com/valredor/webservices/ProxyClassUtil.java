/*
 * Static helpers for SOAP service code built on an Apache SOAP request context. They locate a
 * config file named by a servlet init parameter, read the content type or the full text of the
 * request's first body part, and set the response's root part. Checked I/O and mail exceptions are
 * rethrown as SOAPException: reads raise a server fault, while setting the response raises a
 * client fault.
 */
package com.valredor.webservices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.mail.internet.MimeBodyPart;
import javax.servlet.http.HttpServlet;

import org.apache.soap.Constants;
import org.apache.soap.SOAPException;
import org.apache.soap.rpc.SOAPContext;

public class ProxyClassUtil 
{

  /**
   * Treats the init parameter as relative to the web application root. For example, root
   * "/srv/app/" and parameter "conf/ws.properties" give the absolute "/srv/app/conf/ws.properties"
   * when that file exists. Otherwise it returns the parameter unchanged, or null when the
   * parameter is not set.
   */
  public static String getConfigFilePath(
			     SOAPContext ctx,
			     String      configKey)
  {	
    HttpServlet httpServlet = (HttpServlet)ctx.getProperty (
			   Constants.BAG_HTTPSERVLET);	
    String configFile = httpServlet.getInitParameter(configKey);
    String dirPath = httpServlet.getServletContext().getRealPath("/");
    if (configFile != null)
    {
      try
      {
        File file = new File(dirPath + configFile);
        if (file.exists())
          return file.getAbsolutePath(); 
      }
      catch (SecurityException se)
      {
        // fall back to the init parameter as given
      }
    }
    return configFile;
  }

  // -------------------------------------------------------------------------
  public static String getSOAPReqContentType (
			         SOAPContext ctx) 
			         throws SOAPException
  {
    try
    {
      // Only the first body part, index 0, is examined.
      MimeBodyPart part = ctx.getBodyPart(0);
      // Note: part can be null if there is no body part
      if (part == null)
        return null;
      else
        return part.getDataHandler().getContentType();
    }
    catch (javax.mail.MessagingException e)
    {
      throw new SOAPException(
		   Constants.FAULT_CODE_SERVER, e.getMessage());

    }
  }

  // -------------------------------------------------------------------------
  public static String getSOAPReqMessage (
			         SOAPContext ctx) 
			         throws SOAPException
  {
    String returnStr = "";
    try
    {
      InputStream  rootStream = 
		  ctx.getBodyPart(0).getDataHandler().getInputStream();

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte [] buffer = new byte[512];

      int rc;
      // Copies in 512-byte chunks until read reports no more data; toString() below decodes the
      // bytes with the platform default charset.
      while ((rc = rootStream.read(buffer)) > 0)
      {
        bytes.write(buffer, 0, rc);
      }
      returnStr = bytes.toString();
      return returnStr;
    }
    catch (java.io.IOException e)
    {
      throw new SOAPException(
		   Constants.FAULT_CODE_SERVER, e.getMessage());
    }
    catch (javax.mail.MessagingException  e)
    {
      throw new SOAPException(
		   Constants.FAULT_CODE_SERVER, e.getMessage());
    }
  }

  // -------------------------------------------------------------------------
  public static void setResponse (SOAPContext ctx,
				  String contentID,
				  String data)
			         throws SOAPException
  {
    try
    {
      // The data becomes the root part of the response, keyed by the given content ID.
      ctx.setRootPart(contentID, data);
    }
    catch (java.io.IOException e)
    {
      throw new SOAPException(
	Constants.FAULT_CODE_CLIENT, e.getMessage());
    }
    catch (javax.mail.MessagingException  e)
    {
      throw new SOAPException(
	Constants.FAULT_CODE_CLIENT, e.getMessage());
    }
  }

}
