/*
 * Stand-in for the adapter framework's com.valredor.DataHandlers.DataHandler (not
 * obtainable). A handler is found for a mime type through the data handler
 * meta-object (the connector property DataHandlerConfigMO): the attribute named
 * after the mime type holds the handler's class name as its default value.
 */
package com.valredor.DataHandlers;

import AppSide_Connector.JavaConnectorUtil;

import CxCommon.BusinessObjectInterface;

public abstract class DataHandler {

    private static String configMOName;

    /** prefixed to the reply's element names to get BO names, cut from BO names to get element names */
    protected String boPrefix = "";

    public static void setConfigMOName(String name) {
        configMOName = name;
    }

    public static DataHandler createHandler(String className, String mimeType, String boPrefix) throws Exception {
        if (className == null) {
            if (configMOName == null) {
                throw new Exception("No data handler meta-object (DataHandlerConfigMO) set for mime type " + mimeType);
            }
            BusinessObjectInterface mo = JavaConnectorUtil.createBusinessObject(configMOName);
            JavaConnectorUtil.initAndValidateAttributes(mo);
            className = (String) mo.getAttrValue(mimeType);
        }
        DataHandler handler = (DataHandler) Class.forName(className).getDeclaredConstructor().newInstance();
        handler.boPrefix = boPrefix == null ? "" : boPrefix;
        return handler;
    }

    public abstract String getStringFromBO(BusinessObjectInterface bo, Object config) throws Exception;

    public abstract BusinessObjectInterface getBO(String message, Object config) throws Exception;
}
