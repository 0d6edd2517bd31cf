/*
 * Builds one MetaData per operation row and exposes lists drawn from them for WSDL and proxy
 * generation. setup must run first: it replaces metaDataList, sets up each row's MetaData, and
 * rejects an operation whose name matches an earlier one. The getters walk metaDataList in row
 * order, and each returns a new Vector.
 */
package com.valredor.webservices.utils;

import java.util.Vector;

	public class MetaDataContainer {
		// data members
		Vector/* of type MetaData */ metaDataList = new Vector();
		AccessInterfaceUtil ai;
		UtilParams utilParams;
	
		// private methods
		private boolean operationExists (String opName)
		{
			// Compares wsdlOperationName, which is the input BodyName, ignoring case, so
			// "GetQuote" and "getquote" clash.
			for (int i = 0; i < metaDataList.size(); ++i) {
				MetaData md = (MetaData) metaDataList.get(i);
				if (md.wsdlOperationName.compareToIgnoreCase(opName)== 0) {
					return true;
				}
			}
			return false;
		}
		
	public MetaDataContainer(AccessInterfaceUtil ai, UtilParams up) {
		this.ai = ai;
		this.utilParams = up; 
	}
	
	public void setup (Vector poplist) throws Exception {
			// Replaced before the loop, so a failing row leaves only the earlier rows in the list.
			metaDataList = new Vector();
			int i = 0;
			try {
				for (i = 0; i < poplist.size(); i++) {
					ParamsOperation op = (ParamsOperation)poplist.get(i);
					MetaData md = new MetaData(ai, utilParams);
					md.setup(op.inMsg, op.outMsg, op.faultMsg);
					if(operationExists(md.wsdlOperationName)) {
						throw new Exception ("Duplication Operations found. Meta Object: "+ op.inMsg+" Default value of BodyNS attribute should be unique" + 
						 					 " in the Input Message Meta Object column of Operations Detail Table.");
					}
					metaDataList.add(md);
				}
			} catch(Exception ex) {
				// i+1 gives a one-based row number: a failure at index 0 reports Row 1.
				throw new Exception ("Operation Detail Table: Row "+ (i+1) +" Error: "+ ex.getMessage());
			}
	}
	
	/**
	 * Input and output BOs whose message part name is empty; getMsgBOList returns the rest, so
	 * each such BO lands in exactly one of the two lists.
	 */
	public Vector/*String*/ getBOList() {
		Vector list = new Vector();
		for (int i = 0; i < metaDataList.size(); ++i) {
			MetaData md = (MetaData) metaDataList.get(i);
			
			if (md.inputMO.msgPartName == null || md.inputMO.msgPartName.length() <= 0) {
				list.add(md.inputMO.boName);
			}
			
			if (md.outputMO.msgPartName == null || md.outputMO.msgPartName.length() <= 0) {
				list.add(md.outputMO.boName);
			}
		}
		return list;
	}
	
	public Vector/*String*/ getMsgBOList() {
		Vector list = new Vector();
		for (int i = 0; i < metaDataList.size(); ++i) {
			MetaData md = (MetaData) metaDataList.get(i);
			
			if (md.inputMO.msgPartName != null && md.inputMO.msgPartName.length() > 0) {
				list.add(md.inputMO.boName);
			}
			
			if (md.outputMO.msgPartName != null && md.outputMO.msgPartName.length() > 0) {
				list.add(md.outputMO.boName);
			}
		}
		return list;
	}
	
	/**
	 * Header BO type names from every input, output and fault meta-object; duplicates are kept.
	 */
	public Vector/*String*/ getHeaderChildBOList() {
		Vector msgHeaderBOList = new Vector();
		for (int i = 0; i < metaDataList.size(); ++i) {
			MetaData md = (MetaData) metaDataList.get(i);
			MetaData.MetaObject[] mofl = { md.inputMO, md.outputMO, md.faultMO };
			for (int k = 0; k < mofl.length; ++k) {
				// faultMO is null for operations without a fault meta-object.
				if (mofl[k] == null) {
					continue;
				}
				Vector headerList = mofl[k].headerList;
				for (int j = 0; j < headerList.size(); ++j) {
					MetaData.HeaderNode hn = (MetaData.HeaderNode) headerList.get(j);
					msgHeaderBOList.add(hn.boName);
				}
			}
		}
		return msgHeaderBOList;
	}

	public Vector/*String*/ getFaultBOList() {
		Vector faultList = new Vector();
		for (int i = 0; i < metaDataList.size(); ++i) {
			MetaData md = (MetaData) metaDataList.get(i);

			if (md.faultMO != null) {
					faultList.add(md.faultMO.boName); // bo name
			}
		}
		return faultList;	
	}

	/**
	 * For each operation: the input body and its headers, the output body and its headers, then
	 * the fault body if it has a message name, and the fault headers.
	 */
	public Vector/*WSDLMessage*/ getWSDLMessageList() {
		Vector wsdlMessages = new Vector();
		// Add input/output msgs.
		for (int i = 0; i < metaDataList.size(); ++i) {
			MetaData md = (MetaData) metaDataList.get(i);

			MetaData.MetaObject usage = md.inputMO;
			wsdlMessages.add(new WSDLMessage(usage.wsdlMessageName, usage.boName, usage.msgPartName, WSDLMessage.BODY));
			addHeaderMessages(wsdlMessages, usage.headerList);

			usage = md.outputMO;
			wsdlMessages.add(new WSDLMessage(usage.wsdlMessageName, usage.boName, usage.msgPartName, WSDLMessage.BODY));
			addHeaderMessages(wsdlMessages, usage.headerList);

			usage = md.faultMO;
			if (usage != null) {
				if (usage.wsdlMessageName != null && usage.wsdlMessageName.length() > 0) {
					wsdlMessages.add(new WSDLMessage(usage.wsdlMessageName, usage.boName, usage.msgPartName, WSDLMessage.FAULT));
				}
				addHeaderMessages(wsdlMessages, usage.headerList);
			}
		}
		
		return wsdlMessages;	
	}
	
	private void addHeaderMessages(Vector messageList, Vector headerList) {
		if (headerList == null) {
			return;
		}

		for (int j = 0; j < headerList.size(); ++j) {
			MetaData.HeaderNode hn = (MetaData.HeaderNode) headerList.get(j);
			// Header messages use the header attribute name as their part name.
			messageList.add(new WSDLMessage(hn.wsdlMessageName, hn.boName, hn.tloAttrName, WSDLMessage.HEADER));
		}
	}
	
	public Vector/*MetaData*/ getMetaDataList() {
		return metaDataList;
	}
	
	/**
	 * One entry per operation, built from the input BodyName and BOVerb.
	 */
	public Vector/*of ProxyGenerationParam*/ getProxyGenerationParamList() {
		Vector proxyGenParamList = new Vector();
		for (int i = 0; i < metaDataList.size(); ++i) {
			MetaData md = (MetaData) metaDataList.get(i);
			ProxyGenerationParam pgp = new ProxyGenerationParam(md.inputMO.bodyName, md.inputMO.boVerb);
			proxyGenParamList.add(pgp);
		}
		return proxyGenParamList;
	}
}
