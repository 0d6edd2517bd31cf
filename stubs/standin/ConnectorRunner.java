/*
 * Stand-in for the adapter framework's part in running the XML/SOAP connector: it
 * loads the connector properties and the BO repository, creates ConnectorAgent,
 * calls init(), then either sends one request through doVerbFor and prints the
 * return code, the status text and the parent BO, or polls once; then terminate().
 *
 *   java standin.ConnectorRunner <properties> <repository> request <ParentBO> [attr=value ...]
 *   java standin.ConnectorRunner <properties> <repository> poll
 *
 * attr=value sets an attribute of the parent BO if it has one of that name, else of
 * the request BO; an empty value makes it blank, CxIgnore ignores it.
 */
package standin;

import AppSide_Connector.JavaConnectorUtil;

import CxCommon.BusinessObjectInterface;
import CxCommon.Exceptions.CxObjectNoSuchAttributeException;
import CxCommon.ReturnStatusDescriptor;

import com.valredor.connectors.XML.ConnectorAgent;

import java.util.Arrays;

public class ConnectorRunner {

    public static void main(String[] args) throws Exception {
        if (args.length < 3 || (args[2].equals("request") && args.length < 4)) {
            System.err.println("usage: java standin.ConnectorRunner <properties> <repository> request <ParentBO> [attr=value ...]");
            System.err.println("       java standin.ConnectorRunner <properties> <repository> poll");
            System.exit(2);
        }
        JavaConnectorUtil.init(args[0], args[1]);
        ConnectorAgent agent = new ConnectorAgent();
        System.out.println("init returned " + agent.init());
        if (args[2].equals("poll")) {
            // the framework hands the connector a handler for the BOs it polls with
            agent.getBOHandlerForBO(JavaConnectorUtil.getConfigProp("PollingBusinessObjects"));
            System.out.println("pollForEvents returned " + agent.pollForEvents());
        } else {
            BusinessObjectInterface parent = buildRequest(args[3], Arrays.copyOfRange(args, 4, args.length));
            ReturnStatusDescriptor status = new ReturnStatusDescriptor();
            int rc = agent.getBOHandlerForBO(parent.getName()).doVerbFor(parent, status);
            System.out.println("doVerbFor returned " + rc);
            System.out.println("Status: " + status.getErrorString());
            System.out.println(parent.dump());
        }
        agent.terminate();
    }

    /** the parent BO, its first BO attribute holding the request BO with its defaults, then the values given */
    public static BusinessObjectInterface buildRequest(String parentName, String[] values) throws Exception {
        BusinessObjectInterface parent = JavaConnectorUtil.createBusinessObject(parentName);
        BusinessObjectInterface request = null;
        for (int i = 0; i < parent.getAttrCount() && request == null; i++) {
            if (parent.getAttrDesc(i).isObjectType()) {
                request = JavaConnectorUtil.createBusinessObject(parent.getAttrDesc(i).getTypeName());
                JavaConnectorUtil.initAndValidateAttributes(request);
                parent.setAttrValue(i, request);
            }
        }
        for (String pair : values) {
            String name = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            try {
                parent.setAttrValue(name, value);
            } catch (CxObjectNoSuchAttributeException e) {
                request.setAttrValue(name, value);
            }
        }
        return parent;
    }
}
