package com.valredor.connectors.XML;

import AppSide_Connector.BOHandlerBase;
import AppSide_Connector.JavaConnectorUtil;

import CxCommon.BusinessObjectInterface;
import CxCommon.CxObjectAttr;
import CxCommon.CxObjectContainerInterface;
import CxCommon.Exceptions.BusObjSpecNameNotFoundException;
import CxCommon.Exceptions.CxObjectInvalidAttrException;
import CxCommon.Exceptions.CxObjectNoSuchAttributeException;
import CxCommon.Exceptions.SetDefaultFailedException;
import CxCommon.ReturnStatusDescriptor;

import com.valredor.connectors.utils.ConnectorUtil;
import com.valredor.connectors.utils.ProtocolHandlers.CWURLConnection;
import com.valredor.connectors.utils.exception.CW_URLTimedOutException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Random;

/**
 *   Processes a Business Object
 */
public class XMLBOHandler extends BOHandlerBase {

	private String newline = System.getProperty("line.separator");
	private String connectorName = "";
	private boolean useCaches = false;
	private boolean mBusObjResponse = true;
	private Boolean mUseBase64Encoding;
	private Integer mMaxRetries;
	private String mPropUseDigitalSig;
	
	XMLBOHandler(String name, boolean useCaches, boolean busObjResponse, Integer maxRetries, Boolean useBase64Encoding) {
		//Initialize the global vars 
		connectorName = name;
		this.useCaches = useCaches;
		mBusObjResponse = busObjResponse;
		mMaxRetries = maxRetries;
		mUseBase64Encoding = useBase64Encoding;
		mPropUseDigitalSig = JavaConnectorUtil.getConfigProp("UseDigitalSignature");
		
		// A missing property is treated as "false" so that setProperty below never receives null.
		if(mPropUseDigitalSig == null) {
			JavaConnectorUtil.logMsg("Configuration property 'UseDigitalSignature' not found.  Using default value 'false'.");
			mPropUseDigitalSig = "false";
		}

		this.setName("XMLBOHandler");
		if(JavaConnectorUtil.isTraceEnabled(1)) {
			JavaConnectorUtil.traceWrite(1,"XMLBOHandler initialized!");
		}			
	}
	
    /**
	 * This is the main method of this class .
	 * The url, mime type and BO prefix are obtained from parent BO(boi); the request BO is
	 * the first non-blank, non-ignored BO attribute of the parent BO.
	 * Using these attributes , it creates a CWURLConnection object , sets its "Base64Encoding" 
	 * and "UseDigitalSignature"
	 * Then calls getContent() of that object passing the request BO as argument
	 * If a BO response is expected, the value returned by getContent() must be a business object
	 * 
	 * @param BusinessObjectInterface boi : Parent BO
	 * @param ReturnStatusDescriptor desc : Execution/Exception status is returned in
	 *					this object
	 */
    public int doVerbFor(BusinessObjectInterface boi, ReturnStatusDescriptor desc) {
		if(boi == null) {
			// A null BO is reported as a failure with the message "NULL BO" and returns -1.
			return (finalStatus("NULL BO",desc));
		}
		if (JavaConnectorUtil.isTraceEnabled(3)) {
			JavaConnectorUtil.traceWrite(3,"XMLBOHandler::doVerbFor()");			
		}
		String excpMessage = "";
		String url = "";

		if (JavaConnectorUtil.isTraceEnabled(5)) {
			JavaConnectorUtil.traceWrite(5,"XMLBOHandler::doVerbFor(): Parent Business Object *before* filling default values: " + boi.dump());
		}
		try {
			// Defaults are filled before URL, MimeType and BOprefix are read, so those values may
			// come from defaults.
			JavaConnectorUtil.initAndValidateAttributes(boi);

			if (JavaConnectorUtil.isTraceEnabled(5)) {
				JavaConnectorUtil.traceWrite(5,"XMLBOHandler::doVerbFor(): Parent Business Object *after* filling default values: " + boi.dump());
			}
			url = (String)boi.getAttrValue("URL");
			String mimeType = (String)boi.getAttrValue("MimeType");
			String boPrefix = (String)boi.getAttrValue("BOprefix");
			if(JavaConnectorUtil.isTraceEnabled(3)) {
				JavaConnectorUtil.traceWrite(3,"Using these attributes:" +newline+
				"\tURL                  : " + url +newline+ 
				"\tMimeType             : " + mimeType +newline +
				"\tBOprefix             : " + boPrefix +newline);
			}
			// Runs mMaxRetries+1 tries in all; for example, 2 gives tries 1, 2 and 3. Only a
			// timeout leads to another try, and any other exception leaves the loop through the
			// outer catches.
			for (int retryCount=1; retryCount <=(mMaxRetries+1); retryCount++) {
				if (JavaConnectorUtil.isTraceEnabled(3)) {
					JavaConnectorUtil.traceWrite(3,"XMLBOHandler::doVerbFor () : -- Try = " + retryCount);
				}
				try {
					URL tmpurl = new URL(url);
					// If the protocol handler does not return a CWURLConnection, the
					// ClassCastException falls to the generic Exception catch.
					CWURLConnection urlConnection  = (CWURLConnection) tmpurl.openConnection();
					urlConnection.setProperty("Base64Encoding", mUseBase64Encoding);
					urlConnection.setUseCaches (this.useCaches);
					urlConnection.setProperty("UseDigitalSignature", mPropUseDigitalSig);		
					// Using our newly created URLConnection, go out to the given URL
					// passing the Request BO, mime type and BO prefix
					BusinessObjectInterface businessObj = (BusinessObjectInterface) boi.getAttrValue(getRequestBOIndex(boi));
					
					if (JavaConnectorUtil.isTraceEnabled(5)) {
						JavaConnectorUtil.traceWrite(5," XMLBOHandler::doVerbFor(): Try [" + retryCount + "] Request BO dump :  "+newline+businessObj.dump());
					}
		
					Object obj = urlConnection.getContent(businessObj,mimeType,boPrefix);
					
					if (mBusObjResponse) {
						// A reply that is not a BO, including null, fails the call and is not
						// retried.
						if(!(obj instanceof BusinessObjectInterface)) {
							throw new BONotFoundException("Try ["+retryCount+"] Response from getContent() is not a BO");
						}
						BusinessObjectInterface respBO_fromContent = (BusinessObjectInterface)obj;
						
						if (JavaConnectorUtil.isTraceEnabled(5)) {
							JavaConnectorUtil.traceWrite(5,"XMLBOHandler::doVerbFor() : Try ["+retryCount+ "] Reply BO dump :  "+newline+respBO_fromContent.dump());
						}
						// Locate the parent attribute whose type matches the name of the reply BO
						int responseBOIndex = this.getResponseBOIndex(respBO_fromContent, boi);
											
						// Just print out the response BO.		
						BusinessObjectInterface respBO_fromCollab = (BusinessObjectInterface)boi.getAttrValue(responseBOIndex);
						
						if (respBO_fromCollab != null) {
							if(JavaConnectorUtil.isTraceEnabled(5)) {
								JavaConnectorUtil.traceWrite(5,"Try [" +retryCount+"] Response BO *before* copying reply :  "+newline +respBO_fromCollab.dump());
							} 
						} else {
							if(JavaConnectorUtil.isTraceEnabled(5)) {
								JavaConnectorUtil.traceWrite(5,"Try [" +retryCount+"] Response BO *before* copying reply :  null");
							}
						}
														
						// The reply replaces whatever the parent held at the matching attribute.
						boi.setAttrValue(responseBOIndex, respBO_fromContent);
						
						// print out the attr we just set
						respBO_fromCollab = (BusinessObjectInterface)boi.getAttrValue(responseBOIndex);
	
						if (JavaConnectorUtil.isTraceEnabled(5)) {
							JavaConnectorUtil.traceWrite(5,"Try [" +retryCount+ "] Response BO *after* copying reply :  "+newline +respBO_fromCollab.dump());
						}
					}
					// Any completed try ends the loop, whether or not a BO reply was expected.
					break;
				} catch (CW_URLTimedOutException e) {
					String timedOutMessage = "XMLBOHandler::doVerbFor() : Try [" + retryCount + "] Timed out when talking to URL '" + url + "'" 
										+ newline + "Exception thrown is ["+e.toString()+"]";
					// This holds only on the final try. The message is kept so finalStatus reports
					// failure; otherwise the timeout is logged and the loop goes round again.
					if (retryCount > mMaxRetries) {
						excpMessage = timedOutMessage + "Exhausted retry count '" + mMaxRetries + "' giving up!";
						break;
					}
					JavaConnectorUtil.logMsg(timedOutMessage + "Retrying.....");
				}
			}

        }catch(CxObjectNoSuchAttributeException e){
			excpMessage="An attribute needed from the BO is missing!" +newline+
						"Please check the BO configuration & resubmit the event" +newline+
						"The exception thrown is : [ " +e+ "]";
		} catch(CxObjectInvalidAttrException e1) {
			excpMessage = "An error occured when trying to set an attribute in parent BO" +newline+
						"Please check default value settings of parent BO"+newline+
						"The exception thrown is [" + e1.toString() +"]";
		} catch (MalformedURLException e2) {
			excpMessage =  "The URL ["+url+"] is not supported!" + newline+
						"1 . Make sure the URL protocol is one of the supported ones" +newline+
						"2 . Verify the correct protocol Handler Name is specified in 'JavaProtocolHandlerPkgs' property of connector" +newline+
						"The exception thrown is ["+e2+"]";
		} catch (IOException e3) {
			excpMessage  =  "An error occured while reading data from URL ["+url+"]" +newline+
				"Exception thrown is ["+e3+"]";
		} catch (BONotFoundException e4) {
			excpMessage = "A required BO(Request or Response) is not found in the parent BO!" +newline+
						  "The exception thrown is [" + e4.toString() +"]";
		} catch (BusObjSpecNameNotFoundException e7) {
			excpMessage = "An error ocurred trying to access a business object spec." + newline +
							"The exception thrown is [" + e7.getMessage() + "]";
		} catch (SetDefaultFailedException e8) {
			excpMessage = "Failed to set the default values for the business object passed to doVerbFor." + newline +
							"The exception thrown is [" + e8.getMessage() +"]";
		} catch (Exception e5) {
			excpMessage =  "An exception occured while trying to talk to URL["+url+"]" +newline+
				"The exception thrown is ["+e5+"]";
        } catch (Throwable t) {
			excpMessage = ConnectorUtil.getExceptionMsg(t);				
        } finally { 
			// The return in this finally block always ends the method with finalStatus's code, so
			// no exception leaves doVerbFor. An empty excpMessage gives 1 and anything else gives
			// -1.
			int ret = finalStatus(excpMessage,desc);
			if (JavaConnectorUtil.isTraceEnabled(5)) {
				JavaConnectorUtil.traceWrite(5,"Parent BO being returned to collaboration is : " + newline + boi.dump());
			}
			return (ret);
		}
    }

   /**
	* Finds out index of BO which does not have a CxBlank/cxIgnore value and is of type BO
	* This is the request BO
	* Throws an exception if no such BO is found
	*/
   protected int getRequestBOIndex(BusinessObjectInterface boi) throws BONotFoundException{
		int totalAttr = boi.getAttrCount();
		int index;
		// Only indexes 0 to totalAttr-2 are examined, so the last attribute is never chosen. If
		// nothing matches, index ends at totalAttr-1 and the check below throws. With no
		// attributes it starts at 0, which also fails the check.
		for (index=0 ;index < totalAttr-1 ; index++){
			try {
				Object obj     = boi.getAttrValue(index);
				if(!boi.isBlank(index) &&
					!boi.isIgnore(index) &&
					obj instanceof BusinessObjectInterface) {
					break;
				}
			}catch(Exception e){
				// An attribute that throws while being read or tested counts as not a request BO.
				continue;
			}
		}
		if(index> -1 && index < totalAttr-1){
			return(index);
		}
		else{
			throw new BONotFoundException("No 'RequestBO' found in the parent object!  " + newline +
										  "RequestBO is the first BO element of parentBO which is not CxBlank or CxIgnore ");
		}
					
   }
   
   /**
	* Finds the index of the attribute of "tBO" whose type name equals the name of "rBO".
	* Throws an exception if no such BO is found.
	*/
  protected int getResponseBOIndex(BusinessObjectInterface rBO, BusinessObjectInterface tBO)throws BONotFoundException{
		int totalAttr  = tBO.getAttrCount();
		int i=0;
		// The same bound as in getRequestBOIndex applies: the last attribute is never matched, and
		// an unmatched scan fails the range check.
		for(;i< totalAttr-1;i++){
			try{
				// Reading the attribute description may throw; skip such attributes
				if(tBO.getAttrDesc(i).getTypeName().equals(rBO.getName())){
						break;
				}
			}catch(Exception e){
				continue;
			}
		}
		if(i>-1 && i<totalAttr-1 ){
			return(i);
		}
		else{
			throw new BONotFoundException("Failed to find a 'ResponseBO' in parent object according to these criterias" +newline +
										  "\t 1. Must be of type BO" +newline+
										  "\t 2. The name (ie type) of the BO should match with the name of BO returned from remote application (this case ["+rBO.getName()+"]");
		}
	}
	
   protected final String objectEventID = "ObjectEventId";
   /**
    * One generator is shared by every handler instance.
    */
   static Random rand = new Random();	// For ObjectEventId

   protected void fillObjectEventIDs(BusinessObjectInterface bo){

	   if (bo == null)
		return;

	   JavaConnectorUtil.traceWrite(3, "fillObjectEventIDs");

	  try
	  {
		// Find ObjectEventId, set it if not set; log an error if field is missing
		if(bo.isIgnore(objectEventID) || bo.isBlank(objectEventID))
		{
			// Time and random number are joined with no separator, and nextInt may be negative.
			// For example, a connector "c" at time 1000 drawing 42 gives "c_100042", and drawing
			// -42 gives "c_1000-42".
			String theVal =  connectorName + "_" + (new Date()).getTime() + rand.nextInt();
			bo.setAttrValue(objectEventID, theVal);
			JavaConnectorUtil.traceWrite(5, "fillObjectEventIDs() : ObjectEventID=" + theVal);
		}

		// cycle through the attributes of the bo , to check if any of them are of type BO
		// if we have a 'container' of BO
		// then iterate through each BO in that container

		int totalAttri = bo.getAttrCount();
		for(int m=0; m<totalAttri; m++){
			// Blank and ignored attributes are neither filled nor descended into.
			if (bo.isIgnore(m) || bo.isBlank(m))
			    continue;

			CxObjectAttr cxPropDesc = bo.getAttrDesc(m);

			if(null != cxPropDesc && cxPropDesc.isObjectType()) {
				if(cxPropDesc.isMultipleCard()){
			    		CxObjectContainerInterface contBO = (CxObjectContainerInterface) bo.getAttrValue(m);
			    		int totalObj = contBO.getObjectCount();

			    		JavaConnectorUtil.traceWrite(5, "fillObjectEventIDs() : Attribute [" + contBO.toString() + "] is container...populating its children");

			    		for(int n=0; n<totalObj; n++){
						// Each child BO gets its own ObjectEventId and its own children filled, to
						// any depth.
						this.fillObjectEventIDs(contBO.getBusinessObject(n));
			    		}
			    	// it is not a container of BOs, just a singular(1) object BO
				} else {
					JavaConnectorUtil.traceWrite(5, "fillObjectEventIDs() : Attribute [" + cxPropDesc.toString() + "] is an Object Type,  populating it ...");
					this.fillObjectEventIDs((BusinessObjectInterface)bo.getAttrValue(m));
				}
			}
		}
	  }
	catch(CxObjectNoSuchAttributeException e) {
               JavaConnectorUtil.logMsg("A field is missing in BO.  Exception thrown is [" + e.toString() +"]");
        }
        catch (CxObjectInvalidAttrException e1) {
               JavaConnectorUtil.logMsg("An exception occured when setting 'ObjectEventId' field.  Exception thrown is [" + e1.toString() +"]");
        }
   }

   /**
    * This method is used for forming any exception messgae & other return status
    */
    protected int finalStatus(String excpMessage, ReturnStatusDescriptor desc){
		// Only the empty string means success. The caller always passes a non-null message.
		if(excpMessage.equals("")){
			return(1);
		}else{
			//The exception can only be logged on the integration engine's console using 'logMsg'
			JavaConnectorUtil.logMsg("An error occured " + newline + "Error : " + excpMessage);
			//also need to send back this error to interchange through CxCommon  specified
			if(desc != null){
				desc.setErrorString (excpMessage);
			}
			return(-1);
		}
	 }

}
