/*
 * Stand-in for the InterChange Server's access engine (not obtainable): a CORBA
 * server on the glassfish ORB that serves the BO definitions of a BO repository
 * file through IdlAccessInterfaces. Sessions are given to the user admin with the
 * password named on the command line; a collaboration named in the repository is
 * executed by answering the request message. The server's IOR is written as one
 * line to a file.
 *
 *   java standin.ICSServer <repository file> <IOR file> <password>
 */
package standin;

import IdlAccessInterfaces.IAccessEnginePOA;
import IdlAccessInterfaces.IBusinessObject;
import IdlAccessInterfaces.IBusinessObjectArray;
import IdlAccessInterfaces.IBusinessObjectArrayHelper;
import IdlAccessInterfaces.IBusinessObjectArrayPOA;
import IdlAccessInterfaces.IBusinessObjectHelper;
import IdlAccessInterfaces.IBusinessObjectPOA;
import IdlAccessInterfaces.ICxAccessError;
import IdlAccessInterfaces.IExecuteCollaborationError;
import IdlAccessInterfaces.IInterchangeAccessSession;
import IdlAccessInterfaces.IInterchangeAccessSessionHelper;
import IdlAccessInterfaces.IInterchangeAccessSessionPOA;
import IdlAccessInterfaces.IInvalidAttributeNameException;
import IdlAccessInterfaces.IInvalidIndexException;
import IdlAccessInterfaces.IValueNotSetException;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class ICSServer extends IAccessEnginePOA {

    private final BORepository repository;
    private final String password;
    private final POA poa;

    ICSServer(BORepository repository, String password, POA poa) {
        this.repository = repository;
        this.password = password;
        this.poa = poa;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: java standin.ICSServer <repository file> <IOR file> <password>");
            System.exit(2);
        }
        ORB orb = start(BORepository.load(args[0]), new File(args[1]), args[2]);
        System.out.println("InterChange Server stand-in running, IOR in " + args[1]);
        orb.run();
    }

    /** starts the server on this machine and writes its IOR file */
    public static ORB start(BORepository repository, File iorFile, String password) throws Exception {
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.ORBServerHost", "localhost");
        ORB orb = ORB.init(new String[0], props);
        POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
        ICSServer engine = new ICSServer(repository, password, poa);
        FileWriter out = new FileWriter(iorFile);
        out.write(orb.object_to_string(poa.servant_to_reference(engine)) + "\n");
        out.close();
        return orb;
    }

    private org.omg.CORBA.Object activate(Servant servant) {
        try {
            return poa.servant_to_reference(servant);
        } catch (org.omg.CORBA.UserException e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
    }

    public IInterchangeAccessSession IgetInterchangeAccessSession(String userName, String password) throws ICxAccessError {
        if (!"admin".equals(userName) || !this.password.equals(password)) {
            throw new ICxAccessError("Invalid user name or password");
        }
        return IInterchangeAccessSessionHelper.narrow(activate(new Session()));
    }

    public void IcloseSession(IInterchangeAccessSession session) {
        try {
            poa.deactivate_object(poa.reference_to_id(session));
        } catch (org.omg.CORBA.UserException e) {
            throw new org.omg.CORBA.BAD_PARAM(e.toString());
        }
    }

    class Session extends IInterchangeAccessSessionPOA {

        private BORepository.Spec spec(String boName) throws ICxAccessError {
            BORepository.Spec spec = repository.getSpec(boName);
            if (spec == null) {
                throw new ICxAccessError("Business object definition '" + boName + "' not found");
            }
            return spec;
        }

        public IBusinessObject IcreateBusinessObject(String boName) throws ICxAccessError {
            return IBusinessObjectHelper.narrow(activate(new BusObj(spec(boName))));
        }

        public IBusinessObjectArray IcreateBusinessObjectArray(String boName) throws ICxAccessError {
            spec(boName);
            return IBusinessObjectArrayHelper.narrow(activate(new BusObjArray()));
        }

        /**
         * Unlike the InterChange Server, which hands the message to the named collaboration and
         * returns that collaboration's reply, this stub returns the request message unchanged. It
         * ignores the port, mime type and verb, and fails only when the collaboration name is
         * missing from the repository.
         */
        public String IexecuteCollaborationExtFmt(String collabName, String portName, String message,
                                                  String mimeType, String verb) throws IExecuteCollaborationError {
            if (!repository.hasCollaboration(collabName)) {
                throw new IExecuteCollaborationError("Collaboration '" + collabName + "' is not running", -1);
            }
            return message;
        }
    }

    static class BusObjArray extends IBusinessObjectArrayPOA {
    }

    static class BusObj extends IBusinessObjectPOA {

        private final BORepository.Spec spec;

        BusObj(BORepository.Spec spec) {
            this.spec = spec;
        }

        private BORepository.Attr attr(int index) throws IInvalidIndexException {
            if (index < 0 || index >= spec.attrs.size()) {
                throw new IInvalidIndexException("No attribute at index " + index);
            }
            return spec.attrs.get(index);
        }

        private BORepository.Attr attr(String attrName) throws IInvalidAttributeNameException {
            int i = spec.indexOf(attrName);
            if (i < 0) {
                throw new IInvalidAttributeNameException("No attribute '" + attrName + "' in " + spec.name);
            }
            return spec.attrs.get(i);
        }

        private static String valueOf(String value, String what) throws IValueNotSetException {
            if (value == null) {
                throw new IValueNotSetException(what + " not set");
            }
            return value;
        }

        public String IgetName() {
            return spec.name;
        }

        public int IgetAttributeCount() {
            return spec.attrs.size();
        }

        public String IgetAttributeName(int index) throws IInvalidIndexException {
            return attr(index).name;
        }

        public int IgetAttributeType(String attrName) throws IInvalidAttributeNameException {
            return attr(attrName).typeCode();
        }

        public int IgetAttributeTypeAtIndex(int index) throws IInvalidIndexException {
            return attr(index).typeCode();
        }

        public boolean IisAttributeMultipleCardinality(String attrName) throws IInvalidAttributeNameException {
            return attr(attrName).multiple;
        }

        public String IgetAppSpecificInfo(String attrName) throws IInvalidAttributeNameException, IValueNotSetException {
            return valueOf(attr(attrName).appText, "App-specific info of " + spec.name + "." + attrName);
        }

        public String IgetDefaultValue(String attrName) throws IInvalidAttributeNameException, IValueNotSetException {
            return valueOf(attr(attrName).defaultValue, "Default value of " + spec.name + "." + attrName);
        }
    }
}
