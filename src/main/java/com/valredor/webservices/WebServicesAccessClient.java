/*
 * Manages a CORBA session with an InterChange server for a SOAP proxy, using the settings in a
 * ProxyClassParam. initAccessSession() must succeed before executeCollab() can run. It keeps an
 * existing session if a probe shows the session is still alive; otherwise it reads an IOR string
 * from a file, narrows it to the access engine and opens a session with the configured user name
 * and password. executeCollab() sends a request message to the configured collaboration and
 * returns the reply. closeAccessSession() releases the session and clears both references, so the
 * next initialisation builds a fresh one. The ORBs are static and shared by every instance.
 */
package com.valredor.webservices;

import IdlAccessInterfaces.IAccessEngine;
import IdlAccessInterfaces.IAccessEngineHelper;
import IdlAccessInterfaces.ICxAccessError;
import IdlAccessInterfaces.IExecuteCollaborationError;
import IdlAccessInterfaces.IInterchangeAccessSession;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import org.apache.log4j.Category;
import org.apache.soap.Constants;
import org.apache.soap.SOAPException;

//
//
// Helper Class to obtain and release a session with ICS.
//



public class WebServicesAccessClient 
{
  /**
   * Both references are null until initialisation succeeds and are reset to null by
   * closeAccessSession(); executeCollab() refuses to run while either is null.
   */
  private IInterchangeAccessSession   accessSession = null;  
  private IAccessEngine               accessEngine  = null;
    
  private ProxyClassParam   accessParam;
  
  
  public WebServicesAccessClient(ProxyClassParam param)
  {
    accessParam = param;
    
  }

  public void setAccessParam(ProxyClassParam param)
  {
      accessParam = param;
  }
  public void setAccessEngine(IAccessEngine engine)
  {
      accessEngine = engine;
  }
      

  public void setAccessSession(IInterchangeAccessSession session)
  {
      accessSession = session;
  }
  
  
  public ProxyClassParam getAccessParam()
  {
      return accessParam;
  }

  public IAccessEngine getAccessEngine()
  {
      return accessEngine;

  }
  
  public IInterchangeAccessSession getAccessSession()
  {
	  return accessSession;
  }
  
  
  /**
   * Every failure from the implementation is logged as fatal and rethrown as a server-fault
   * SOAPException whose message begins with the ICS name. This includes a SOAPException the
   * implementation already threw, which is wrapped again.
   */
  public void initAccessSession(Category logger) throws SOAPException
  {
      String emsg = "Cannot obtain session to InterChange Server: " +
	                                                 accessParam.getICSName() +
	                                                 " Error: ";
    
      try
      {
          initAccessSessionImpl(logger);
      }
      catch(org.omg.CORBA.COMM_FAILURE e)
      {
          logger.fatal(e,e);

          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  emsg + e.toString());        
      }
      catch(Exception e)
      {
          logger.fatal(emsg + e.toString(),e);

          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                 emsg + e.toString());        
      }
      
  }
  
  /**
   * One ORB is cached per version branch; getORB() is synchronized so that concurrent first calls
   * create it only once.
   */
  private static org.omg.CORBA.ORB orb3x = null;

  private static org.omg.CORBA.ORB orb4x = null;

    /*
      This method gets the orb for CORBA 3.x or 4.x, chosen by the CWLDVersion.
      Each ORB is created once and then reused.
    */
    private static synchronized org.omg.CORBA.ORB getORB(String cwldVersion)
    {
        // The properties stay empty on the 3.x path, so that ORB is created with the runtime's
        // default ORB classes.
        java.util.Properties props = new java.util.Properties();

        // Only "4.x", in any letter case, selects the 4.x ORB; every other value, including an
        // empty string, falls to the 3.x ORB.
        if(cwldVersion.compareToIgnoreCase("4.x") == 0)
        {
            if(orb4x == null)
            {
                props.setProperty("org.omg.CORBA.ORBClass",
                "com.inprise.vbroker.orb.ORB"); 

                props.setProperty("org.omg.CORBA.ORBSingletonClass",
                "com.inprise.vbroker.orb.ORBSingleton"); 

                orb4x = org.omg.CORBA.ORB.init((String[]) null, props);
            }

            return orb4x;
        }

        if(orb3x == null)
        {
            orb3x = org.omg.CORBA.ORB.init((String[]) null, props);
        }

        return orb3x;
    }

  private void initAccessSessionImpl(Category logger) throws SOAPException
  {
  	  if(logger.isInfoEnabled())
  	  {
  	      logger.info("Initializing Session with ICS using parameters:" + accessParam.toString());
        }
        
  	  // The probe call decides what happens. An ICxAccessError means the server answered, so the
  	  // session is kept and the method returns. A CORBA SystemException, or a normal return, falls
  	  // through and a new session is built.
  	  if(accessSession!=null)		// re-use the connection
  	  {
  		  try
  		  {
  			  // ping whether session still exists or not.
              accessSession.IcreateBusinessObject("");
  		  }
  		  catch(ICxAccessError cxerr)
  		  {
  			  // session exist
  			  if(logger.isDebugEnabled())
  			  {
  				  logger.debug("Connection exists", cxerr);
  			  }
  			  return;
  		  }
  		  catch(org.omg.CORBA.SystemException sysex)
  		  {
  			  if(logger.isDebugEnabled())
  			  {
  				  logger.debug("Connection does not exists",sysex);
  			  }
  			  if(logger.isInfoEnabled())
  			  {
  			      logger.info("Re-establishing session to ICS");				  
  			  }
  		  }
  	  }			  
  	  
      // get handle to ICS server using IOR file
        
      org.omg.CORBA.ORB orb = getORB(accessParam.getCWLDVersion()); 
      
      org.omg.CORBA.Object objRef= null;
        
      LineNumberReader iorfile = null;
      String strICSIOR = null;
      try
      {
          // Only the first line of the IOR file is used as the object reference string.
          iorfile = new LineNumberReader(new FileReader(accessParam.getIORFileName()));
          strICSIOR = iorfile.readLine();
          iorfile.close();
          objRef = orb.string_to_object(strICSIOR);
      }
      catch(IOException e)
      {
          String emsg = "Cannot read IOR file: " + accessParam.getIORFileName();
          logger.fatal(emsg,e);
          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  emsg + " " + e.getMessage());
      }
        
      // Narrowing gives null when the reference does not resolve to an access engine, which is
      // checked just below.
      accessEngine = IAccessEngineHelper.narrow(objRef);
        
      if(accessEngine == null)
      {
          String emsg = "IAccessEngine.narrow() returned null." +  
	                    " Unable to communicate with ICS: " +
	                    accessParam.getICSName() +
                        " IOR File name: " + accessParam.getIORFileName();

          logger.fatal(emsg);
          
          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  emsg);
          
      }

      // now create the session

      try
      {
          // A session is refused either through ICxAccessError or by a null return; both cases end
          // in a server-fault SOAPException.
          accessSession =  accessEngine.IgetInterchangeAccessSession(
	              accessParam.getUserName(),
	              accessParam.getPassWord());
      }
      catch(ICxAccessError e)
      {
          String emsg = "Cannot obtain session with ICS: " +  accessParam.getICSName() +
	                    e.IerrorMessage;

          logger.fatal(emsg,e);

          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  emsg);
      }

      if(accessSession == null)
      {
          String emsg = "Cannot connect to ICS. Invalid user name and password.";
          logger.fatal(emsg);          

          throw new SOAPException(Constants.FAULT_CODE_SERVER,
                                  emsg);
      }


  }

  /**
   * Does nothing unless both the engine and the session are set, so calling it twice is harmless.
   * Once both are cleared, the next initAccessSession() skips the probe and reconnects.
   */
  public void closeAccessSession(Category logger)
  {
      if(logger.isInfoEnabled())
      {
          logger.info("Closing Access Session");
      }
      // Now release the session
      if (accessEngine!=null&&accessSession != null)
      {
        accessEngine.IcloseSession(accessSession);        
        accessEngine = null;
        accessSession= null;        
      }
      
  }

  /**
   * Sends the message with the collaboration name, port, MIME type and verb taken from the current
   * parameters, and returns the collaboration's reply string. A missing session and a
   * collaboration error both raise client-fault SOAPExceptions; the error also carries its status.
   */
  public String executeCollab(String reqMessage, Category logger) throws SOAPException
  {
      if(logger.isInfoEnabled())
      {
          logger.info("Entering executingCollab");
      }
      if(accessEngine == null ||
	     accessSession == null)
      {
          logger.fatal("Cannot execute collaboration. Access Session not initialized.");

          throw new SOAPException(Constants.FAULT_CODE_CLIENT,
                                  "Cannot execute collaboration. Access Session not initialized.");
      }
      else
      {
          if(logger.isInfoEnabled())
          {
              logger.info("Executing collaboration with parameters: " + accessParam.toString());
          }
          try
          {

              return accessSession.IexecuteCollaborationExtFmt(
                  accessParam.getCollabName(),
                  accessParam.getCollabPort(),
                  reqMessage,
                  accessParam.getMimeType(),
                  accessParam.getBOVerb());
          }
          catch(IExecuteCollaborationError e)
          {
              logger.fatal("Collab-name: " + accessParam.getCollabName() + " " +
	                       "Cannot execute collaboration " + e.IerrorMessage, e);

              throw new SOAPException(Constants.FAULT_CODE_CLIENT,
                                      "Collab-name: " + accessParam.getCollabName() +
                                      "Cannot execute collaboration: " + e.IerrorMessage +
                                      " status: " + e.status);
          }       
          
      }
  }
      

}
