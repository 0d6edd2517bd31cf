/*
 * Holds one operation row's message names and settings; every field starts as an empty string
 * rather than null, so an unset fault name reaches MetaData.setup as "" and is skipped.
 */
package com.valredor.webservices.utils;

	public class ParamsOperation {
			public String oprName;
			public String inMsg;
			public String inMsgBodyNS;
			public String inMsgVerb;
			
			public String outMsg;
			public String outMsgBodyNS;
			
			public String faultMsg;
			public String faultMsgBodyNS;
			
			public ParamsOperation () {
				oprName = new String();
				inMsg = new String();
				inMsgBodyNS = new String();
				inMsgVerb = new String();
				
				outMsg = new String();
				outMsgBodyNS = new String();
				
				faultMsg = new String();
				faultMsgBodyNS = new String();
			}

			/**
			 * Column 0 is the input name, 1 the output name and 2 the fault name; other columns
			 * are ignored here and read back as null.
			 */
			public void setParamValue (String value, int pcol) {
				if (pcol == 0) {
					inMsg = value;
				} else if (pcol == 1) {
					outMsg = value;
				} else if (pcol == 2) {
					faultMsg = value;
				}
			}
			
			public String getParamValue( int pcol ) {
				if (pcol == 0) {
					return inMsg;
				} else if (pcol == 1) {
					return outMsg;
				} else if (pcol == 2) {
					return faultMsg;
				} else {
					return null;
				}
			}
    }
