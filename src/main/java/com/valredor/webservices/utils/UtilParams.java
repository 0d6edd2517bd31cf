/*
 * Holds the shared settings, lists and helpers used to build WSDL and proxy classes from
 * business-object metadata. Almost all state is static, so every instance and caller reads and
 * changes the same connection settings, operation lists and target names. addOperation records
 * each operation in both the operations list and the proxy method list. getElementType turns CW_*
 * type codes into xsd names through a shared SOAP mapping registry. getASIValue parses
 * "key=value;" info strings for the type and header lookups.
 */
package com.valredor.webservices.utils;

import IdlAccessInterfaces.IBusinessObject;
import IdlAccessInterfaces.IInvalidAttributeNameException;
import IdlAccessInterfaces.IInvalidIndexException;
import IdlAccessInterfaces.IValueNotSetException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.soap.encoding.SOAPMappingRegistry;

public class UtilParams {
	

	/**
	 * Stays null until setIORFile is called; getAbsoluteIORFilePath dereferences it, so the setter
	 * must run first.
	 */
	private static File IORFile = null;
	/**
	 * Null until setOperationParams; initOperationsArray and trimOperationsArray do nothing while
	 * it is null.
	 */
	private static Vector oprMetaArray = null;
	/**
	 * Filled by addOperation through addProxyMethodParams; clearOperationsTable does not reset it.
	 */
	private static Vector proxyMethodsArray = new Vector();
	/**
	 * Static although it is cleared and filled through instance methods, so all instances share
	 * one list.
	 */
	private static Vector operations = new Vector();
	
	// metadata cache for the package
	private MetaDataContainer metaDataContainer;

	/**
	 * Shared by every getElementType call to resolve Java classes to SOAP-encoded element names.
	 */
	public static SOAPMappingRegistry smRegistry = new SOAPMappingRegistry();
	   
	public static final String XML_VERSION = "1.0";
	public static final String XML_ENCODING = "utf-8";

	public static final String XMLNS_SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";
	public static final String XMLNS = "http://schemas.xmlsoap.org/wsdl/";
	public static final String XMLNS_WSDL ="http://schemas.xmlsoap.org/wsdl/";

												 
	//--- Start: static variables which are used inside proxy

	public static String InterchangeServer = new String();

	public static String cxVersion = new String();
	public static String user = new String();
	public static String password = new String();

	public static String collab = new String();
	public static String collabPort = new String();

	public static 	String portType = new String();
	public static 	String binding = new String();
	public static 	String port = new String(); 
	public static 	String service = new String();
	public static 	String url = new String(); 
	
	public static 	String mimeType = new String(); 
	
	
	/**
	 * Must contain at least one '.'; getProxyName and getPackageName cut at the last one, and
	 * substring(0,-1) would throw otherwise.
	 */
	public static String proxyClassString = new String();
	
	// flag to separate the schema portion from the wsdl document
	// possible values: true (schema will be in the wsdl), false (schema will be in a sperate schema file)
	public static boolean seperateSchema = true;
	//--- End: static variables which are used inside proxy
	
	// Target name space
	public static String targetNS = new String();
	
	// According to SOAP encoding rules
	public static final int CW_OBJECT = 0;
	public static final int CW_BOOLEAN = 1;
	public static final int CW_INT = 2;
	public static final int CW_FLOAT = 3;
	public static final int CW_DOUBLE = 4;
	public static final int CW_STRING = 5;
	public static final int CW_DATE = 6;
	public static final int CW_LONGTEXT = 7;

	
	public static String NS_URI_CURRENT_SCHEMA_XSD = null;

	/**
	 * Reads the schema URI reflectively from org.apache.soap.Constants, using this class's loader
	 * when there is one. Any failure is swallowed and the 1999 schema URI is used. The result is
	 * cached in the static field, so the lookup runs at most once per successful or fallback
	 * result.
	 */
	public String getCurrentSchemaXSD() {
		String classname = "org.apache.soap.Constants";
		try {
			if ( NS_URI_CURRENT_SCHEMA_XSD == null ) {
				ClassLoader cl = this.getClass().getClassLoader();
				Class clazz;
				if ( cl == null ) {
					clazz = Class.forName(classname);
				}
				else {
					clazz = Class.forName(classname, true, cl);
				}
				// newInstance needs an accessible no-argument constructor; if it fails, the catch
				// leaves the field null and the fallback applies.
				Object c = clazz.newInstance();
				clazz = c.getClass();
				Field f = clazz.getField("NS_URI_CURRENT_SCHEMA_XSD");
				NS_URI_CURRENT_SCHEMA_XSD = (String)f.get(null);
			}
		}
		catch ( Exception e ) {
		}
		if ( NS_URI_CURRENT_SCHEMA_XSD == null ) {
			//Default to 1999 specification
			NS_URI_CURRENT_SCHEMA_XSD = "http://www.w3.org/1999/XMLSchema";
		}
		return(NS_URI_CURRENT_SCHEMA_XSD);
	}

	// to store soap operations/params
	public static void setOperationParams(Vector rmParams) {
		// Keeps the caller's vector itself, so initOperationsArray and trimOperationsArray later
		// change that same vector.
		oprMetaArray = rmParams;
	}

	public static Vector getOperationParams() {
		return oprMetaArray;
	}

	public static void addProxyMethodParams(ParamsOperation poParams) {
		proxyMethodsArray.add(poParams);
	}
    
	public static Vector getProxyMetodsArray() {
		return proxyMethodsArray;
	}
	
	public static void clearProxyMetodsArray() {
		// Replaces rather than empties the vector, so a vector returned earlier keeps its old
		// entries.
		proxyMethodsArray = new Vector();
	}
	
	public static String getProxyName() {
		// For "com.acme.MyProxy.java" the first cut gives "com.acme.MyProxy" and the second gives
		// "MyProxy".
		String pName = proxyClassString.substring(0,proxyClassString.lastIndexOf('.')); 
		pName = pName.substring(pName.lastIndexOf('.')+1); 
		return pName;
	}

	public static String getPackageName() {
		String pName = proxyClassString.substring(0,proxyClassString.lastIndexOf('.')); 
		// For "MyProxy.java" no '.' remains after the first cut, so there is no package and "" is
		// returned; "com.acme.MyProxy.java" gives "com.acme".
		if(pName.lastIndexOf('.') == -1)
			return "";
		pName = pName.substring(0,pName.lastIndexOf('.')); 
		return pName;
	}
	
	public static String getAbsoluteIORFilePath() {
	  return IORFile.getAbsolutePath();
	}


	public static File getIORFile() {
		return IORFile;
	}
	
	public static void setIORFile(File file) {
		IORFile = file;
	}
	
	// helper function to replace a String (find) with a String (replace)
	public static String replaceString(String str, String find, String replace) {
		// Null or empty input is returned unchanged. Advancing j past the inserted text keeps a
		// replacement that contains find from being matched again: ("aXbX","X","YY") gives
		// "aYYbYY".
		String newStr = str;
		int j = 0;
		if (newStr != null && newStr.length()>0) {
			while ((j = newStr.indexOf(find, j)) != -1) {
				newStr =
					newStr.substring(0, j)
					+  replace
					+  newStr.substring(j + find.length());
			j  = j + replace.length();
			}
		}
		return newStr;
	}
	
	
	/**
	 * Truncates the vector at the first entry whose inMsg and outMsg are both empty, removing that
	 * entry and every later one, even later filled ones. It is meant to drop the unused tail added
	 * by initOperationsArray.
	 */
	public static void trimOperationsArray() {
		if(oprMetaArray != null) {
			for(int i=0;i<oprMetaArray.size();i++) {
				ParamsOperation oprParams = (ParamsOperation)oprMetaArray.get(i);
				if(oprParams.inMsg.equalsIgnoreCase("") && oprParams.outMsg.equalsIgnoreCase("")) {
					oprMetaArray.setSize(i);
					oprMetaArray.trimToSize();
					break;
				}
			}
			
		}
	}
	
	public static void initOperationsArray() {
		if(oprMetaArray != null) {
			// Appends 30 new ParamsOperation entries after any already present, giving the fixed
			// slots that trimOperationsArray later cuts back.
			for(int i=0;i<30;i++) {
				ParamsOperation oprParams = new ParamsOperation();
				oprMetaArray.add(oprParams);
			}
		}
	}
	
	/**
	 * Returns the "type" key from the attribute's ASI, e.g. "type=ns:Addr;x=1" gives "ns:Addr". It
	 * falls back to attrName when the attribute or ASI is missing, the key is absent, or the value
	 * is blank after trimming.
	 */
	public String getAttrTypeName(IBusinessObject bo, String attrName) {
		String attrTypeName = attrName;
	
		// check, if this attribute maps to a typeNS:typeName
		try {
			String asi = bo.IgetAppSpecificInfo(attrName);
			attrTypeName = getASIValue(asi, "type");
		}
		catch (IValueNotSetException vne) {		 
		}
		catch (IInvalidAttributeNameException iane) {
		}
	
		if (attrTypeName == null) {
			return attrName;
			}
		attrTypeName = attrTypeName.trim();
		if (attrTypeName.length() <= 0) {
			return attrName;
			}
	
		// everything is ok.
		return attrTypeName;
	}

	//	 Returns the element type based on the attribute type
	public  String getElementType(int attrType) {
		// CW_OBJECT returns directly without the registry. Every other code, including CW_LONGTEXT
		// and unknown values, is mapped to a Java class and resolved against the SOAP encoding
		// namespace. The local part is then prefixed with "xsd:".
		Class clazz = null;
		try {	    
			switch (attrType) 
			{
			  case CW_OBJECT :
				return "xsd:Object";
			  case CW_BOOLEAN : 
				clazz = Class.forName("java.lang.Boolean");
				break;		 
			  case CW_INT     : 
				clazz = Class.forName("java.lang.Integer");
				break;
			  case CW_FLOAT   :
				clazz = Class.forName("java.lang.Float");
				break;
			  case CW_DOUBLE  :
				clazz = Class.forName("java.lang.Double");
				break;
			  case CW_STRING  :
				clazz = Class.forName("java.lang.String");
				break;
			  case CW_DATE :
				clazz = Class.forName("java.util.Date");
				break;
			  case CW_LONGTEXT :
				  clazz = Class.forName("java.lang.String");
				  break; 
			  default : 
				clazz = Class.forName("java.lang.String");
				break;
			}
		}
		catch (ClassNotFoundException cnfe) {
			 throw new IllegalArgumentException("Cannot load java class for ValreDor data-type: " + attrType);
		}

		// resolve qname
		return "xsd:"+smRegistry.queryElementType(clazz,"http://schemas.xmlsoap.org/soap/encoding/").getLocalPart();
	}

	// operation related entries for wsdl
	public void clearOperationsTable(){
		// Resets the shared static list for all instances; proxyMethodsArray keeps its entries.
		operations = new Vector();
	}

	//    add operations dynamically
	public void addOperation(String oprName,String inMsg,String inMsgBodyNS,String outMsg, String outMsgBodyNS,String faultMsg, String faultMsgBodyNS,String inMsgVerb) {
		ParamsOperation poParams = new ParamsOperation();
		poParams.oprName = oprName;
		poParams.inMsg = inMsg;
		poParams.inMsgBodyNS = inMsgBodyNS;
		poParams.outMsg = outMsg;
		poParams.outMsgBodyNS = outMsgBodyNS;
		poParams.faultMsg = faultMsg;
		poParams.faultMsgBodyNS = faultMsgBodyNS;
		poParams.inMsgVerb=inMsgVerb;
		// The same ParamsOperation object goes into both lists, so a change made through one list
		// shows in the other.
		operations.add(poParams);

    	addProxyMethodParams(poParams);
	}
    
	public Vector getOperationsCollection() {
		return operations;
	}
	
	
	/**
	 * Returns the positions of the "mustUnderstand" and "actor" attributes of the passed object.
	 * The method doesn't consider embedded objects!
	 */
	public static Vector getHeaderAttrPosList(IBusinessObject bo) {
		Vector headerPosList = new Vector();
		String attrName = null;
		int attrCount = bo.IgetAttributeCount();
		
		for(int i=0; i<attrCount;i++) {
			try {
				attrName = bo.IgetAttributeName(i);
				// Matching is exact and case-sensitive; indexes that raise IInvalidIndexException
				// are silently skipped.
				if(attrName.equals("mustUnderstand") || attrName.equals("actor"))	{
					headerPosList.add(new Integer(i));
				}
			}
			catch (IInvalidIndexException iie) {
			}
		}
		return headerPosList;
	}

	
	/**
	 * Returns the position of the single-cardinality object attribute whose
	 * "soap_location" ASI is "SOAPHeader", or -1. The last attribute is not checked.
	 */
	public static int getHeaderPos(IBusinessObject bo) {
		String asiValue;
		String attrName;
		String attrAsi;
		int attrCount = bo.IgetAttributeCount();
		
		for (int i=0; i<(attrCount-1);i++) {
			 try {
				if(bo.IgetAttributeTypeAtIndex(i) == CW_OBJECT) {
					attrName = bo.IgetAttributeName(i);   
					if(!bo.IisAttributeMultipleCardinality(attrName)) {		
						attrAsi = bo.IgetAppSpecificInfo(attrName);
						if(attrAsi!=null) {
							asiValue = getASIValue(attrAsi, "soap_location");
							if (asiValue != null) {
								// Compared ignoring case, so "soapheader" also matches; the first
								// matching index is returned.
								if(asiValue.compareToIgnoreCase("SOAPHeader")==0) {
								    return i;
								}
							}
						}
					}
				}
			}
			catch (IInvalidIndexException iie) {
			}
			catch(IInvalidAttributeNameException iiane){	
			}
			catch(IValueNotSetException ivne){	
			}    
		}
		return -1;
	}

	/**
	 * Returns true, if the object contains a particular attribute.
	 * Default: false
	 */
	public static boolean hasAttribute(IBusinessObject bo, String attrName) {
		try {
			// Any exception, such as an unknown name, yields false; a type code of 0 (CW_OBJECT)
			// still counts as present.
			if(bo.IgetAttributeType(attrName)>=0) {
				return true;
				}
			}
		catch (Exception e) {
			}
		return false;
		}


	/**
	 * Splits on ';' and skips tokens with no '=' or with '=' first. Keys are compared trimmed and
	 * ignoring case. For "soap_location = SOAPHeader;x=1" and key "SOAP_LOCATION" it returns
	 * "SOAPHeader"; null input or a missing key returns null.
	 */
	public static String getASIValue(String asi, String key) {
		if (asi == null) return null;

		StringTokenizer st = new StringTokenizer(asi,";");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			token.trim();
			if (token.indexOf('=') <= 0) continue;
				
			StringTokenizer st2 = new StringTokenizer(token,"=");
			if (st2.hasMoreTokens()) {
				String temp = st2.nextToken(); // key
				if (temp != null &&
					temp.trim().compareToIgnoreCase(key) == 0 &&
					st2.hasMoreTokens()) {
					// Only the text up to the next '=' is taken, so "k=a=b" yields "a"; "k=" has
					// no value token and the search moves on.
					String value = st2.nextToken(); // value
						
					if (value != null) value = value.trim();
					return value;
				}				   
			}
		}
		return null;
	}

	/**
	 * Unlike the static state, this container is held per instance.
	 */
	public MetaDataContainer getMetaDataContainer() {
		return metaDataContainer;
	}

	public void setMetaDataContainer(MetaDataContainer metaDataContainer) {
		this.metaDataContainer = metaDataContainer;
	}

}
