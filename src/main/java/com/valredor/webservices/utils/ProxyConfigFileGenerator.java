/*
 * Gathers the proxy connection settings from a UtilParams into a Properties map with fixed key
 * names, and includes the real password.
 */
package com.valredor.webservices.utils;

import java.util.Properties;

public class ProxyConfigFileGenerator
{
    UtilParams up = null;

    public ProxyConfigFileGenerator(UtilParams up)
    {
        this.up = up;
    }


    /**
     * Properties is a Hashtable, so a null in any of these UtilParams fields makes put throw
     * NullPointerException.
     */
    public Properties getProxyConfigProperties()
        throws Exception
    {
        Properties props = new Properties();
        props.put("IORFileName", up.getAbsoluteIORFilePath());
        props.put("CWLDVersion", up.cxVersion);
        props.put("ICSName", up.InterchangeServer);
        props.put("UserName", up.user);
        props.put("PassWord", up.password);
        props.put("CollabName", up.collab);
        props.put("CollabPort", up.collabPort);
        props.put("MimeType", up.mimeType);

        return props;
    }



}
