/*
 * Reads the connector's configuration once in init: it sets JVM-wide proxy, HTTPS debug and
 * protocol-handler system properties, registers the listed security providers, and builds one
 * template business object for each name to poll. getBOHandlerForBO creates a single XMLBOHandler
 * on first use and returns it for every business object name. pollForEvents clones each template,
 * fills it through that handler, and passes populated response children to processEvents.
 * processEvents passes their object-valued children to sendEventObjects, which stamps a default
 * verb on each grandchild and hands it to postObject. postObject either delivers the object to the
 * broker when it is subscribed or appends its dump to an archive file, and pollForEvents needs
 * both mPollObjects and mBOHandler set before it runs.
 */
package com.valredor.connectors.XML;

import AppSide_Connector.BOHandlerBase;
import AppSide_Connector.JavaConnectorUtil;

import CxCommon.BusinessObjectInterface;
import CxCommon.CxObjectContainerInterface;
import CxCommon.Exceptions.BusObjInvalidVerbException;
import CxCommon.Exceptions.BusObjSpecNameNotFoundException;
import CxCommon.Exceptions.CxObjectInvalidAttrException;
import CxCommon.Exceptions.CxObjectNoSuchAttributeException;
import CxCommon.ReturnStatusDescriptor;

import com.valredor.DataHandlers.DataHandler;
import com.valredor.cwconnectorapi.CWConnectorAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ConnectorAgent extends CWConnectorAgent {

    // since the line separator is not the same beween OS, we retrieve one
    // appropriate for the current platform
    private static String   newline     = System.getProperty("line.separator");

    /**
     * Stays null until the first getBOHandlerForBO call, then is shared by every business object
     * and by pollForEvents.
     */
    private BOHandlerBase   mBOHandler  = null;
  
    private String          connectorName = "";
    private String          mArchiveDir = "";
    private String          mArchiveFileExt = "";
    /**
     * Parsed with the Boolean(String) constructor, so only "true" in any letter case gives true,
     * and a missing property gives false.
     */
    private boolean         useCaches = false;
    private boolean         mBusObjResponse = true;
    /**
     * The boxed values below are set in init and passed unchanged to the XMLBOHandler constructor.
     */
    private Boolean         mUseBase64;
    private Integer         mMaxRetries;    
    /**
     * Maps each trimmed polling business object name to its template object; it stays null when
     * the agent is not capable of polling, because buildPollObjects is then never called.
     */
    private Hashtable       mPollObjects = null;

    /**
     * Whenever the connector is instantiated, this method is called. It should
     * contain any initializing code for the connector that needs to be done
     * before the connector can perform any processing.
     *
     * @return	0 if the operation was successful,
     *		-1 otherwise.
     */
    public int init() {
        // Collects the text of any exception; the finally block treats an empty string as success
        // and anything else as failure.
        String errorMsg = "";
        // -1 marks "no usable port"; later only values above -1 are copied into system properties.
        int httpProxyPort = -1;
        int httpsProxyPort = -1;
        try {
            connectorName = JavaConnectorUtil.getConfigProp("ConnectorName");              
            
            JavaConnectorUtil.traceWrite(1, "Initializing Connector: " + connectorName);
            this.useCaches = (new Boolean(JavaConnectorUtil.getConfigProp("UseCaches"))).booleanValue();
            
            String returnResponse = JavaConnectorUtil.getConfigProp("ReturnBusObjResponse");
            if (returnResponse != null)  {
                this.mBusObjResponse = (new Boolean(returnResponse)).booleanValue();
            } else {
                JavaConnectorUtil.logMsg("Property 'ReturnBusObjResponse' not found, using default value of 'true'", 1);
                this.mBusObjResponse = true;
            }
            
            String b64EncodingVal = JavaConnectorUtil.getConfigProp("UseBase64Encoding");
            if (b64EncodingVal != null) {
                this.mUseBase64 = new Boolean(b64EncodingVal);
            } else {
                this.mUseBase64 = new Boolean(false);
                JavaConnectorUtil.logMsg("Property 'UseBase64Encoding' not found, using default value of 'false'", 1);
            }
            
            String maxRetries = JavaConnectorUtil.getConfigProp("MaxNumRetries");
            if (maxRetries == null) {
                JavaConnectorUtil.logMsg("Property 'MaxNumRetries' not found, using default value 0", 1);
                this.mMaxRetries = new Integer(0);
            } else {
                try {
                    // For example "3" gives 3, while "three" throws NumberFormatException and
                    // falls back to 0.
                    this.mMaxRetries = new Integer(maxRetries);
                } catch (NumberFormatException nfe) {
                    JavaConnectorUtil.logMsg("ConnectorProperty 'MaxNumRetries' must be an integer value.\nPlease check the connector settings, defaulting 'MaxNumRetries' to 0", 1);
                    this.mMaxRetries = new Integer(0);
                }
            }
                
            //
            //Get the http proxy host
            String httpProxyHost = JavaConnectorUtil.getConfigProp("HttpProxyHost");
            JavaConnectorUtil.traceWrite(1, connectorName
                                        + " configuration property " + "HttpProxyHost:" + httpProxyHost);
        
            //Get the http proxy port
            String httpProxyPortStr = JavaConnectorUtil.getConfigProp("HttpProxyPort");
            JavaConnectorUtil.traceWrite(1, connectorName
                                        + " configuration property " + "HttpProxyPort:" + httpProxyPortStr);
            // A missing or empty value keeps -1; "-8080" parses but is rejected by the negative
            // check in the same catch, so -1 is kept and http.proxyPort is left unset.
            if (httpProxyPortStr != null && !httpProxyPortStr.equals("")) {
                try {
                    httpProxyPort = Integer.parseInt(httpProxyPortStr);
                    if (httpProxyPort < 0) {
                        throw new NumberFormatException("Negative port number");
                    }
                } catch (NumberFormatException nEx) {
                    JavaConnectorUtil.logMsg("Connector Propery 'HttpProxyPort' has incorrect value ["
                                             + httpProxyPortStr
                                             + "]. Exception occured is [ "
                                             + nEx.toString()
                                             + "].  Not using this property");
                    httpProxyPort = -1;
                }
            
            }
        
        
            //Get the https proxy host
            String httpsProxyHost = JavaConnectorUtil.getConfigProp("HttpsProxyHost");
            JavaConnectorUtil.traceWrite(1, connectorName
                                        + " configuration property " + "HttpsProxyHost:" + httpsProxyHost);
        
            //Get the https debug level
            String httpsDebug = JavaConnectorUtil.getConfigProp("HttpsDebug");
            JavaConnectorUtil.traceWrite(1, connectorName
                                        + " configuration property " + "HttpsDebug:" + httpsDebug);
        
        
            //Get the https proxy port
            String httpsProxyPortStr = JavaConnectorUtil.getConfigProp("HttpsProxyPort");
            JavaConnectorUtil.traceWrite(1, connectorName
                                        + " configuration property " + "HttpsProxyPort:" + httpsProxyPortStr);
        
            // Same validation as the HTTP port: an unparsable or negative value is logged and -1
            // is kept.
            if (httpsProxyPortStr != null && !httpsProxyPortStr.equals("")) {
                try {
                    httpsProxyPort = Integer.parseInt(httpsProxyPortStr);
                    if (httpsProxyPort < 0) {
                        throw new NumberFormatException("Negative port number");
                    }
                } catch (NumberFormatException nEx) {
                    JavaConnectorUtil.logMsg("Connector Propery 'HttpsProxyPort' has incorrect value ["
                                             + httpsProxyPortStr + "]. Exception thrown is ["
                                             + nEx.toString() + "].  Not using this property");
                    httpsProxyPort = -1;
                }
            }
        
        
            //SecurityProvider can be a comma seperated list of classnames
            int securityProviderNum = 0;
            String secProvList = JavaConnectorUtil.getConfigProp("SecurityProvider");
            
              //If we are not registering using java.security as a file, we can add our security provider using addProvider
              //java.security property 'security.provider'
              if (secProvList != null) {
              	// For example "a.ProvA, b.ProvB" yields the two class names "a.ProvA" and
              	// "b.ProvB" after trimming; empty entries between commas are skipped by
              	// StringTokenizer.
              	StringTokenizer secProviderTokenList = new StringTokenizer(secProvList, ",");
              	
                while (secProviderTokenList.hasMoreTokens()) {	
                	String secProvClassName = (secProviderTokenList.nextToken()).trim();
                	Provider mySecurityProvider = null;               	
                	try {
                		Class secProviderClass = Class.forName(secProvClassName);
                		// newInstance needs a public no-argument constructor, and only
                		// ClassNotFoundException is handled here; instantiation failures, or a
                		// ClassCastException for a class that is not a Provider, reach the outer
                		// catch and make init return -1, while providers added before that stay
                		// registered.
                		mySecurityProvider = (Provider) secProviderClass.newInstance();
                	} catch (ClassNotFoundException cnfe) {
                		//to catch any issues with specifying the provider classname, such as not being on the connector classpath
                		//what we will do here is let the app side know that it could not find the class and let the connector start                		
                                JavaConnectorUtil.logMsg("########## The classname [" + secProvClassName + "] " +
                                             "specified for security provider " + "is not found!  " +
                                             "Please check the value of the connector property 'SecurityProvider'");
                	} 
                	
                	// Only add the security provider requested if we have not gotten nulls
                	if (mySecurityProvider != null) {
                		// Security.addProvider appends the provider to the end of the JVM-wide
                		// preference list, so it affects every security lookup in the process.
                		Security.addProvider(mySecurityProvider);
                		securityProviderNum += 1; 
                	}
                }
              }
              // Only a warning; init continues and can still return 0.
              if (securityProviderNum == 0) {
                  // if we didn't find any security providers, log a warning message
                  JavaConnectorUtil.logMsg("########### No security Providers have been specified for SSL.  This means, the connector may not work with HTTPS URLs!");            		
              }

           
                                                   

            //
            // The PollingBusinessObjects property names the Business Objects
            // used for polling; they are only built if the agent is capable of polling
            //
            String objectNames = JavaConnectorUtil.getConfigProp("PollingBusinessObjects");                
            // A nonzero result from buildPollObjects is turned into an exception so that the outer
            // catch makes init return -1.
            if (isAgentCapableOfPolling()) {
                int x = buildPollObjects(objectNames);
                if (x != 0) {
                  // Error building polling objects.  Throw an exception
                  throw new Exception("Error building the objects used during pollForEvents");
                }

            }
                           
            //
            // Used to set the location the archive files are copied into
            // from ConnectorConfigObject
            this.mArchiveDir = JavaConnectorUtil.getConfigProp("ArchiveDirectory");      
            // Null becomes "" so that postObject can test the length without a null check; an
            // empty directory makes archive files land in the working directory.
            if (this.mArchiveDir == null) {
                this.mArchiveDir = "";
            }
            //
            // Used to set the extension of the archive files
            // from ConnectorConfigObject
            this.mArchiveFileExt = JavaConnectorUtil.getConfigProp("ArchiveFileExt");      
            if (this.mArchiveFileExt == null) {
                this.mArchiveFileExt = "";
            }
            
            String javaProtocolHandlerPkgs = null;
            String ConfigMOName = null;           
            javaProtocolHandlerPkgs = JavaConnectorUtil.getConfigProp("JavaProtocolHandlerPkgs");
            ConfigMOName = JavaConnectorUtil.getConfigProp("DataHandlerConfigMO");
            
            // These system properties are set only if every earlier step succeeded; blank values
            // leave any existing property as it was, and the settings apply to every HTTP(S)
            // connection in the JVM.
            if (httpProxyHost != null && !httpProxyHost.trim().equals("")) {
                System.setProperty("http.proxyHost", httpProxyHost);
            }
            if (httpProxyPort > -1) 
              System.setProperty("http.proxyPort", String.valueOf(httpProxyPort));
            if (httpsProxyHost != null && !httpsProxyHost.trim().equals("")) {
                System.setProperty("https.proxyHost", httpsProxyHost);
            }
            if (httpsDebug != null && !httpsDebug.trim().equals("")) {
                System.setProperty("javax.net.debug", httpsDebug);
            }
            if (httpsProxyPort > -1) 
              System.setProperty("https.proxyPort", String.valueOf(httpsProxyPort));
            if (javaProtocolHandlerPkgs != null && !javaProtocolHandlerPkgs.trim().equals("")) {
                System.setProperty("java.protocol.handler.pkgs", javaProtocolHandlerPkgs);
            }
            
            if (ConfigMOName != null && !ConfigMOName.trim().equals("")) {
                DataHandler.setConfigMOName(ConfigMOName);
            }
        } catch (Exception e) {
            // Any exception from the steps above ends up here, including the one raised when
            // building the polling objects fails.
            errorMsg += e.toString();
        } finally {
            //log whether initialization failed or succeeded

            if (errorMsg.equals("")) {
                // Because both returns sit in finally, they also override anything the catch does
                // not take, such as an Error, so init only ever returns 0 or -1.
                JavaConnectorUtil.logMsg("-----" + connectorName +
                                     " version " + this.getVersion() + " is Running ------");
                return 0;
            } else {
                JavaConnectorUtil.logMsg(connectorName + ": encountered an error" +
                                     newline + "\t\terrorMsg : " + errorMsg);
                return -1;
            }
        }
    }

    /**
     * This method is called when the connector is terminated. It should contain
     * any necessary cleanup.
     */
    public int terminate() {
        // Nothing is released here; the handler and polling templates stay as they are.
        JavaConnectorUtil.traceWrite(2, "Terminate method called!");
        return 0;
    }
    
    public String getVersion() {
    	// Implementation-Version comes from the package's manifest; without one this returns null,
    	// and init's log then shows "version null".
    	Package myPackage = Package.getPackage("com.valredor.connectors.XML");
        return myPackage.getImplementationVersion();
    }
    
    /**
     * This method is called during run-time if a business object arrives from the
     * integration broker for which there is no business object handler currently
     * instantiated.
     *
     * @parms String name of the object which needs a business object handler created.
     *
     * @returns the shared BOHandler, created on first use.
     */
    public BOHandlerBase getBOHandlerForBO(String boName) {
        // boName is not consulted: the first call fixes the handler's settings from the values
        // init read, so init must run before this.
        if (mBOHandler == null) {
            mBOHandler = new XMLBOHandler(connectorName, useCaches, mBusObjResponse, mMaxRetries, mUseBase64);
        }
        return mBOHandler;
    }

    /**
     * Templates are taken in Hashtable enumeration order, which is unspecified. A failure in any
     * template stops the whole poll, and templates after it in that order are skipped for this
     * cycle.
     */
    public int pollForEvents() {
        JavaConnectorUtil.traceWrite(4, "Entering pollForEvents");
        BusinessObjectInterface outBoi;
        ReturnStatusDescriptor rsd;
        int rc = 0;
        
        Enumeration polls = mPollObjects.elements();
        
        while (polls.hasMoreElements()) {
        	try
        	{
              // Cloning keeps the stored template unchanged, so every poll cycle starts from the
              // same defaults while doVerbFor fills in only the copy.
              outBoi = (BusinessObjectInterface) ((BusinessObjectInterface) polls.nextElement())
                            .clone();
              rsd = new ReturnStatusDescriptor();
                       
              JavaConnectorUtil.traceWrite(5, "Sending object to doVerbFor from pollForEvents");
              // A -1 from the handler returns at once, without the exit trace and without
              // processing any response.
              if (this.mBOHandler.doVerbFor(outBoi, rsd) == -1) {
                  return -1;
              }
                            
              int attrsFound = 0;
              // The loop excludes the last attribute index, as do the matching loops in
              // buildPollObjects, buildDefaultObject and sendEventObjects.
              for (int i = 0; i < (outBoi.getAttrCount() - 1); i++)
              {
                  if (outBoi.getAttrDesc(i).isObjectType() && !outBoi.isBlank(i) && !outBoi.isIgnore(i)) {
                      // The first populated object attribute is skipped, and each later one is
                      // examined; for example, with attributes [string, objA set, objB set, objC
                      // blank], objA is skipped, objB is examined and objC is ignored.
                      if (attrsFound == 0) {
                          //Found the object returned as the response of the poll.  Now find which of the objects in the response should
                          //be processed.
                          attrsFound = 1;
                      } else {
                          //Found one of the objects in the response that should be processed
                          BusinessObjectInterface childObj = (BusinessObjectInterface) outBoi.getAttrValue(i);
                          // The inner scan only checks whether the child holds at least one
                          // populated object attribute; on the first such attribute the whole
                          // child (attribute i, not j) goes to processEvents once, and the break
                          // prevents a second send.
                          for (int j = 0; j < childObj.getAttrCount() - 1; j++) {
                              if (!childObj.getAttrDesc(j).isObjectType() || childObj.isBlank(j) || childObj.isIgnore(j)) {
                                  continue;
                              } else {
                                  JavaConnectorUtil.traceWrite(5, "Sending response object "+outBoi.getAttrName(i)+" to processEvents.");
                                  rc = processEvents((BusinessObjectInterface) outBoi.getAttrValue(i));
                                  // Objects already posted by earlier processEvents calls stay
                                  // posted when a later one fails.
                                  if (rc != 0) {
                                      JavaConnectorUtil.logMsg("An error ocurred in processing response object.");
                                      return -1;
                                  }
                                  break;
                              }
                          }
                      }
                  } else {
                      continue;
                  }
              }
            } catch (CxObjectNoSuchAttributeException oex) {
                // Any missing-attribute error during handling or scanning ends the poll with -1.
                JavaConnectorUtil.logMsg("Attempt to access an nonexistent attribute in pollForEvents:" + oex.getMessage());
                return -1;
            }
        }
        
        JavaConnectorUtil.traceWrite(4, "Exiting pollForEvents with return code " + rc);
        // Every nonzero rc has already caused a return, so reaching this point means rc is 0.
        return rc;
    }

    /**
     * Returns 0 when the property is null, leaving an empty map, and -1 at the first failing name,
     * keeping templates already stored for earlier names. A name listed twice is built twice, and
     * the later template replaces the earlier one.
     */
    int buildPollObjects(String boName) {
        StringTokenizer bosToPoll = null;
        JavaConnectorUtil.traceWrite(4, "Entering buildPollObjects with object names: " + boName);
        if (this.mPollObjects == null) {
            this.mPollObjects = new Hashtable();
        }
        
        if (boName != null) {
            bosToPoll = new StringTokenizer(boName, ",");
            
            while (bosToPoll.hasMoreTokens()) {
                BusinessObjectInterface boi;
                // only the first object-typed attribute gets a default child object
                boolean response = false;
                String toPoll = bosToPoll.nextToken().trim();
                try {
                    boi = JavaConnectorUtil.createBusinessObject(toPoll);
                    for (int i = 0; i < (boi.getAttrCount() - 1); i++) {
                        if (!boi.getAttrDesc(i).isObjectType()) {
                            // Scalar attributes get their declared defaults; object attributes
                            // after the first are left as createBusinessObject produced them.
                            boi.setAttrValue(i, boi.getDefaultAttrValue(i));
                        } else if (!response) {
                            response = true;
                            // Only this first object attribute gets a fully populated default
                            // subtree, built recursively.
                            boi.setAttrValue(i, buildDefaultObject((boi.getAttrDesc(i)).getTypeName()));
                        }
                    }
                    // The trimmed token is the key, so "Order, Customer" stores the keys "Order"
                    // and "Customer".
                    this.mPollObjects.put(toPoll, boi);
                } catch (BusObjSpecNameNotFoundException e) {
                    JavaConnectorUtil.logMsg("########## The business object '"
                                                 + toPoll
                                                 + "' or one of its children specified for polling"
                                                 + " is not found!  Please check the value of the "
                                                 + "connector property 'PollingBusinessObjects' and check the list of objects which the connector"
                                                 + " agent supports");
                    return -1;
                } catch (CxObjectNoSuchAttributeException nsaex) {
                    JavaConnectorUtil.logMsg("Attempt to access nonexistent attribute while building object(s) to be used for polling: " + nsaex.getMessage());
                    return -1;
                } catch (CxObjectInvalidAttrException iaex) {
                    JavaConnectorUtil.logMsg("Attempt to acess invalid attribute while building object(s) to be used for polling: " + iaex.getMessage());
                    return -1;
                }
            }
        } else {
            JavaConnectorUtil.logMsg(" No business objects configured for use in pollForEvents");            
            // A missing PollingBusinessObjects property is not an error: init still succeeds and
            // pollForEvents finds nothing to poll.
            return 0;
        }
        
        JavaConnectorUtil.traceWrite(4, "Exiting buildPollObject with success");
        
        
        return 0;
    }

    /**
     * Fills every scalar attribute with its default and every object attribute with a freshly
     * built child of its declared type, recursing until a type has no object attribute before its
     * last index. The three declared exceptions propagate to buildPollObjects, which turns each
     * into -1.
     */
    BusinessObjectInterface buildDefaultObject(String boiName)
            throws BusObjSpecNameNotFoundException,
                   CxObjectNoSuchAttributeException,
                   CxObjectInvalidAttrException {
        BusinessObjectInterface boi;
        JavaConnectorUtil.traceWrite(4, "Entering buildDefaultObject with name: " + boiName);
        try {
            boi = JavaConnectorUtil.createBusinessObject(boiName);
            for (int i = 0; i < (boi.getAttrCount() - 1); i++) {
                if (!boi.getAttrDesc(i).isObjectType()) {
                    boi.setAttrValue(i, boi.getDefaultAttrValue(i));
                } else {
                    boi.setAttrValue(i, buildDefaultObject(boi.getAttrDesc(i).getTypeName()));
                }
            }
        } catch (CxObjectNoSuchAttributeException oex) {
            JavaConnectorUtil.logMsg("buildDefaultObject encountered error: " + oex.getMessage());
            // The same exception is rethrown after logging, so the caller still sees it; the other
            // two exception types pass through without a log entry here.
            throw oex;
        }
        JavaConnectorUtil.traceWrite(4, "Exiting buildDefaultObject for " + boiName);
        // The dump string is built before traceWrite is called, so it is computed whatever the
        // trace level.
        JavaConnectorUtil.traceWrite(5, "Object built by buildDefaultObject: " + boi.dump());
        return boi;
    }

    /**
     * Returns 0 only when every populated object attribute was sent successfully; the first
     * failure returns -1, and objects already posted stay posted.
     */
    int processEvents(BusinessObjectInterface eventObj) {
        int rc = -1;
        JavaConnectorUtil.traceWrite(4, "Entering processEvents with eventObject name: " + eventObj.getName());
        JavaConnectorUtil.traceWrite(5, "Values of eventObj : " + eventObj.dump());
        try {
            // Unlike the other scans, this one includes the last attribute index.
            for (int i = 0; i < eventObj.getAttrCount(); i++) {
                Object value = eventObj.getAttrValue(i);
                if (eventObj.getAttrDesc(i).isObjectType() && !eventObj.isBlank(i) && !eventObj.isIgnore(i)) {
                    // A multiple-cardinality attribute holds a container, and its objects are sent
                    // in index order; for example, if index 1 of 3 fails, index 0 has already been
                    // sent and index 2 is never sent.
                    if (eventObj.getAttrDesc(i).isMultipleCard()) {
                        CxObjectContainerInterface multVals = (CxObjectContainerInterface) value;
                        for (int m = 0; m < multVals.getObjectCount(); m++) {
                            rc = sendEventObjects(multVals.getBusinessObject(m));
                            if (rc != 0) {
                                JavaConnectorUtil.traceWrite(4,
                                        "Error in sendEventObjects for object '"
                                        + multVals.getBusinessObject(m).getName()
                                        + "' index " + m
                                        + ".  Returning FAILURE from processEvents");
                                return -1;
                            }
                        }
                    } else {
                        rc = sendEventObjects((BusinessObjectInterface) value);
                        if (rc != 0) {
                            JavaConnectorUtil.traceWrite(4, "Error in sendEventObjects for object '" +
                                                        ((BusinessObjectInterface) value).getName() + "'");
                            return -1;
                        }
                    }
                }
            }
            
            JavaConnectorUtil.traceWrite(4, "Exiting processEvents with SUCCESS");

            return 0;
        } catch (CxObjectNoSuchAttributeException oex) {
            JavaConnectorUtil.logMsg("processEvents attempted to access a nonexistent attribute: " + oex.getMessage());
            return -1;
        }
    }

    /**
     * Posts the object-valued attributes of eventObj, not eventObj itself. Each posted object's
     * verb is taken from its own "DefaultVerbName" verb application text, and any failure returns
     * -1 after earlier objects have already been posted or archived.
     */
    int sendEventObjects(BusinessObjectInterface eventObj) {
        JavaConnectorUtil.traceWrite(4, "Entering sendEventObjects with BO type: " + eventObj.getName());
        JavaConnectorUtil.traceWrite(5, "Values sent: " + eventObj.dump());
        try {
            for (int i = 0; i < (eventObj.getAttrCount() - 1); i++) {
                if (eventObj.getAttrDesc(i).isObjectType() && !eventObj.isBlank(i) && !eventObj.isIgnore(i)) {
                    Object value = eventObj.getAttrValue(i);
                    if (eventObj.getAttrDesc(i).isMultipleCard()) {
                        CxObjectContainerInterface multVals = (CxObjectContainerInterface) value;
                        for (int m = 0; m < multVals.getObjectCount(); m++) {
                            BusinessObjectInterface multBOI = multVals.getBusinessObject(m);
                            // The verb text is read from the object's own definition; a verb the
                            // object does not support raises BusObjInvalidVerbException, reported
                            // below as -1.
                            multBOI.setVerb(multBOI.getVerbAppText("DefaultVerbName"));
                            postObject(multBOI);
                        }
                    } else {
                        BusinessObjectInterface singletonBOI = (BusinessObjectInterface) value;
                        singletonBOI.setVerb(singletonBOI.getVerbAppText("DefaultVerbName"));
                        postObject(singletonBOI);
                    }
                }
            }
        } catch (CxObjectNoSuchAttributeException oex) {
            JavaConnectorUtil.logMsg("sendEventObjects found nonexistent attribute for BO " + eventObj.getName() + ": " + oex.getMessage());
            return -1;
        } catch (BusObjInvalidVerbException oex) {
            JavaConnectorUtil.logMsg("Verb information out of sync for BO " + eventObj.getName() + ": " + oex.getMessage() + "  Please check value of defaultVerb app specific text.");
            return -1;
        } catch (IOException ioex) {            
            // Raised when postObject cannot write the archive file for an unsubscribed object.
            JavaConnectorUtil.logMsg("Error occured while archiving event: " + ioex.toString());
            return -1;
        }
        JavaConnectorUtil.traceWrite(4, "Exiting from sendEventObjects with SUCCESS");
        return 0;
    }
    
    private void postObject(BusinessObjectInterface eventBO)
            throws IOException {
        File theArchiveFile;
        FileOutputStream theArchiveStream;
        JavaConnectorUtil.traceWrite(4, "Entering postObject with business object : " + eventBO.getName());
        JavaConnectorUtil.traceWrite(5, "Object Dump: " + eventBO.dump());
        try {
            // An object is delivered only with a non-empty verb that the broker subscribes to;
            // anything else is written to the archive.
            if ((eventBO.getVerb().length() > 0) &&
                    isSubscribed(eventBO.getName(), eventBO.getVerb())) {
                JavaConnectorUtil.traceWrite(3, "Posting object '" + eventBO.getName() +
                                             "' with verb '" + eventBO.getVerb() +
                                             "' to interchange server");
                // gotApplEvent is inherited from CWConnectorAgent and hands the object to the
                // broker.
                this.gotApplEvent(eventBO);
            } else {
                JavaConnectorUtil.logMsg("BO " + eventBO.getName() + " with verb " +
                                     eventBO.getVerb() +
                                     " sent from web server but not subscribed, will be archived");
                // For example, directory "/arch", object "Order", verb "Create" and extension
                // "xml" give "/arch" + separator + "OrderCreate.xml"; with an empty directory the
                // file is "OrderCreate.xml" in the working directory, and with an empty extension
                // it ends in "OrderCreate.".
                String fPath = (this.mArchiveDir.length() > 0 ? this.mArchiveDir + File.separator : "") +
                               eventBO.getName() +
                               eventBO.getVerb() + '.' +
                               this.mArchiveFileExt;
                theArchiveFile = new File(fPath);
                // An existing file is opened in append mode, so repeated unsubscribed events with
                // the same object name and verb pile up in one file, with their dumps written one
                // after another and no separator added.
                if (theArchiveFile.exists()) {
                    theArchiveStream = new FileOutputStream(fPath, true);
                } else {
                    theArchiveStream = new FileOutputStream(theArchiveFile);
                }
                // getBytes uses the platform's default character set.
                theArchiveStream.write((eventBO.dump()).getBytes());
                theArchiveStream.flush();
                theArchiveStream.close();
            }
        } catch (IOException e) {
            // The IOException is passed on unchanged, and sendEventObjects turns it into -1.
            throw e;
        }
        JavaConnectorUtil.traceWrite(4, "Exiting postObject for business object " + eventBO.getName());
    }
}
