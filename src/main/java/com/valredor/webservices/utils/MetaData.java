/*
 * Turns the names of an input, an output and an optional fault meta-object into the data that
 * describes one web service operation. setup reads each meta-object's BodyName, BodyNS, BOName,
 * BOVerb and MsgPartName defaults through AccessInterfaceUtil, checks them, and derives the
 * operation and message names from the input BodyName. It then builds each MetaObject's header
 * list from the header child of its business object, and pairs input and output headers with the
 * fault headers they name. The inner classes are non-static so they can read this MetaData's
 * utilParams and wsdlOperationName.
 */
package com.valredor.webservices.utils;

import IdlAccessInterfaces.IBusinessObject;

import java.util.StringTokenizer;
import java.util.Vector;

public class MetaData {
	/**
	 * Values from one meta-object plus the header nodes found under its business object; setup
	 * fills them in and trims them.
	 */
	public class MetaObject {
		public String moName;
		public String bodyName;
		public String bodyNS;
		public String boName;
		public String boVerb;
		public String msgPartName;
		public String wsdlMessageName;	// name tag in wsdl that groups parts comprising the message.

		public String headerParentBOName; // Name of the parent BO of the children which represent headers.
		/**
		 * Set by createHeaderList; empty when the business object has no header position.
		 */
		public Vector headerList;
		//Internal routines
		private void checkAllChildObjectsExist (IBusinessObject bo) throws Exception {
			// Recursively checks that the type named for each object-valued attribute can be
			// created, walking down the whole tree; indices run from 0 to count minus 2, so the
			// last attribute is not visited.
			String boName = bo.IgetName();
			for (int j = 0; j < bo.IgetAttributeCount() -1 ; j++) {
				int attrType = bo.IgetAttributeTypeAtIndex(j);
					if (attrType == UtilParams.CW_OBJECT) {
						String attrName = bo.IgetAttributeName(j);
						String attrObjectName = utilParams.getAttrTypeName(bo, attrName);
						System.out.println("BO-Name: "+ boName + " Attribute name: "+attrName +" The type used for this attribute:  "+ attrObjectName);
						IBusinessObject childObj;
						try {
							childObj = AccessInterfaceUtil.getBusObjDefinition(attrObjectName);
						} catch (Exception ex) {
							throw new Exception ("MO-Name: "+ moName+
									   "BO Name: "+ boName +" Attribute name: "+attrName +" has invalid app-specific-info for type. Specify correct type in "+" app-specific-info for this attribute. " + ex.getMessage());
						}
						checkAllChildObjectsExist(childObj);  //recursive call for child nodes
					}   
			 }
		}

		/**
		 * Exact, case-sensitive match on the attribute name; returns null when there is no list or
		 * no match.
		 */
		public HeaderNode getHeaderNode (String tloAttr) {
			if (headerList == null) {
				return null;
			}

			for (int i = 0; i < headerList.size(); ++i) { 
				HeaderNode hn = (HeaderNode) headerList.get(i);
				if (hn.tloAttrName.compareTo(tloAttr) == 0) {
					return hn;
				}
			}
			return null; // not found
		}

		public void createHeaderList (boolean isFaultMsg) throws Exception {
			// Reset first, so a repeat call starts empty and the list is never null after a
			// failure further down.
			headerList = new Vector();
			IBusinessObject rootObj, headerParentObj;
			try {
				rootObj = AccessInterfaceUtil.getBusObjDefinition(boName);
			} catch (Exception ex) {
				throw new Exception ("Meta-Object: "+ moName + " " +ex.getMessage());
			}

			// Make sure that all child objects exist
			checkAllChildObjectsExist(rootObj);

			if (isFaultMsg) {
				// If detail is specified, make sure it is of type single cardinality type.
				int detailAttrType = -1;
				try {
					detailAttrType= rootObj.IgetAttributeType("detail");
				} catch (Exception ex) {}

				if (detailAttrType != -1 && detailAttrType != UtilParams.CW_OBJECT) {
					throw new Exception("Meta-Object: "+ moName + " BO: "+ boName +"  detail attribute should be single-card child BO.");
				}
			}
			
			// A negative position means no header child, and the list stays empty.
			int headerNodeIndex = UtilParams.getHeaderPos(rootObj);
			if (headerNodeIndex < 0) {
					return; // no header
			} 

			headerParentBOName = utilParams.getAttrTypeName(rootObj, rootObj.IgetAttributeName(headerNodeIndex));
			headerParentObj = AccessInterfaceUtil.getBusObjDefinition(headerParentBOName);

			// Populate header list with header attributes.
			for (int k = 0; k < headerParentObj.IgetAttributeCount() -1 ; ++k) {
				String attrName = headerParentObj.IgetAttributeName(k);
				int attrType = headerParentObj.IgetAttributeType(attrName);
				if (attrType == UtilParams.CW_OBJECT) {
					try {
    					// Example: operation "GetQuote", header parent "Hdr" and attribute "Auth"
    					// give "GetQuoteHdrAuth"; wsdlOperationName must already be set.
    					headerList.add(new HeaderNode(headerParentObj, attrName, wsdlOperationName+headerParentBOName+attrName));
					} catch (Exception ex) {
						throw new Exception ("Meta Object: "+ moName + " Business Object: "+ boName + " "+ ex.getMessage());
					}
				}
			}
		}

		/**
		 * Turns null into "" and strips whitespace so later checks need only the length; moName
		 * and the WSDL fields are left as they are.
		 */
		public void trim () {
			if (bodyName == null) {
				bodyName = "";
			}
			else {
				bodyName = bodyName.trim();
			}
			if (bodyNS == null) {
				bodyNS = "";
			}
			else {
				bodyNS = bodyNS.trim();
			}
			if (boName == null) {
				boName = "";
			}
			else {
				boName = boName.trim();
			}
			if (boVerb == null) {
				boVerb = "";
			}
			else {
				boVerb = boVerb.trim();
			}
			if (msgPartName == null) {
				msgPartName = "";
			}
			else {
				msgPartName = msgPartName.trim();
			}

		}
	};
	
	
	public class HeaderNode 
	{
		public String boName; // BO of this header BO node.
		public String tloAttrName; // attribute name of the header node in the parent node.
		public String attrElemNS; // If specified, added to the element tag in the header soap message.
		public String wsdlMessageName;
		public String headerFaultAttribs; // comma separated header faults; specified in app-specific-info of this header attribute.
		
		public HeaderNode(IBusinessObject headerParentObj, String attrName,  String wsdlMessageName) throws Exception {
			String hrdParentName = headerParentObj.IgetName();
			this.boName = utilParams.getAttrTypeName(headerParentObj, attrName);
			this.tloAttrName = attrName;
			this.wsdlMessageName = wsdlMessageName;
			
			// read asi and populate elemenNS, headerFaultAttribs
	        String asi = headerParentObj.IgetAppSpecificInfo(tloAttrName);
	        // Without app-specific info, elem_ns and headerfault both stay null.
	        if (asi != null) {
				// Get appasi for this attribute and extract the following:
				// 1. elemNS
				// 2. headerfault
				attrElemNS = UtilParams.getASIValue(asi, "elem_ns");
				headerFaultAttribs = UtilParams.getASIValue(asi, "headerfault");		
	        } 
		}					
	}
	
	/**
	 * faultHeaderList stays null when the header names no fault headers.
	 */
	public class HeaderEntry	{
			HeaderNode msgHeader;
			Vector/*HeaderNode*/ faultHeaderList;
	}
	

	public Vector inputHeaderList = new Vector();;
	public Vector outputHeaderList = new Vector();;
	
	AccessInterfaceUtil ai;
	UtilParams utilParams;
	public String wsdlOperationName; // name tag attribute for the operation; derived from bodyname
	public MetaObject inputMO;
	public MetaObject outputMO;
	public MetaObject faultMO;
			
	public MetaData() {}
	
	public MetaData(AccessInterfaceUtil ai, UtilParams up) {
		this.ai = ai;
		this.utilParams = up;
	}
	
	public void setup(String inMO, String outMO, String faultMOName) throws Exception{
		// Index 0 is input, 1 output and 2 fault; moLabel uses the same order so the catch can
		// name the failing meta-object.
		MetaObject[] mol = new MetaObject[3];
		String[] moNames = new String[3];
		moNames[0] = inMO;
		moNames[1] = outMO;
		moNames[2] = faultMOName;

		String[] moLabel = new String[3];
		moLabel[0] = "Input";
		moLabel[1] = "Output";
		moLabel[2] = "Fault";

		for (int i = 0; i < mol.length; ++i) {
                mol[i] = new MetaObject();
		}

		mol[0].moName = (inMO != null? inMO.trim() : "");
		mol[1].moName = (outMO != null? outMO.trim() : "");
		// The fault name keeps null rather than "", so the loop can tell "not given" (break) from
		// "given but blank" (continue).
		mol[2].moName = (faultMOName != null? faultMOName.trim() : faultMOName);
		
		
		if (mol[0].moName == null || mol[0].moName.length() <= 0) {
			throw new Exception ("Input Meta Object not specified");
		}

		if (mol[1].moName == null || mol[1].moName.length() <= 0) {
			throw new Exception ("Output Meta Object not specified");
		}
        
		int i = 0;
		int max = moNames.length;
		try {
			for (i = 0; i < max; ++i) {
				if (i == 2 && (mol[i].moName == null)) {
					break; // fault msg is optional
				}
				if (mol[i].moName == null ||  mol[i].moName.length() <= 0) {
					continue;
				}
				IBusinessObject tlo = AccessInterfaceUtil.getBusObjDefinition(mol[i].moName);
				mol[i].bodyName = tlo.IgetDefaultValue("BodyName");
				mol[i].bodyNS = tlo.IgetDefaultValue("BodyNS");
				mol[i].boName = tlo.IgetDefaultValue("BOName");
				mol[i].boVerb = tlo.IgetDefaultValue("BOVerb");
				// A failed MsgPartName lookup becomes "" instead of an error.
				try {
					mol[i].msgPartName = tlo.IgetDefaultValue("MsgPartName");
				} catch (Exception e) {
					  mol[i].msgPartName = "";
				}

		  		// trim for future use.
				mol[i].trim();

				//sanity check
				if (mol[i].bodyName == null || mol[i].bodyName.length() <= 0) {
					throw new Exception("BodyName not specified.");
				}

				if (mol[i].bodyNS == null || mol[i].bodyNS.length() <= 0) {
					throw new Exception("BodyNS not specified.");
				}

				if (mol[i].boName == null || mol[i].boName.length() <= 0) {
					throw new Exception("BOName not specified.");
				}

				if (mol[i].boVerb == null || mol[i].boVerb.length() <= 0) {
					throw new Exception("BOVerb not specified.");
				}

		  }
	
		} catch (Exception ex) {
			throw new Exception(moLabel[i] + " Meta-Object: " + mol[i].moName + " error: "+ ex.getMessage());
		}
		
		// If no exceptions then save the MetaObjects
		inputMO = mol[0];
		outputMO = mol[1];

		if (mol[2].moName != null && mol[2].moName.length() > 0) {
			faultMO = mol[2];
		} 
		// Example: BodyName "GetQuote" gives "GetQuoteInput", "GetQuoteOutput" and, if the fault
		// BO has a detail attribute, "GetQuoteFault".
		wsdlOperationName = inputMO.bodyName;
		inputMO.wsdlMessageName = wsdlOperationName + "Input";
		outputMO.wsdlMessageName = wsdlOperationName + "Output";
		
		// Build the header lists of the meta objects.
		inputMO.createHeaderList(false);
		outputMO.createHeaderList(false);
		
		if (faultMO != null) {
			IBusinessObject faultBO = AccessInterfaceUtil.getBusObjDefinition(faultMO.boName);
			if (UtilParams.hasAttribute(faultBO, "detail")) {
				faultMO.wsdlMessageName = wsdlOperationName + "Fault";
			}
			else {
				// With an empty name, MetaDataContainer adds only the fault header messages.
				faultMO.wsdlMessageName = ""; // can be generic fault for this operation, no wsdl message defined.
			}
			faultMO.createHeaderList(true);
		}
		
		// Runs last because it looks up fault header nodes, which exist only after
		// faultMO.createHeaderList.
		createWSDLHeaderList(inputHeaderList, inputMO);
		createWSDLHeaderList(outputHeaderList, outputMO);
		
		return;
	}
	
	/**
	 * Appends one HeaderEntry per header node of mo, in order; fault links are resolved only when
	 * a fault meta-object exists.
	 */
	private void createWSDLHeaderList(Vector wsdlHeaderList, MetaObject mo) throws Exception {
			Vector allMsgHeaderNodes = mo.headerList;

			for (int i = 0; i < allMsgHeaderNodes.size(); ++i) {
				HeaderEntry he = new HeaderEntry();
				wsdlHeaderList.add(he);
				he.msgHeader = (HeaderNode)allMsgHeaderNodes.get(i);
				String headerFaultTags = he.msgHeader.headerFaultAttribs;
				// Create header fault list
				if (faultMO != null && headerFaultTags != null && headerFaultTags.length() > 0) {
					Vector faultEntries = getHeaderFaultAttribList(headerFaultTags);
					if (faultEntries != null && faultEntries.size() > 0) {
							he.faultHeaderList = new Vector();
							for (int j = 0; j < faultEntries.size(); ++j) {
								String faultAttrName = (String)faultEntries.get(j);
								HeaderNode fhn = faultMO.getHeaderNode(faultAttrName);
								// Every name in headerfault must match a fault header attribute
								// exactly, or setup fails.
								if (fhn == null) {
									throw new Exception("Meta-Object: " + mo.moName + " BONAme: " + mo.boName + " Header Parent BO: " + mo.headerParentBOName + "."+he.msgHeader.tloAttrName+
										" has invalid app-specific-info " + " for faultHeader. It refers to non-existent attribute: " +faultAttrName);
									
								}
								he.faultHeaderList.add(fhn);
							}
					}
				}
			}
	}
		
		
	/**
	 * Example: " A, B" gives ["A", "B"]; returns null for null or empty input.
	 */
	private Vector getHeaderFaultAttribList(String	headerFaultTags) {
		Vector faultNameList = null;
        if (headerFaultTags != null && headerFaultTags.length() > 0) {
			faultNameList = new Vector();
			StringTokenizer st = new StringTokenizer(headerFaultTags, ",");
			while (st.hasMoreTokens()) {
				String tok = st.nextToken();
				faultNameList.add(tok.trim());
			}
		}
		return faultNameList;
	}
		
}
