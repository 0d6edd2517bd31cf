/*
 * Keeps per-connection settings in a key-value table and gives subclasses helpers to read them as
 * int or boolean with defaults, strip parameters from a MIME type and write a signature length
 * block; subclasses supply getContent. writeDigitalCertificate reads UseDigitalSignature through
 * readBoolProperty, so that setting must be stored with setProperty before it runs.
 */
package com.valredor.connectors.utils.ProtocolHandlers;

import AppSide_Connector.JavaConnectorUtil;

import com.sun.mail.util.BASE64EncoderStream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public abstract class CWURLConnection
  extends URLConnection
{
  /**
   * Hashtable rejects null keys and values, so setProperty with either one null throws
   * NullPointerException.
   */
  Hashtable properties = new Hashtable();

  public CWURLConnection(URL url)
  {
    super(url);
  }

  public abstract Object getContent(Object input, String handlerCfgName, String uri)
    throws IOException;

  public void setProperty(Object key, Object value)
  {
    this.properties.put(key, value);
  }

  public Object getProperty(Object key)
  {
    return this.properties.get(key);
  }

  /**
   * Cuts at the earliest of ';', ':', space or '|': for "text/xml; charset=utf-8" the ';' at 8
   * beats the space at 9, giving "text/xml".
   */
  public String trimMimeType(String mime)
  {
    if (mime == null)
    {
      return mime;
    }
    int index = -1;
    char[] checklist = { ';', ':', ' ', '|' };

    for (int counter = 0; counter < checklist.length; counter++)
    {
      int pos = mime.indexOf(checklist[counter]);
      // Skips separators that are absent or not earlier than the best position found so far.
      if ((pos <= -1) || ((pos >= index) && (index != -1)))
        continue;
      index = pos;
    }

    if (index > -1)
    {
      return mime.substring(0, index);
    }
    return mime;
  }

  /**
   * An Integer is used as is and a String is parsed; null, other types or unparsable text such as
   * "abc" give the default.
   */
  protected int readIntProperty(String propertyName, int propertyDefault)
  {
    int value = propertyDefault;
    try
    {
      Object v = getProperty(propertyName);
      if (v instanceof Integer)
        value = ((Integer)v).intValue();
      else if (v instanceof String)
        value = Integer.parseInt((String)v);
    }
    catch (Exception e)
    {
      value = propertyDefault;
    }
    finally
    {
      // any failure falls back to the value read so far
      return value;
    }
  }

  protected boolean readBoolProperty(String propertyName, boolean propertyDefault)
  {
    boolean value = propertyDefault;
    try
    {
      Object v = getProperty(propertyName);
      if (v instanceof Boolean)
        value = ((Boolean)v).booleanValue();
      else if (v instanceof String)
        value = Boolean.valueOf((String)v).booleanValue();
    }
    catch (Exception e)
    {
      value = propertyDefault;
    }
    finally
    {
      // any failure falls back to the value read so far
      return value;
    }
  }

  protected void writeDigitalCertificate(OutputStream os, boolean isMime) throws IOException
  {
    boolean sign = readBoolProperty("UseDigitalSignature", false);
    if (sign)
    {
      DataOutputStream dos;
      if (isMime)
      {
        // In MIME mode the zero length goes out Base64-encoded.
        dos = new DataOutputStream(new BASE64EncoderStream(os));
      }
      else
      {
        dos = new DataOutputStream(os);
      }
      if (JavaConnectorUtil.isTraceEnabled(4))
      {
        JavaConnectorUtil.traceWrite(4, "async.http.Handler:: not using Digital Signature.  Sig. length is ZERO");
      }
      // Writes four zero bytes, a zero signature length, whenever signing is requested.
      dos.writeInt(0);
      dos.flush();
    }
  }
}
