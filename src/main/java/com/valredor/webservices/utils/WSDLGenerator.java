package com.valredor.webservices.utils;

import IdlAccessInterfaces.IBusinessObject;
import IdlAccessInterfaces.IInvalidAttributeNameException;
import IdlAccessInterfaces.IInvalidIndexException;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * This class contains methods to generate the WSDL document for a Connector.
 */
public class WSDLGenerator 
{
	AccessInterfaceUtil ai = new AccessInterfaceUtil();

	UtilParams up;
	Vector uniqueOpr = new Vector() ;
	/**
	 * Every build step appends to this one buffer, and neither it nor msgNamesArray is reset in
	 * this class. An instance should therefore produce only one document: a second call would
	 * append a second copy and skip every message name already recorded.
	 */
	CharArrayWriter Document = new CharArrayWriter();
	XmlDocumentWriter wsdlDoc = new XmlDocumentWriter(Document);
	Vector msgNamesArray = new Vector(); 	// Used this to check for duplicate messages
	
	MetaDataContainer mdContainer ;
	/**
	 * Constructor
	 * 
	 * @param up
	 */
	public WSDLGenerator(UtilParams up) {
		this.up = up;
	}
	/**
	 * Generates the WSDL DefinitionNode.
	 * 
	 * @param embedSchemas
	 * @return String
	 * @throws Exception
	 */
	public String generateWsdlDocument(boolean embedSchemas)
		throws Exception 
	{
		// Sections are written in document order: namespace attributes on the open definitions
		// tag, then types or import, messages, portType, binding and service. Each step continues
		// where the previous one stopped in the shared writer.
		try {

			up.clearOperationsTable();
			// get the instance of MetaDataContainer class
			mdContainer = up.getMetaDataContainer() ;

			wsdlDoc.openElement("?xml");
			wsdlDoc.addElementAttribute("version", "1.0");
			wsdlDoc.closeVersionTag();
			wsdlDoc.addNewLine() ;
			wsdlDoc.openElement("definitions");
			// The begin tag is left open here. buildNamespaces adds further attributes to it and
			// then closes it, so nothing may be written between these two calls.
			wsdlDoc.addElementAttribute("name", UtilParams.service);
	
			// write all the wsdl namespace definitions
			buildNamespaces() ;
						
			// true embeds the generated schema inside the document. false writes only a
			// wsdl:import that points at a separate schema file.
			if (embedSchemas) 
			{
				buildTypes();
			} else 
			{
				// Adding just the import line for schema's placed in a separate location
				buildImports() ;
			} // if(embedSchemas)
	
			// write all the <wsdl:message> tags
			buildMessages() ;
	
			// write the <wsdl:portType> tag for this connector
			buildPortType() ;
		
			// write the <wsdl:binding> tag for this connector
			buildBinding() ;
			
			// write the <service> tag for this connector
			buildService() ;

			wsdlDoc.addNewLine() ;
			wsdlDoc.closeElement() ;  //</definitions>
			
		} catch (IOException e) {
			// The original exception is not kept as a cause; only its text survives. IOException
			// uses toString so its class name stays in the message.
			throw new Exception("While generating WSDL document\n" + e.toString());
		} catch (Exception e) {
			throw new Exception("While generating WSDL document\n" + e.getMessage());
		}
		return (Document.toString());
	} // generateWsdlDocument
	private void buildService() throws Exception
	{
		try{

			wsdlDoc.addNewLine() ;
			wsdlDoc.addNewLine() ;
			
			// write service multiple properties
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.openElement("service");
			wsdlDoc.addElementAttribute("name",UtilParams.service);
			wsdlDoc.closeBeginTag();
			wsdlDoc.addNewLine();
			
				wsdlDoc.writeIndent(2);
				wsdlDoc.openElement("port");
				wsdlDoc.addElementAttribute("name",UtilParams.port);
				// This must equal the name written by buildBinding, which uses the same
				// UtilParams.binding value.
				wsdlDoc.addElementAttribute("binding","tns:" + UtilParams.binding );
				wsdlDoc.closeBeginTag();
				wsdlDoc.addNewLine();

					wsdlDoc.writeIndent(3);
					wsdlDoc.openElement("soap:address");
					wsdlDoc.addElementAttribute("location",UtilParams.url );
					wsdlDoc.closeElement();
				wsdlDoc.addNewLine();
					
				wsdlDoc.writeIndent(2);
				wsdlDoc.closeElement();  // </port>
			wsdlDoc.addNewLine();

			wsdlDoc.writeIndent(1);
			wsdlDoc.closeElement();  // </service>
			wsdlDoc.addNewLine() ;
		}
		catch (IOException e) {
				throw new Exception("While generating WSDL service:\n" + e.toString());
		} catch (Exception e) {
				throw new Exception("While generating WSDL service:\n" + e.getMessage());
		}
		
	}
	private void buildImports() throws Exception
	{
		try
		{
			wsdlDoc.addNewLine() ;
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.openElement("wsdl:import");
			wsdlDoc.addElementAttribute("namespace", UtilParams.targetNS);
			wsdlDoc.addNewLine() ;
			
			wsdlDoc.writeIndent(2);
			// The schema file is expected to be named after the service: a service called Orders
			// gives location Orders.xsd.
			wsdlDoc.addElementAttribute("location", UtilParams.service + ".xsd");
			wsdlDoc.closeElement() ;
			wsdlDoc.addNewLine() ;
		}
		catch (IOException e) {
			throw new Exception("While generating WSDL imports\n" + e.toString());
		} catch (Exception e) {
			throw new Exception("While generating WSDL imports\n" + e.getMessage());
		}
	}
	
	private void buildNamespaces() throws Exception 
	{
		try {
			 wsdlDoc.addNewLine() ;
			// Add tab
			wsdlDoc.writeIndent(1);
			// These attributes belong to the definitions tag still open from generateWsdlDocument.
			// The newline and indent only place each one on its own line.
			wsdlDoc.addElementAttribute("targetNamespace", UtilParams.targetNS);
			wsdlDoc.addNewLine() ;
			
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.addElementAttribute("xmlns:tns", UtilParams.targetNS);
			wsdlDoc.addNewLine() ;
			
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.addElementAttribute("xmlns:typens", UtilParams.targetNS);
			wsdlDoc.addNewLine() ;
			
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.addElementAttribute("xmlns:soap", "http://schemas.xmlsoap.org/wsdl/soap/");
			wsdlDoc.addNewLine() ;
			
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.addElementAttribute("xmlns:wsdl", "http://schemas.xmlsoap.org/wsdl/");
			wsdlDoc.addNewLine() ;
			
			// Add tab
			wsdlDoc.writeIndent(1);
			// The XSD namespace comes from UtilParams, so it follows whichever schema version up
			// reports.
			wsdlDoc.addElementAttribute("xmlns:xsd", up.getCurrentSchemaXSD());
			wsdlDoc.addNewLine() ;
			
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.addElementAttribute("xmlns", "http://schemas.xmlsoap.org/wsdl/");
			// This is the last namespace attribute. The definitions begin tag is closed here,
			// after which child elements may follow.
			wsdlDoc.closeBeginTag() ;
			wsdlDoc.addNewLine() ;
		}
		catch (IOException e) {
				throw new Exception("While generating WSDL namespaces\n" + e.toString());
		} catch (Exception e) {
				throw new Exception("While generating WSDL namespaces\n" + e.getMessage());
		}
		
	}
	/**
	 * 	Builds <wsdl:binding> elements of the WSDL document.
	*/
		private void buildBinding()
			throws Exception 
		{
			try {			
				wsdlDoc.addNewLine() ;
				wsdlDoc.addNewLine() ;
				
				// Add tab
				wsdlDoc.writeIndent(1);
				wsdlDoc.openElement("wsdl:binding");
				wsdlDoc.addElementAttribute("name",UtilParams.binding);
				wsdlDoc.addElementAttribute("type","tns:" + UtilParams.portType);
				wsdlDoc.closeBeginTag();
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(2);
				wsdlDoc.openElement("soap:binding");
				// Operations are bound rpc style, matching the encoded soap:body and soap:header
				// entries written for each operation.
				wsdlDoc.addElementAttribute("style","rpc");
				wsdlDoc.addElementAttribute("transport","http://schemas.xmlsoap.org/soap/http");
				wsdlDoc.closeElement();
				
				Vector mdList = mdContainer.getMetaDataList() ;
				
				// One wsdl:operation is written per metadata entry, in the same order
				// buildPortType lists them.
				for (int i = 0 ; i < mdList.size() ; i++)
				{
					MetaData md = (MetaData)mdList.elementAt(i) ;	
					writeBindingOperation( md );
				} 
	
				wsdlDoc.addNewLine() ;
				// Add tab
				wsdlDoc.writeIndent(1);
				wsdlDoc.closeElement() ;  // </wsdl:binding>
			}
			catch (IOException e) {
				throw new Exception("While generating WSDL Binding\n" + e.toString());
			} catch (Exception e) {
				throw new Exception("While generating WSDL Binding\n" + e.getMessage());
			}
		}
	
		/**
		 * 	Builds <wsdl:message> elements of the WSDL document.
		*/

	private void buildMessages() 
		throws Exception
	{
		// Messages are written before portType and binding because those sections refer to them by
		// name through tns:.
		Vector wsdlMessageList = mdContainer.getWSDLMessageList() ;
		
		for (int i = 0 ; i < wsdlMessageList.size() ; i++)
		{
			WSDLMessage wsdlMessage = (WSDLMessage)wsdlMessageList.elementAt(i) ;
			Vector headerList = null ;
			
			// Message types other than HEADER, BODY and FAULT fall to default and produce no
			// message.
			switch (wsdlMessage.messageType)
			{
				case WSDLMessage.HEADER :
						writeMessage( wsdlMessage.messageName, wsdlMessage.boName, wsdlMessage.messagePartName , null);
						break ;
							
				case WSDLMessage.BODY :
						if (wsdlMessage.messagePartName != null && wsdlMessage.messagePartName.length() > 0) // Header or a Fault
						{
							writeMessage( wsdlMessage.messageName, wsdlMessage.boName, wsdlMessage.messagePartName , null);
						}
						else // Body
						{
							IBusinessObject busObjTopLevel ;
							// get the definition for the business object.
							busObjTopLevel =
								AccessInterfaceUtil.getBusObjDefinition(wsdlMessage.boName);
						
							// A negative position means the business object has no header
							// attribute. Otherwise that position is left out of the body parts so
							// it is not repeated there.
							int headerPos = UtilParams.getHeaderPos(busObjTopLevel);
							
							if (headerPos >= 0) // There is a header in the body
							{
								headerList = new Vector() ;
								headerList.add(new Integer(headerPos)) ;
							}
							writeMessage( wsdlMessage.messageName, wsdlMessage.boName, wsdlMessage.messagePartName , headerList);
						}
						break ;
						
				case WSDLMessage.FAULT :
						IBusinessObject busObjTopLevel =
							AccessInterfaceUtil.getBusObjDefinition(wsdlMessage.boName);
										
						// A fault message is built from the type of the detail attribute, not from
						// the fault object itself. The empty part name makes writeMessage write
						// one part per attribute of that type.
						String faultBoName = up.getAttrTypeName(busObjTopLevel, "detail");
						writeMessage( wsdlMessage.messageName, faultBoName, "" , null);
						break ;
				
				default:
						break ;
			} // switch (wsdlMessage.messageType)
		} // for (int i = 0 ; i < wsdlMessageList ; i++)
	} // private void buildMessages()
	
	private void buildPortType()
		throws Exception
	{
		try {
			
			wsdlDoc.addNewLine() ;
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.openElement("wsdl:portType");
			// The port type is named after the service plus PortType, for example OrdersPortType.
			wsdlDoc.addElementAttribute("name",UtilParams.service + "PortType");
			wsdlDoc.closeBeginTag();
			
			Vector mdList = mdContainer.getMetaDataList() ;
						
			for (int i = 0 ; i < mdList.size() ; i++)
			{
				MetaData md = (MetaData)mdList.elementAt(i) ;	
				
				// A missing fault object becomes an empty name, which writePortTypeOperation
				// treats as no fault. inputMO and outputMO must be present.
				String faultMessageName = (md.faultMO == null) ? "" : md.faultMO.wsdlMessageName ;
				
				writePortTypeOperation( md.wsdlOperationName, md.inputMO.wsdlMessageName, 
										md.outputMO.wsdlMessageName, faultMessageName) ;
			} // for ()
			
			wsdlDoc.addNewLine() ;
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.closeElement() ;  //</wsdl:portType>
			
		}
		catch (IOException e) {
					throw new Exception("While generating WSDL PortType :" + UtilParams.service + "PortType " + '\n' + e.toString());
		} catch (Exception e) {
					throw new Exception("While generating WSDL PortType :" + UtilParams.service + "PortType " + '\n' + e.getMessage());
		}
		
	} //private void buildPortType
	
	private void writeBindingOperation( MetaData md )
		throws Exception
	{
		try {
			wsdlDoc.addNewLine() ;
			// Add tab
			wsdlDoc.writeIndent(2);
			wsdlDoc.openElement("wsdl:operation");
			wsdlDoc.addElementAttribute("name",md.wsdlOperationName);
			wsdlDoc.closeBeginTag();
			wsdlDoc.addNewLine();
			
			// Add tab
			wsdlDoc.writeIndent(3);
			wsdlDoc.openElement("soap:operation");
			wsdlDoc.addElementAttribute("soapAction", "");
			wsdlDoc.closeElement();  // </soap:operation>
			wsdlDoc.addNewLine();
			
				
			// Add tab
			wsdlDoc.writeIndent(3);
			// Input and output each get a soap:body followed by any soap:header entries. A null
			// header list writes no headers.
			wsdlDoc.openElement("wsdl:input");
			wsdlDoc.closeBeginTag();
				// write soap:body
				writeOperationBody(md.inputMO.bodyNS) ;
				// write soap:header
				writeSOAPHeaderBinding( md.inputHeaderList ) ;
			// Add tab
			wsdlDoc.writeIndent(3);
			wsdlDoc.closeElement() ;  // </wsdl:input>
			wsdlDoc.addNewLine();
			
			// Add tab
			wsdlDoc.writeIndent(3);
			wsdlDoc.openElement("wsdl:output");
			wsdlDoc.closeBeginTag();
				// write soap:body
				writeOperationBody(md.outputMO.bodyNS) ;
					// write soap:header
				writeSOAPHeaderBinding( md.outputHeaderList ) ;
			// Add tab
			wsdlDoc.writeIndent(3);
			wsdlDoc.closeElement();  // </wsdl:output>
			
			// This is the same condition that decides the fault element in the port type, so a
			// fault appears in the binding only when it also appears there. Only a soap:body is
			// written for it.
			if (md.faultMO != null && md.faultMO.wsdlMessageName != null && md.faultMO.wsdlMessageName.length() > 0 ) // there is a fault
			{
				wsdlDoc.addNewLine() ;
				// Add tab
				wsdlDoc.writeIndent(3);
				wsdlDoc.openElement("wsdl:fault");
				wsdlDoc.closeBeginTag();
					// write soap:body
					writeOperationBody(md.faultMO.bodyNS) ;
				// Add tab
				wsdlDoc.writeIndent(3);
				wsdlDoc.closeElement() ;  //</wsdl:fault>
			}
			wsdlDoc.addNewLine();
			// Add tab
			wsdlDoc.writeIndent(2);
			wsdlDoc.closeElement() ;  // </wsdl:operation>
		}
		catch (IOException e) {
			throw new Exception("While generating WSDL Binding:operation :" + md.wsdlOperationName + '\n' + e.getMessage());
		} catch (Exception e) {
			throw new Exception("While generating WSDL Binding:operation :" + md.wsdlOperationName + '\n' + e.getMessage());
		}
	} // private void writeBindingOperation( MetaData md )
	
	private void writeOperationBody( String bodyNS )
		throws Exception
	{
		try {
			wsdlDoc.addNewLine() ;
			// Add tab
			wsdlDoc.writeIndent(4);
			wsdlDoc.openElement("soap:body");
			// Every body is SOAP encoded. The namespace and encodingStyle attributes go on their
			// own indented lines within the same start tag.
			wsdlDoc.addElementAttribute("use","encoded");
			wsdlDoc.addNewLine();
			
			// Add tab
			wsdlDoc.writeIndent(5);
			wsdlDoc.addElementAttribute("namespace", bodyNS );
			wsdlDoc.addNewLine();
			
			// Add tab
			wsdlDoc.writeIndent(5);
			wsdlDoc.addElementAttribute("encodingStyle",
						"http://schemas.xmlsoap.org/soap/encoding/");
			wsdlDoc.closeBeginTag();
			wsdlDoc.addNewLine();
			
			// Add tab
			wsdlDoc.writeIndent(4);
			wsdlDoc.closeElement(); // </soap:body>
			wsdlDoc.addNewLine();
		}
		catch (Exception e) {
			throw new Exception("While generating WSDL binding:operation\n" + e.getMessage());
		}
		
	} // private void writeOperationBody( String bodyNS )
	
	private void writeSOAPHeaderBinding( Vector headerList )
		throws Exception
	{
		// A null list means the message carries no SOAP headers.
		if (headerList == null )
			return ;
			
		try {	
			for (int i = 0; i < headerList.size() ; i++)
			{
				MetaData.HeaderEntry headerEntry = (MetaData.HeaderEntry)headerList.get(i) ;
				
				MetaData.HeaderNode headerNode = headerEntry.msgHeader ;
				 
				wsdlDoc.addNewLine() ;
				// Add tab
				wsdlDoc.writeIndent(4);
				wsdlDoc.openElement("soap:header");
				wsdlDoc.addElementAttribute("message", "tns:" + headerNode.wsdlMessageName );
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(5);
				wsdlDoc.addElementAttribute("part", headerNode.tloAttrName);
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(5);
				wsdlDoc.addElementAttribute("use","encoded");
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(5);
				// A header without a namespace of its own falls back to the target namespace.
				String headerNS = headerNode.attrElemNS ;
					if (headerNS == null)
						headerNS = UtilParams.targetNS ;
				wsdlDoc.addElementAttribute("namespace", headerNS );
				
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(5);
				wsdlDoc.addElementAttribute("encodingStyle",
							"http://schemas.xmlsoap.org/soap/encoding/");
				wsdlDoc.closeBeginTag();
				wsdlDoc.addNewLine();
				
				// write out headerfault list
				Vector headerFaultList = headerEntry.faultHeaderList ;
				
				// Header faults are nested inside the soap:header, so they must be written before
				// it is closed.
				writeHeaderFaultBinding( headerFaultList );
				
				
				// Add tab
				wsdlDoc.writeIndent(4);
				wsdlDoc.closeElement(); // </soap:header>
				wsdlDoc.addNewLine();
			}
		}
		catch (Exception e) {
			throw new Exception("While generating WSDL binding:operation\n" + e.getMessage());
		}
		
	} // private void writeSOAPHeaderBinding( Vector headerList )
	
	private void writeHeaderFaultBinding( Vector faultList )
		throws Exception
	{
		// A null list means the header declares no faults.
		if (faultList == null )
			return ;
						
		try {
			for (int i = 0; i < faultList.size() ; i++)
			{
				MetaData.HeaderNode faultNode = (MetaData.HeaderNode)faultList.get(i) ;
				
				wsdlDoc.addNewLine() ;
				// Add tab
				wsdlDoc.writeIndent(5);
				wsdlDoc.openElement("soap:headerfault");
				wsdlDoc.addElementAttribute("message", "tns:" + faultNode.wsdlMessageName );
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(6);
				wsdlDoc.addElementAttribute("part", faultNode.tloAttrName);
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(6);
				wsdlDoc.addElementAttribute("use","encoded");
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(6);
				String headerNS = faultNode.attrElemNS ;
					if (headerNS == null)
						headerNS = UtilParams.targetNS ;
				wsdlDoc.addElementAttribute("namespace", headerNS );
				
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(6);
				wsdlDoc.addElementAttribute("encodingStyle",
							"http://schemas.xmlsoap.org/soap/encoding/");
				wsdlDoc.closeBeginTag();
				wsdlDoc.addNewLine();
				
				// Add tab
				wsdlDoc.writeIndent(5);
				wsdlDoc.closeElement(); // </soap:headerfault>
				wsdlDoc.addNewLine();
			}
		}
		catch (Exception e) {
			throw new Exception("While generating WSDL binding:operation\n" + e.getMessage());
		}
		
	} // private void writeHeaderFaultBinding( Vector faultList )
	
	private void writePortTypeOperation( String operationName, String messageName, 
												String returnMsgName, String faultMsgName)
		throws Exception
	{
		try {
			wsdlDoc.addNewLine() ;
			// Add tab
			wsdlDoc.writeIndent(2);
			wsdlDoc.openElement("wsdl:operation");
			wsdlDoc.addElementAttribute("name",operationName);
			wsdlDoc.closeBeginTag();
			wsdlDoc.addNewLine();
			
			// Add tab
			wsdlDoc.writeIndent(3);
			wsdlDoc.openElement("wsdl:input");
			wsdlDoc.addElementAttribute("message", "tns:" + messageName);
			wsdlDoc.closeElement() ;
			
			wsdlDoc.addNewLine();
			
			// Add tab
			wsdlDoc.writeIndent(3);
			wsdlDoc.openElement("wsdl:output");
			wsdlDoc.addElementAttribute("message", "tns:" + returnMsgName);
			wsdlDoc.closeElement() ;
			
			// write fault element only if it exists
			if (faultMsgName != null && faultMsgName.length() > 0)
			{
				wsdlDoc.addNewLine();
				// Add tab
				wsdlDoc.writeIndent(3);
				wsdlDoc.openElement("wsdl:fault");
				wsdlDoc.addElementAttribute("message", "tns:" + faultMsgName);
				wsdlDoc.closeElement() ;  //</wsdl:fault>
			}
			
			wsdlDoc.addNewLine();
			
			// Add tab
			wsdlDoc.writeIndent(2);
			wsdlDoc.closeElement() ;  //</wsdl:operation>
		}
		catch (IOException e) {
					throw new Exception("While generating WSDL PortType:operation\n" + e.toString());
		} catch (Exception e) {
					throw new Exception("While generating WSDL PortType:operation\n" + e.getMessage());
		}
	} // private void writePortTypeOperation( String operationName, String messageName, 
						// String returnMsgName, String faultMsgName)							
	
	/** 
	 * Builds a <wsdl:message> element.
	 * 
	 * @param messageName				- message name.
	 * @param boName					- business object name.
	 * @param messagePartName			- part name
	 * @param headerList				- attribute positions to leave out of the parts
	 * @throws Exception				- exception
	 */
	private void writeMessage( String messageName, String boName, String messagePartName, Vector headerList )
		throws Exception 
	{	
			// Message names are unique in the document. The first message with a name is written,
			// and any later one with that name is skipped without notice, even if its business
			// object differs. The name is recorded before writing, so a failed write still blocks
			// a later message with that name.
			if (msgNamesArray.contains(messageName))
				return ;
			else
				msgNamesArray.add(messageName) ;
				
		try {
			
			wsdlDoc.addNewLine() ;
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.openElement("wsdl:message");
			wsdlDoc.addElementAttribute("name", messageName);
			wsdlDoc.closeBeginTag();
			wsdlDoc.addNewLine() ;
			// An empty part name means one part per business object attribute. Otherwise a single
			// part of that name is written, typed as the whole business object.
			if (messagePartName.equalsIgnoreCase(""))
			{
				buildMessageParts(boName, headerList);
			}
			else
			{
				// Add tab
				wsdlDoc.writeIndent(2);
				wsdlDoc.openElement("wsdl:part");
				wsdlDoc.addElementAttribute("name",messagePartName);
				wsdlDoc.addElementAttribute("type", "typens:" + boName);
				wsdlDoc.closeElement() ;
				wsdlDoc.addNewLine() ;				
			}
			
			// Add tab
			wsdlDoc.writeIndent(1);
			wsdlDoc.closeElement() ;
			
			wsdlDoc.addNewLine() ;
		} catch (IOException e) {
			throw new Exception("While generating WSDL message\n" + e.toString());
		} catch (Exception e) {
			throw new Exception("While generating WSDL message\n" + e.getMessage());
		}
	}
	
	/** 
	 * Builds <wsdl:type> elements of the WSDL file. 
	 *						
	 */
	private void buildTypes()
		throws Exception 
	{	
		try {
			
			SchemaGenerator sGen = new SchemaGenerator(up);
			
			// The schema generator writes into this same writer, so the types land inside the open
			// definitions element at the current position. Indent 1 puts them at child level.
			sGen.setXMLDocumentWriter(wsdlDoc);
			sGen.setIndent(1);
			sGen.generateSchemaDefinition(true);
			
			wsdlDoc.addNewLine() ;
		} catch (Exception e) {
			throw new Exception("While generating WSDL types\n" + e.getMessage());
		}
	}
	
	/**
	 *  Walks the business object TLO and writes out records 
	 *  for each attribute in the TLO.
	 *  	 
	 * @param  	busObjName	- business object name.	 		
	 * @param  	headerList	- attribute positions to skip.
	 */
	private void buildMessageParts(String busObjName, Vector headerList)
		throws  Exception {
		
		String attrName = new String();
		IBusinessObject busObjTopLevel ;
		
		// get the definition for the business object.
		busObjTopLevel =
			AccessInterfaceUtil.getBusObjDefinition(busObjName);
		
		// The loop stops one short of the attribute count, so the last attribute never becomes a
		// part. With 5 attributes, positions 0 to 3 are written.
		for (int attrPos = 0;
			attrPos < busObjTopLevel.IgetAttributeCount()-1;
			attrPos++) 
		{
			try {					
						
				if (headerList != null)
				{
					// Positions are compared as Integer objects, matching what buildMessages adds.
					if (headerList.contains(new Integer(attrPos)))
						continue ;
				}
 				
				attrName = busObjTopLevel.IgetAttributeName(attrPos);
				
				// get the attribute type
				int attrType = busObjTopLevel.IgetAttributeType(attrName);
														
				// type 0 is a business object; anything else is a simple type
				if (attrType != UtilParams.CW_OBJECT) {
					// found data type for this attribute
					// new element:
					
					// Add tab for this part
					wsdlDoc.writeIndent(2);	
					wsdlDoc.openElement("wsdl:part");
					wsdlDoc.addElementAttribute("name", attrName);
					 			
					// map the attribute type to a XSD equivalent
					wsdlDoc.addElementAttribute("type", up.getElementType(attrType));
					// complete this part element
					wsdlDoc.closeElement();
					wsdlDoc.addNewLine() ;
							
				} else {
					
					// attribute is a business object
			
					// get the name of business object for this attribute
					if (busObjTopLevel.IisAttributeMultipleCardinality(attrName)) {
						
						// Multiple cardinality attributes refer to an array type, so an Item child
						// becomes typens:ArrayOfItem.
						String attrTypeRef = up.getAttrTypeName(busObjTopLevel, attrName);
						
						// Create message tag for this part
						wsdlDoc.writeIndent(2);
						wsdlDoc.openElement("wsdl:part");
						wsdlDoc.addElementAttribute("name",attrName);
						wsdlDoc.addElementAttribute("type", "typens:ArrayOf" + attrTypeRef);
						wsdlDoc.closeElement() ;
						wsdlDoc.addNewLine() ;
					} // multi-cardinality
					
					else{
						String attrTypeRef = up.getAttrTypeName(busObjTopLevel, attrName);						
						// Create message tag for this part
						wsdlDoc.writeIndent(2);
						wsdlDoc.openElement("wsdl:part");
						wsdlDoc.addElementAttribute("name",attrName);
						// Add the associated xsd part
						wsdlDoc.addElementAttribute("type", "typens:" + attrTypeRef);
						wsdlDoc.closeElement() ;
						wsdlDoc.addNewLine() ;
					}	// not a multi-cardinality.													
				} // end else (business object attribute)
			} // end IBusinessObjectOperations try
			 catch (IInvalidAttributeNameException e) 
			{
				throw new IInvalidAttributeNameException("Invalid attribute name : " +
					attrName + "for business object " + busObjName + ": " +
					e.IerrorMessage);
			} /* end catch */
			 catch (IInvalidIndexException e) {
				throw new IInvalidIndexException("Invalid index : " +
					attrPos + "for business object " + busObjName + ": " +
					e.IerrorMessage);
			} /* end catch */
			catch (Exception e) {
				throw e ;
			}
		}/* end for loop */
	} /* end buildMessageParts */
}
