/*
 * Opens a CORBA connection to an access engine and keeps one login session in static fields,
 * through which business object definitions and arrays are created by name. init copies the
 * password and server name from UtilParams, then initAccessSession starts an ORB, turns the first
 * line of the IOR file into an object reference, narrows it to IAccessEngine and logs in as
 * "admin". The static getters rely on that session, so init must succeed before they are called;
 * destroy closes the session and clears both references.
 */
package com.valredor.webservices.utils;

import IdlAccessInterfaces.IAccessEngine;
import IdlAccessInterfaces.IAccessEngineHelper;
import IdlAccessInterfaces.IBusinessObject;
import IdlAccessInterfaces.IBusinessObjectArray;
import IdlAccessInterfaces.ICxAccessError;
import IdlAccessInterfaces.IInterchangeAccessSession;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Properties;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class AccessInterfaceUtil {
	private static String userName = "admin";
	private static String passWord = new String();
	private static String serverName = new String();
	/**
	 * Shared by every instance and by the static getters; null until init succeeds and again after
	 * destroy.
	 */
	private static IInterchangeAccessSession accessSession = null;
	private static IAccessEngine accessEngine = null;
	
	public void init(UtilParams params) throws Exception {
		passWord = UtilParams.password;
		serverName = UtilParams.InterchangeServer;
		try {
			accessSession = initAccessSession();
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	public void destroy() {
		// A second call, or a call before init, does nothing.
		if (accessEngine != null && accessSession != null) {
			accessEngine.IcloseSession(accessSession);
			
			accessEngine = null;
			accessSession = null;
		}
	}

	private synchronized IInterchangeAccessSession initAccessSession() throws Exception{
		// Initialize the ORB
		// set Properties for ORB
		Properties props = new Properties();
		// A cxVersion of "4.x", in any letter case, overrides the ORB and singleton classes; any
		// other value leaves ORB.init to choose its default implementation.
		if (UtilParams.cxVersion.compareToIgnoreCase("4.x") == 0) {
		    props.setProperty("org.omg.CORBA.ORBClass", "com.inprise.vbroker.orb.ORB");
		    props.setProperty("org.omg.CORBA.ORBSingletonClass", "com.inprise.vbroker.orb.ORBSingleton");
		}
   		ORB orb = ORB.init((String[]) null, props);
   		
		String serverDirName = UtilParams.getAbsoluteIORFilePath();
		org.omg.CORBA.Object objRef;				
		
		String ior = null;
		try {
			LineNumberReader reader = new LineNumberReader(new FileReader(serverDirName));
			// Only the first line is read, so the whole IOR string must sit on it.
			ior = reader.readLine();
			reader.close();
			objRef = orb.string_to_object(ior);
		}
		catch (IOException ex) {
			throw ex;
		}
		
		try {
			accessEngine = IAccessEngineHelper.narrow(objRef);
			if (accessEngine == null) {
			    throw new Exception("Unable to communicate with server "+ serverName +'\n'+ "using IOR from " + UtilParams.getAbsoluteIORFilePath());
			}
			// Sets the static field directly as well as being returned, so the assignment in init
			// stores the same reference again.
			accessSession = accessEngine.IgetInterchangeAccessSession(userName, passWord);
			if (accessSession == null) {
				//Throw exception to make sure the message is displayed.
				throw new Exception("Invalid user name or password");
			}
		} catch(ICxAccessError ex) {
				throw new Exception (ex.IerrorMessage);

		} catch (COMM_FAILURE ex) {
				// COMM_FAILURE is itself a SystemException; catching it here first keeps it from
				// being rewrapped below, and it is logged and rethrown unchanged.
				System.out.println("org.omg.CORBA.COMM_FAILURE exception in accessEngine.IgetInterchangeAccessSession");
				throw ex;
		} catch(Exception e) {
				// Other CORBA system errors get a hint naming the server and IOR path; exceptions
				// with a null or empty message become the login error, and the rest pass through
				// unchanged.
				if (e instanceof SystemException) {
					throw new Exception(e.toString()+'\n'+"Please ensure InterchangeServer: "+"'"+UtilParams.InterchangeServer+"'"+" is running "+'\n'+"and verify IOR file :"+UtilParams.getAbsoluteIORFilePath());					
				}
				
				// If exception was thrown above and we have information about it
				if (e.getMessage() == null || e.getMessage().equalsIgnoreCase(""))
				{
					//Throw exception so the message is displayed.
					throw new Exception("Invalid user name or password");
				}
				else
				{
						throw e;
				}
		}
		return accessSession;
	}

	/**
	 * Access errors are printed and converted into a plain Exception that carries their message.
	 */
	public static IBusinessObject getBusObjDefinition(String boName) throws Exception{
		IBusinessObject bo = null;
		try {
			bo = accessSession.IcreateBusinessObject(boName);
			return bo;
		} catch (ICxAccessError ex) {
			System.out.println ("Create BusObj Error:"+ ex.IerrorMessage);
			throw new Exception ("Create BusObj Error:"+ ex.IerrorMessage);
		}		
	}
	
	/**
	 * Works like getBusObjDefinition, but asks for an array container of the named type, with the
	 * same error text.
	 */
	public static IBusinessObjectArray getBusObjContainer(String boName) throws Exception{
		IBusinessObjectArray boArray = null;
		try {
			boArray = accessSession.IcreateBusinessObjectArray(boName);
			return boArray;
		} catch (ICxAccessError ex) {
			System.out.println ("Create BusObj Error:"+ ex.IerrorMessage);
			throw new Exception ("Create BusObj Error:"+ ex.IerrorMessage);
		}
			
	}
}
