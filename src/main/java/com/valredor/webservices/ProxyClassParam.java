/*
 * Holds the settings for one call into an InterChange server: an IOR file path, a version string,
 * the server name, the login credentials, the collaboration name and port, the MIME type and the
 * verb. Every setter turns null into an empty string and trims whitespace, so once the constructor
 * has run no getter returns null. load() can then override any of these values from a properties
 * file. getIORFileName() builds a default path from the home directory and server name whenever
 * the stored path is empty. toString() renders every field for logging, with the password masked.
 */
package com.valredor.webservices;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Category;

public class ProxyClassParam
{

  private String cwldVersion ;
    private String icsName;
    private String userName; 
    private String passWord;
    private String collabName; 
    private String collabPort;
    private String mimeType; 
    private String boVerb ;

    private String iorFileName= "";  // if not specified then defaults to $HOME/<ICSName>InterchangeServer.ior


  /**
   * Each argument goes through its setter, so nulls become "" and surrounding blanks are dropped;
   * the order does not matter because the default IOR path is worked out only when it is read.
   */
  public ProxyClassParam (String iorFileName, 
			 String cwldVersion, 
			 String icsName, 
			 String userName,
			 String passWord,
			 String collabName,
			 String collabPort, 
			 String mimeType, 
			 String boVerb)
    {
      setIORFileName(iorFileName);
      setCWLDVersion(cwldVersion);      
      setICSName(icsName);
      setUserName(userName);
      setPassWord(passWord);
      setCollabName(collabName);      
      setCollabPort(collabPort);
      setMimeType(mimeType);      
      setBOVerb(boVerb);
  }
  /**
   * Trimming matters to the caller that compares this value case-insensitively with "4.x": " 4.X "
   * becomes "4.X" and still selects the 4.x branch.
   */
  public void setCWLDVersion(String cwldVersion)
  {
      this.cwldVersion = cwldVersion;
      if(this.cwldVersion == null)
        this.cwldVersion = "";
      this.cwldVersion = this.cwldVersion.trim();
  }
  public void setICSName(String icsName)
  {
      this.icsName = icsName;
      if(this.icsName == null)
        this.icsName = "";
      this.icsName = this.icsName.trim();      
  }

  
  public void setUserName(String userName)
  {
      this.userName = userName;
      if(this.userName == null)
        this.userName = "";
      this.userName = this.userName.trim();          
  }

  public void setPassWord(String passWord)
  {
      this.passWord = passWord;
      if(this.passWord == null)
        this.passWord = "";
      this.passWord = this.passWord.trim();        
  }

  public void setCollabName(String collabName)
  {
      this.collabName = collabName;
      if(this.collabName == null)
        this.collabName = "";
      this.collabName = this.collabName.trim();        
  }

  public void setCollabPort(String collabPort)
  {
      this.collabPort = collabPort;
      if(this.collabPort == null)
          this.collabPort = "";
      this.collabPort = this.collabPort.trim(); 
  }
  
  
  public void setMimeType(String mimeType)
  {
      this.mimeType = mimeType;
      if(this.mimeType == null)
        this.mimeType = "";
      this.mimeType = this.mimeType.trim();            
    }

  public void setBOVerb(String boVerb)
  {
      this.boVerb = boVerb;
      if(this.boVerb == null)
        this.boVerb = "";
      this.boVerb = this.boVerb.trim();            
  }
  
  /**
   * A value of only blanks trims to "", and getIORFileName() then falls back to the derived
   * default path.
   */
  public void setIORFileName(String iorFileName)
  {
      this.iorFileName = iorFileName;
      if(this.iorFileName == null)
        this.iorFileName = "";
      this.iorFileName = this.iorFileName.trim();      
    }
  
  public String getCWLDVersion() { return cwldVersion; }
  public String getICSName()     { return icsName;     }
  public String getUserName()    { return userName;    }
  public String getPassWord()    { return passWord;    }
  public String getCollabName()  { return collabName;  }
  public String getCollabPort()  { return collabPort;  }
  public String getMimeType()    { return mimeType;    }
  public String getBOVerb()      { return boVerb;      }
  
  /**
   * The default is rebuilt on each call from the current server name; with user.home "/home/app",
   * separator "/" and ICS name "ICS1" it returns "/home/app/ICS1InterchangeServer.ior".
   */
  public String getIORFileName()
  {
      if(iorFileName != null &&
         iorFileName.length() > 0)
      {
          return iorFileName;
      }
      else
      {
        return System.getProperty("user.home") +
           System.getProperty("file.separator")  +
           getICSName() + "InterchangeServer" + ".ior";
      }
  }

  /**
   * A null file path or null logger returns at once and leaves every value unchanged.
   */
  public void load(String configFile,Category logger)
  {
      if(configFile == null || logger == null)
          return;

      if(logger.isInfoEnabled())
      {
          logger.info("Loading parameters from config-file: " + configFile);
      }

      // If reading fails, props stays empty, so each lookup below returns its fallback and the
      // current values are kept.
      Properties props = new Properties();
          
      try (FileInputStream in = new FileInputStream(configFile))
      {
          props.load(in);
      }
      catch(FileNotFoundException e)
      {
          if(logger.isInfoEnabled())
          {
              logger.info("Cannot load parameter config-file: " + configFile + " Will use defaults specified at the time of proxy class generation.");
          }
          if(logger.isDebugEnabled())
          {
              logger.debug(e,e);
          }
      }
      catch(SecurityException e)
      {
          if(logger.isInfoEnabled())
          {
              logger.info("Cannot load parameter config-file: " + configFile + " Will use defaults specified at the time of proxy class generation.");
          }
          if(logger.isDebugEnabled())
          {
              logger.debug(e,e);
          }
      }
      catch(IOException e)
      {
          if(logger.isInfoEnabled())
          {
              logger.info("Cannot load parametter config0file: " + configFile+" Will use defaults specified at the time of proxy class generation." );
          }
          
          if(logger.isDebugEnabled())
          {
              logger.debug(e,e);
          }
      }
      // Each key replaces its value only when it is present in the file, and the new value is
      // trimmed by the setter like constructor input.
      setCWLDVersion(props.getProperty("CWLDVersion",getCWLDVersion()));          
      setICSName(props.getProperty("ICSName",getICSName()));        
      setUserName(props.getProperty("UserName",getUserName()));      
      setPassWord(props.getProperty("PassWord",getPassWord()));  
      setCollabName(props.getProperty("CollabName",getCollabName()));  
      setCollabPort(props.getProperty("CollabPort",getCollabPort()));  
      setMimeType(props.getProperty("MimeType",getMimeType()));  
      setBOVerb(props.getProperty("BOVerb",getBOVerb()));  

      // The IOR path is handled last on purpose: its fallback comes from getIORFileName(), which
      // may derive the path from the ICS name loaded just above. The derived path is then stored,
      // so later changes to the ICS name no longer change it.
      setIORFileName(props.getProperty("IORFileName",getIORFileName()));
  }

  /**
   * After construction no field is null, so every field is printed; the IOR part shows the
   * resolved path, including a derived default.
   */
  public String toString()
  {
      StringBuffer sb = new StringBuffer();
      if(cwldVersion != null)
      {
        sb.append("cwldVersion= " + getCWLDVersion());
      }
      if(icsName != null)
      {
          sb.append(" icsName= " + getICSName());    
      }      
      if(userName != null)
      {
          sb.append(" userName= " + getUserName());
      }
      if(passWord != null)
      {
          // the password is masked since this text ends up in the logs
          sb.append(" passWord= " + "****");          
      }
      if(collabName != null)
      {
          sb.append(" collabName =" + getCollabName());          
      }
      if(collabPort != null)
      {          
          sb.append(" collabPort= " + getCollabPort());          
      }
      if(mimeType != null)
      {          
          sb.append(" mimeType= " + getMimeType());
      }
      if(boVerb != null)
      {
          sb.append(" boVerb=" + getBOVerb());          
      }
      if(iorFileName != null)
      {              
          sb.append(" iorFileName= " + getIORFileName());              
      }

      return sb.toString();
  }
}
