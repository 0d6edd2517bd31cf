/*
 * Generates an XML Schema of complex types from business object definitions, either as a
 * standalone document starting with an XML declaration or wrapped in a wsdl:types element.
 * generateSchemaDefinition reads name lists from the metadata container and handles them in a
 * fixed order: plain BOs, message BOs, header children, then fault details. For each name it looks
 * up the definition and writes complex types through one shared writer. Object-valued attributes
 * are followed recursively. The shared finishedBoList and finishedArrayTypes vectors stop any type
 * name from being generated twice across all steps and recursion levels, and all output builds up
 * in an in-memory buffer that is returned as a string.
 */
package com.valredor.webservices.utils;

import IdlAccessInterfaces.IBusinessObject;
import IdlAccessInterfaces.IBusinessObjectOperations;
import IdlAccessInterfaces.IInvalidAttributeNameException;
import IdlAccessInterfaces.IInvalidIndexException;
import IdlAccessInterfaces.IValueNotSetException;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * An instance keeps per-run state (the finished lists and the output buffer) that is never reset,
 * so a second call to generateSchemaDefinition appends to the same buffer and skips every type
 * finished in the first call.
 */
public class SchemaGenerator {

    /**
     * Extra indentation levels added to each writeIndent call except those for the wsdl:types
     * wrapper, so a caller can place the schema deeper inside a larger document; set through
     * setIndent.
     */
    private int indnt = 0;       
    /**
     * Names whose own complex type buildBusObjTypes does not write; generateBOTypes replaces this
     * with the container's list, and later steps check it to keep such names out of their slot
     * lists.
     */
    Vector boList = new Vector();
    /**
     * Message BO names; generateMsgBOTypes replaces this with the container's list before using
     * it.
     */
    Vector msgBOList = new Vector();
    /**
     * Header child BO names, replaced from the container in generateHeaderBOTypes.
     */
    Vector headerBOList = new Vector();
    /**
     * Fault MetaObject names, replaced from the container in generateFaultBOTypes.
     */
    Vector faultBOList = new Vector();
    /**
     * Every BO name whose type has been claimed, shared by all generate steps and recursive calls;
     * a name is added before its type is built, so a later reference to it stops there.
     */
    Vector finishedBoList = new Vector();
    //used to avoid duplicate array type defs
    Vector finishedArrayTypes = new Vector();
    AccessInterfaceUtil ai = new AccessInterfaceUtil();
    /**
     * Buffer that holds the generated text; generateSchemaDefinition always returns its contents.
     */
    CharArrayWriter Document = new CharArrayWriter();
    /**
     * Writes into Document unless replaced through setXMLDocumentWriter.
     */
    XmlDocumentWriter xmlDoc = new XmlDocumentWriter(Document);
    UtilParams up;
    /**
     * Assigned at the start of generateSchemaDefinition; every generate step reads its name list
     * from it, so none of them may run before that.
     */
    MetaDataContainer mdContainer;

    public SchemaGenerator(UtilParams up) {
        super();
        this.up = up;

    }

    public String generateSchemaDefinition(boolean wsdl)
        throws Exception {

        mdContainer = up.getMetaDataContainer();

        try {
            // In WSDL mode the schema sits inside wsdl:types, which is indented one level and does
            // not use indnt.
            if (wsdl) {
                xmlDoc.addNewLine();
                xmlDoc.writeIndent(1);
                xmlDoc.openElement("wsdl:types");
                xmlDoc.closeBeginTag();
                xmlDoc.addNewLine();
                xmlDoc.writeIndent(1 + indnt);
            } else {
                // The "?xml" element is ended with closeVersionTag, which produces the XML
                // declaration line that starts a standalone schema.
                xmlDoc.openElement("?xml");
                xmlDoc.addElementAttribute("version", "1.0");
                xmlDoc.closeVersionTag();
                xmlDoc.addNewLine();
            }
            // buildNamespaces adds this element's attributes and closes its begin tag, so it must
            // follow directly.
            xmlDoc.openElement("xsd:schema");
            buildNamespaces();
            
            //build busObject types from metaObjects
            generateBOTypes();
            // Order matters: generateBOTypes runs first because it loads boList, which the later
            // steps read to decide which referenced types to generate, and names finished in one
            // step are skipped in the steps after it.
            generateMsgBOTypes();
            generateHeaderBOTypes();
            generateFaultBOTypes();

            xmlDoc.addNewLine();
            xmlDoc.addNewLine();
            // In WSDL mode the first closeElement ends xsd:schema and the second ends wsdl:types;
            // otherwise only xsd:schema is closed.
            if (wsdl) {
                xmlDoc.writeIndent(1);
                xmlDoc.closeElement();
            }
            xmlDoc.closeElement();

        } catch (IOException e) {
            // Any failure, including a failure that is not an IOException, comes out as an
            // IOException with this prefix and the original message.
            throw new IOException("While generating Schema definition\n" + e.getMessage());
        } catch (Exception e) {
            throw new IOException("While generating Schema definition\n" + e.getMessage());
        }

        return Document.toString();
    }

    private void generateBOTypes() throws Exception {
        // Reused for each BO as a one-element skip list that holds that BO's header attribute
        // position.
        Vector headerPos = new Vector();
        String boName = "";

        IBusinessObject busObjDefinition = null;
        boList = mdContainer.getBOList();

        // build types from busObjs representing the Business Objects
        for (int i = 0; i < boList.size(); i++) {
            boName = (String) boList.elementAt(i);
            // Names already finished by an earlier name or by recursion are skipped, and a name is
            // marked before its types are built.
            if (!finishedBoList.contains(boName)) {
                finishedBoList.add(boName);
                busObjDefinition = ai.getBusObjDefinition(boName);

                if (busObjDefinition != null) {
                    // contains compares Integer values, so attribute index i is skipped when it
                    // equals this header position.
                    headerPos.add(new Integer(up.getHeaderPos(busObjDefinition)));
                    buildBusObjTypes(boName, headerPos);
                    // Cleared so the next BO's skip list holds only its own header position.
                    headerPos.clear();
                } else {
                    throw new InstantiationException("Unable to instantiate BusObj: " + boName + "exception thrown in generateSchemaDefinition() ");
                }
            }
        }
    }

    private void generateMsgBOTypes() throws Exception {
        Vector headerPos = new Vector();
        String boName = "";
        IBusinessObject busObjDefinition = null;
        // Unlike generateBOTypes, each message BO gets its own complexType with a sequence of
        // elements, from buildBusObjTypesForMsgParts.
        msgBOList = mdContainer.getMsgBOList();

        // build types from busObjs representing the Business Objects
        for (int i = 0; i < msgBOList.size(); i++) {
            boName = (String) msgBOList.elementAt(i);
            if (!finishedBoList.contains(boName)) {
                finishedBoList.add(boName);
                busObjDefinition = ai.getBusObjDefinition(boName);

                if (busObjDefinition != null) {
                    headerPos.add(new Integer(up.getHeaderPos(busObjDefinition)));
                    buildBusObjTypesForMsgParts(boName, headerPos);
                    headerPos.clear();
                } else {
                    throw new InstantiationException("Unable to instantiate BusObj: " + boName + "exception thrown in generateSchemaDefinition() ");
                }
            }
        }
    }

    private void generateHeaderBOTypes() throws Exception {
        Vector headerPos = new Vector();
        String boName = "";
        IBusinessObject busObjDefinition = null;
        headerBOList = mdContainer.getHeaderChildBOList();

        // build types from busObjs representing the Business Objects
        for (int i = 0; i < headerBOList.size(); i++) {
            boName = (String) headerBOList.elementAt(i);
            if (!finishedBoList.contains(boName)) {
                finishedBoList.add(boName);
                busObjDefinition = ai.getBusObjDefinition(boName);

                if (busObjDefinition != null) {
                    // A header child may exclude several attribute positions, so the skip list
                    // comes whole from up instead of holding a single position.
                    headerPos = up.getHeaderAttrPosList(busObjDefinition);
                    buildBusObjTypesForMsgParts(boName, headerPos);
                    headerPos.clear();
                } else {
                    throw new InstantiationException("Unable to instantiate BusObj: " + boName + "exception thrown in generateSchemaDefinition() ");
                }
            }
        }
    }

    private void generateFaultBOTypes() throws Exception {

        String attrTypeName = "";
        Vector headerPos = new Vector();
        String boName = "";
        IBusinessObject busObjDefinition = null;
        try {
            faultBOList = mdContainer.getFaultBOList();
            for (int i = 0; i < faultBOList.size(); i++) {
                boName = (String) faultBOList.elementAt(i);
                busObjDefinition = ai.getBusObjDefinition(boName);
                if (busObjDefinition != null) {
                    try {
                        // A fault BO must have a detail attribute of object type: a non-object
                        // detail stops the whole run, while a BO with no detail attribute at all
                        // (IInvalidAttributeNameException) is skipped.
                        if (busObjDefinition.IgetAttributeType("detail") != UtilParams.CW_OBJECT) {
                            throw new Exception("BOName in Fault Message MetaObject: " + boName + "\n" + "Doesn't refer to a valid soap fault business Object");
                        }
                    } catch (IInvalidAttributeNameException e) {
                        continue;
                    }
                    // Only the detail attribute's type gets a complex type, built with an empty
                    // skip list; the fault BO itself is not written and, unlike in the other
                    // steps, is not added to finishedBoList.
                    attrTypeName = up.getAttrTypeName(busObjDefinition, "detail");
                    if (!finishedBoList.contains(attrTypeName)) {
                        finishedBoList.add(attrTypeName);
                        buildBusObjTypesForMsgParts(attrTypeName, headerPos);
                    }
                } else {
                    throw new InstantiationException("Unable to instantiate BusObj: " + boName + "exception thrown in generateSchemaDefinition() ");
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Writes each schema attribute on its own indented line and then closes the begin tag. tns is
     * bound to targetNS, which is why generated types refer to each other as tns:Name, and both
     * the xsd prefix and the default namespace use the schema URI from up.
     */
    private void buildNamespaces() throws Exception {
        try {
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(2 + indnt);
            xmlDoc.addElementAttribute("targetNamespace", up.targetNS);
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(2 + indnt);
            xmlDoc.addElementAttribute("xmlns:tns", up.targetNS);
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(2 + indnt);
            xmlDoc.addElementAttribute("xmlns:wsdl", "http://schemas.xmlsoap.org/wsdl/");
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(2 + indnt);
            xmlDoc.addElementAttribute("xmlns:soapenc", "http://schemas.xmlsoap.org/soap/encoding/");
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(2 + indnt);
            xmlDoc.addElementAttribute("xmlns:xsd", up.getCurrentSchemaXSD());
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(2 + indnt);
            xmlDoc.addElementAttribute("xmlns", up.getCurrentSchemaXSD());
            xmlDoc.closeBeginTag();
        } catch (IOException e) {
            throw new IOException("While generating Schema namespaces\n" + e.getMessage());
        } catch (Exception e) {
            throw new Exception("While generating Schema namespaces\n" + e.getMessage());
        }
    }

    /**
     * Loop variable for the slot and array loops, shared across recursion; each loop reads it
     * again from its own vector on every turn, so a recursive call overwriting it does no harm.
     */
    String currentBOName = new String();

    /**
     * generate document describing Business Object references
     */
    private void buildBusObjTypesForMsgParts(String boName, Vector headerPos) throws Exception {
        // Filled while elements are written: arrayBOs gets the element type of each multi-valued
        // object attribute, and slots gets each referenced object type that is not in boList. Both
        // are generated only after this type is closed.
        Vector arrayBOs = new Vector();
        Vector slots = new Vector();
        try {
            IBusinessObject busObjDefinition = ai.getBusObjDefinition(boName);

            if (busObjDefinition != null) {
                xmlDoc.addNewLine();
                xmlDoc.addNewLine();
                xmlDoc.writeIndent(1 + indnt);
                // The type is named by the definition's IgetName(), not by the boName argument.
                xmlDoc.openElement("xsd:complexType");
                xmlDoc.addElementAttribute("name", busObjDefinition.IgetName());
                xmlDoc.closeBeginTag();
                xmlDoc.addNewLine();
                xmlDoc.writeIndent(2 + indnt);
                xmlDoc.openElement("xsd:sequence");
                xmlDoc.closeBeginTag();
                // The loop stops one short of IgetAttributeCount, so the last attribute is never
                // written; with a count of 5, indices 0 to 3 are visited.
                for (int i = 0; i < busObjDefinition.IgetAttributeCount() - 1; i++) {
                    // process only those objects not header
                    if (headerPos.isEmpty() || !headerPos.contains(new Integer(i))) {
                        xmlDoc.addNewLine();
                        xmlDoc.writeIndent(3 + indnt);
                        String atrName = null;
                        try {
                            atrName = busObjDefinition.IgetAttributeName(i);
                            int atrType = busObjDefinition.IgetAttributeType(atrName);
                            // A simple attribute becomes one element whose XSD type is mapped from
                            // its type code by up.getElementType.
                            if (atrType != UtilParams.CW_OBJECT) {
                                xmlDoc.openElement("xsd:element");
                                xmlDoc.addElementAttribute("name", atrName);
                                xmlDoc.addElementAttribute("type", up.getElementType(atrType));
                                xmlDoc.closeElement();

                            } else {
                                if (busObjDefinition.IisAttributeMultipleCardinality(atrName)) {
                                    String typeName = up.getAttrTypeName(busObjDefinition, atrName);
                                    // This checks arrayBOs rather than slots, so a type that is
                                    // referenced both singly and as an array can enter slots
                                    // twice; the finishedBoList check in the slot loop stops it
                                    // from being built twice.
                                    if (!arrayBOs.contains(typeName)) {
                                        if (!boList.contains(typeName))
                                            slots.add(typeName);
                                        arrayBOs.add(typeName);
                                    }

                                    xmlDoc.openElement("xsd:element");
                                    xmlDoc.addElementAttribute("name", atrName);
                                    // A multi-valued attribute named items of type Item becomes an
                                    // element named items with type tns:ArrayOfItem, which
                                    // buildArrayType defines later.
                                    xmlDoc.addElementAttribute("type", "tns:ArrayOf" + typeName);
                                    xmlDoc.closeElement();
                                } else {
                                    String typeName = up.getAttrTypeName(busObjDefinition, atrName);
                                    // A type in boList is not queued here, though the element
                                    // still refers to it as tns:TypeName.
                                    if (!slots.contains(typeName) && !boList.contains(typeName)) {
                                        slots.add(typeName);
                                    }

                                    xmlDoc.openElement("xsd:element");
                                    xmlDoc.addElementAttribute("name", atrName);
                                    xmlDoc.addElementAttribute("type", "tns:" + typeName);
                                    xmlDoc.closeElement();
                                }
                            }
                        } catch (IInvalidAttributeNameException e) {
                            // The exception is rethrown with the attribute and BO names added so
                            // the failing definition can be found.
                            throw new IInvalidAttributeNameException("Invalid attribute name : " + atrName + "for business object " + boName + ": " + e.IerrorMessage);
                        } catch (IInvalidIndexException e) {
                            throw new IInvalidIndexException("Invalid index : " + i + "for business object " + boName + ": " + e.IerrorMessage);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                }
                xmlDoc.addNewLine();
                xmlDoc.writeIndent(2 + indnt);
                // Ends xsd:sequence, and the next closeElement ends the complexType, each at its
                // matching indent.
                xmlDoc.closeElement();
                xmlDoc.addNewLine();
                xmlDoc.writeIndent(1 + indnt);
                xmlDoc.closeElement();

            } else {
                throw new InstantiationException("Unable to instantiate BusObj: " + boName + "exception thrown in buildBusObjTypes() ");
            }
        } catch (IOException e) {
            throw new IOException("While generating Business Object types\n" + e.getMessage());
        }

        // make sure we have a complex type schema for each slot
        for (int i = 0; i < slots.size(); i++) {
            // Nested types are written after this type's closing tag, so they become sibling
            // complexTypes rather than nested ones. Marking each name finished before recursing
            // stops cycles: if A refers to B and B refers to A, A is already finished when B is
            // built.
            currentBOName = (String) slots.elementAt(i);

            if (!finishedBoList.contains(currentBOName)) {
                finishedBoList.add(currentBOName);
                // A nested type gets an empty skip list, so all of its attributes except the last
                // are written.
                buildBusObjTypesForMsgParts(currentBOName, new Vector());
            }
        }

        // make sure we have a complex type schema for each array slot BO (both primary and secondary slots)
        for (int i = 0; i < arrayBOs.size(); i++) {
            // buildArrayType writes only the ArrayOf wrapper; the element type itself comes from
            // the slot loop above unless it is in boList.
            currentBOName = (String) arrayBOs.elementAt(i);
            if (!finishedArrayTypes.contains(currentBOName)) {
                finishedArrayTypes.add(currentBOName);
                buildArrayType(currentBOName);
            }
        }
    }

    /**
     * generate document describing Business Object references
     */
    private void buildBusObjTypes(String boName, Vector headerPos) throws Exception {
        // Unlike buildBusObjTypesForMsgParts, this writes nothing for boName itself; it only scans
        // the object attributes to collect nested and array types, which are then generated as
        // message-part types.
        Vector arrayBOs = new Vector();
        Vector slots = new Vector();
        try {
            IBusinessObject busObjDefinition = ai.getBusObjDefinition(boName);

            if (busObjDefinition != null) {
                // Same bound as in buildBusObjTypesForMsgParts: the last attribute is never
                // examined.
                for (int i = 0; i < busObjDefinition.IgetAttributeCount() - 1; i++) {
                    // process only those objects not header
                    if (headerPos.isEmpty() || !headerPos.contains(new Integer(i))) {
                        String atrName = null;
                        try {
                            atrName = busObjDefinition.IgetAttributeName(i);
                            int atrType = busObjDefinition.IgetAttributeType(atrName);
                            // Simple attributes are ignored because no element is written for this
                            // BO.
                            if (atrType == UtilParams.CW_OBJECT) {
                                if (busObjDefinition.IisAttributeMultipleCardinality(atrName)) {
                                    String typeName = up.getAttrTypeName(busObjDefinition, atrName);
                                    if (!arrayBOs.contains(typeName)) {
                                        // An array element type that is in boList still gets its
                                        // ArrayOf wrapper but is not queued as a slot.
                                        if (!boList.contains(typeName))
                                            slots.add(typeName);
                                        arrayBOs.add(typeName);
                                    }
                                } else {
                                    String typeName = up.getAttrTypeName(busObjDefinition, atrName);
                                    if (!slots.contains(typeName) && !boList.contains(typeName)) {
                                        slots.add(typeName);
                                    }
                                }
                            }
                        } catch (IInvalidAttributeNameException e) {
                            throw new IInvalidAttributeNameException("Invalid attribute name : " + atrName + "for business object " + boName + ": " + e.IerrorMessage);
                        } catch (IInvalidIndexException e) {
                            throw new IInvalidIndexException("Invalid index : " + i + "for business object " + boName + ": " + e.IerrorMessage);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                }
            } else {
                throw new InstantiationException("Unable to instantiate BusObj: " + boName + "exception thrown in buildBusObjTypes() ");
            }
        } catch (IOException e) {
            throw new IOException("While generating Business Object types\n" + e.getMessage());
        }

        // make sure we have a complex type schema for each slot
        for (int i = 0; i < slots.size(); i++) {
            currentBOName = (String) slots.elementAt(i);
            if (!finishedBoList.contains(currentBOName)) {
                finishedBoList.add(currentBOName);
                // Queued nested types are written as full complexTypes with no attributes skipped.
                buildBusObjTypesForMsgParts(currentBOName, new Vector());
            }
        }

        // make sure we have a complex type schema for each array slot BO (both primary and secondary slots)
        for (int i = 0; i < arrayBOs.size(); i++) {
            currentBOName = (String) arrayBOs.elementAt(i);
            if (!finishedArrayTypes.contains(currentBOName)) {
                finishedArrayTypes.add(currentBOName);
                buildArrayType(currentBOName);
            }
        }
    }

    /**
     * generate document describing Business Object arrayType references
     */
    private void buildArrayType(String arrayType) throws Exception {
        try {
            xmlDoc.addNewLine();
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(1 + indnt);
            xmlDoc.openElement("xsd:complexType");
            // For arrayType "Item" this writes a complexType named ArrayOfItem that restricts
            // soapenc:Array and declares tns:Item[] as its wsdl:arrayType, matching the
            // tns:ArrayOfItem references written for multi-valued attributes.
            xmlDoc.addElementAttribute("name", "ArrayOf" + arrayType);
            xmlDoc.closeBeginTag();
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(2 + indnt);
            xmlDoc.openElement("xsd:complexContent");
            xmlDoc.closeBeginTag();
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(3 + indnt);
            xmlDoc.openElement("xsd:restriction");
            xmlDoc.addElementAttribute("base", "soapenc:Array");
            xmlDoc.closeBeginTag();
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(4 + indnt);
            xmlDoc.openElement("xsd:attribute");
            xmlDoc.addElementAttribute("ref", "soapenc:arrayType");
            xmlDoc.addElementAttribute("wsdl:arrayType", "tns:" + arrayType + "[]");
            // Ends the xsd:attribute element; the closeElement calls that follow end restriction,
            // complexContent and complexType, innermost first, each at the indent of its opening
            // line.
            xmlDoc.closeElement();
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(3 + indnt);
            xmlDoc.closeElement();
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(2 + indnt);
            xmlDoc.closeElement();
            xmlDoc.addNewLine();
            xmlDoc.writeIndent(1 + indnt);
            xmlDoc.closeElement();
        } catch (IOException e) {
            throw new IOException("While generating Business Object Array type\n" + e.getMessage());
        } catch (Exception e) {
            throw new Exception("While generating Business Object Array type\n" + e.getMessage());
        }
    }

    /**
     * collect the business objects referenced by the message MetaObjects of each operation.
     */
    private void buildBOList(Vector methods) throws Exception {
        // For each operation this registers, in the boList and msgBOList fields, the BOs named by
        // its input and output message MetaObjects and, when one is set, its fault MetaObject.
        ParamsOperation currentMethod;
        String rowNumber;
        String faultMessage;

        for (int i = 0; i < methods.size(); i++) {
            // Row numbers in error messages count from 1: the operation at index 0 is reported as
            // row 1.
            rowNumber = new Integer(i + 1).toString();
            currentMethod = (ParamsOperation) methods.get(i);
            // generate the input messages
            addBOfromMetaObject("Input", currentMethod.inMsg, rowNumber);
            // generate the ouput messages
            addBOfromMetaObject("Output", currentMethod.outMsg, rowNumber);
            faultMessage = currentMethod.faultMsg;
            // A fault message is optional, but an empty input or output message makes
            // addBOfromMetaObject throw.
            if (faultMessage != null && !faultMessage.equalsIgnoreCase(""))
                addBOfromFaultMetaObject("Fault", faultMessage, rowNumber);
        }
    }

    private void addBOfromMetaObject(String messageType, String message, String rowNumber) throws Exception {
        // Resolves a message MetaObject to the BO named by its BOName default value and files that
        // BO by whether MsgPartName is set: with a part name it goes into boList, and without one
        // into msgBOList. For example, MsgPartName "order" sends it to boList.
        try {
            IBusinessObjectOperations busObjDefinition = null;
            String boObjName = new String();
            String attrTypeName = new String();

            // A null or empty name raises NullPointerException, which the last catch below wraps
            // into a plain Exception with the schema-types prefix.
            if (message == null || message.equals(""))
                throw new NullPointerException(messageType + "Message MetaObject not maintained in row No: " + rowNumber);

            try {
                busObjDefinition = ai.getBusObjDefinition(message);
            } catch (Exception e) {
                throw new Exception("Unable to instantiate" + messageType + "Message MetaObject: " + message + " ,in row : " + rowNumber + '\n' + e.getMessage());
            }

            if (busObjDefinition != null) {
                boObjName = busObjDefinition.IgetDefaultValue("BOName");
                // A null BOName default value is reported as IValueNotSetException, which keeps
                // that type through the outer catch.
                if (boObjName == null) {
                    throw new IValueNotSetException("BOName attribute default value not set in MetaObject: " + message + " in row : " + rowNumber);
                }
            } else {
                throw new InstantiationException("Unable to instantiate MetaObject: " + message + " in row : " + rowNumber);
            }

            try {
                // A MsgPartName with no value set is treated the same as an empty one.
                attrTypeName = busObjDefinition.IgetDefaultValue("MsgPartName");
            } catch (IValueNotSetException e) {  attrTypeName=""; }

            if (attrTypeName == null || attrTypeName.equalsIgnoreCase("")) {
                // Each list gets a name only once, whichever operation refers to it.
                if (!msgBOList.contains(boObjName))
                    msgBOList.add(boObjName);
            } else {
                if (!boList.contains(boObjName))
                    boList.add(boObjName);
            }
        } catch (IValueNotSetException e) {
            // IValueNotSetException keeps its type when rewrapped, while every other failure
            // becomes a plain Exception with the same prefix.
            throw new IValueNotSetException("While generating Schema Types\n" + e.IerrorMessage);
        } catch (IInvalidAttributeNameException e) {
            throw new Exception("While generating Schema Types\n" + e.IerrorMessage);
        } catch (Exception e) {
            throw new Exception("While generating Schema Types\n" + e.getMessage());
        }
    }

    private void addBOfromFaultMetaObject(String messageType, String message, String rowNumber) throws Exception {
        // Resolves the fault MetaObject to its BOName, loads that BO and requires its detail
        // attribute to be an object. Only the type name of detail is added to msgBOList, not the
        // fault BO itself.
        try {
            IBusinessObjectOperations busObjDefinition = null;
            IBusinessObject faultBusObjDefinition = null;

            String boObjName = new String();
            String attrTypeName = new String();

            if (message == null || message.equals(""))
                throw new NullPointerException(messageType + "Message MetaObject not maintained in row No: " + rowNumber);

            try {
                busObjDefinition = ai.getBusObjDefinition(message);
            } catch (Exception e) {
                throw new Exception("Unable to instantiate" + messageType + "Message MetaObject: " + message + " ,in row : " + rowNumber + '\n' + e.getMessage());
            }
            
            if (busObjDefinition != null) {
                boObjName = busObjDefinition.IgetDefaultValue("BOName");
                if (boObjName == null) {
                    throw new IValueNotSetException("BOName attribute default value not set in MetaObject: " + message + " in row : " + rowNumber);
                }
            } else {
                throw new InstantiationException("Unable to instantiate MetaObject: " + message + " in row : " + rowNumber);
            }

            try {
                // This second lookup uses the BO name read from the MetaObject, not the MetaObject
                // name.
                faultBusObjDefinition = ai.getBusObjDefinition(boObjName);
            } catch (Exception e) {
                throw new Exception("Unable to instantiate Fault Message MetaObject: " + message + " in row : " + rowNumber + '\n' + e.getMessage());
            }

            try {
                // Any failure in this check, including an unknown detail attribute or a null fault
                // definition raising NullPointerException, is reported as a BO that is not a valid
                // soap fault.
                if (faultBusObjDefinition.IgetAttributeType("detail") != UtilParams.CW_OBJECT) {
                    throw new Exception("BOName in Fault Message MetaObject: " + message + " in row : " + rowNumber+ '\n' + "Doesn't refer to a valid soap fault business Object");
                }
            } catch (Exception e) {
                throw new Exception("BOName in Fault Message MetaObject: " + message + " in row : " + rowNumber+ '\n' + "Doesn't refer to a valid soap fault business Object"+ '\n' + e.getMessage());
            }
            attrTypeName = up.getAttrTypeName(faultBusObjDefinition, "detail");
            if (!msgBOList.contains(attrTypeName))
                msgBOList.add(attrTypeName);
        } catch (IValueNotSetException e) {
            throw new IValueNotSetException("While generating Schema Types\n" + e.IerrorMessage);
        } catch (IInvalidAttributeNameException e) {
            throw new Exception("While generating Schema Types\n" + e.IerrorMessage);
        } catch (Exception e) {
            throw new Exception("While generating Schema Types\n" + e.getMessage());
        }
    }
    public void setXMLDocumentWriter(XmlDocumentWriter d) {
        // Output goes through this writer from then on, but generateSchemaDefinition still returns
        // the contents of the Document buffer.
        xmlDoc = d;
    }
    /**
     * allow external objects control the indentation
     */
    public void setIndent(int ind) {
        // Only affects output written afterwards, so it must be called before
        // generateSchemaDefinition.
        indnt = ind;
    }
}
