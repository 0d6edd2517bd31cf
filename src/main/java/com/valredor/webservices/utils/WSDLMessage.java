/*
 * Holds one message's name, business object, part name and type code; the generator's message
 * builder switches on the type code to choose how parts are written.
 */
package com.valredor.webservices.utils;

public class WSDLMessage 
{
	public static final int HEADER = 1 ;
	public static final int BODY = 2 ;
	public static final int FAULT = 3 ;
	 
	public String messageName ;
	public String boName ;
	public String messagePartName ;
	
	public int messageType ;
	
	public WSDLMessage() {
	}
	
	public WSDLMessage( String n, String bo, String mParts, int type)
	{
		messageName = n;
		boName = bo ;
		// For a BODY message, an empty part name writes one part per attribute of the business
		// object instead of a single named part.
		messagePartName = mParts;
	
		messageType = type ;
	}
}
