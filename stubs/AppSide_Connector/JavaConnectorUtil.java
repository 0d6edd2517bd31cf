/*
 * Stand-in for the adapter framework's AppSide_Connector.JavaConnectorUtil (not
 * obtainable): connector properties read from a file, trace and log lines on
 * standard output, business objects built from the BO repository.
 */
package AppSide_Connector;

import CxCommon.BusinessObject;
import CxCommon.BusinessObjectInterface;
import CxCommon.Exceptions.BusObjSpecNameNotFoundException;
import CxCommon.Exceptions.InterchangeExceptions;
import CxCommon.Exceptions.SetDefaultFailedException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import standin.BORepository;

public class JavaConnectorUtil {

    private static Properties config = new Properties();
    private static BORepository repository;

    /** what the framework does before it starts a connector: its properties and the BO repository */
    public static void init(String propertiesFile, String repositoryFile) throws IOException {
        Properties props = new Properties();
        InputStream in = new FileInputStream(propertiesFile);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        config = props;
        repository = BORepository.load(repositoryFile);
    }

    public static String getConfigProp(String name) {
        return config.getProperty(name);
    }

    /** trace lines of a level up to the connector property TraceLevel are written */
    public static boolean isTraceEnabled(int level) {
        try {
            return level <= Integer.parseInt(config.getProperty("TraceLevel", "0").trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void traceWrite(int level, String message) {
        if (isTraceEnabled(level)) {
            System.out.println("[Trace " + level + "] " + message);
        }
    }

    public static void logMsg(String message) {
        System.out.println("[Log] " + message);
    }

    public static void logMsg(String message, int severity) {
        logMsg(message);
    }

    public static BusinessObjectInterface createBusinessObject(String boName) throws BusObjSpecNameNotFoundException {
        BORepository.Spec spec = repository == null ? null : repository.getSpec(boName);
        if (spec == null) {
            throw new BusObjSpecNameNotFoundException("No business object definition named '" + boName + "'");
        }
        return new BusinessObject(spec);
    }

    /** checks that the BO is one of the repository and fills its blank attributes with their defaults */
    public static void initAndValidateAttributes(BusinessObjectInterface bo)
            throws SetDefaultFailedException, BusObjSpecNameNotFoundException {
        createBusinessObject(bo.getName());
        for (int i = 0; i < bo.getAttrCount(); i++) {
            Object def = bo.getDefaultAttrValue(i);
            if (def != null && bo.isBlank(i)) {
                try {
                    bo.setAttrValue(i, def);
                } catch (InterchangeExceptions e) {
                    throw new SetDefaultFailedException(bo.getName() + "." + bo.getAttrName(i) + ": " + e.getMessage());
                }
            }
        }
    }
}
