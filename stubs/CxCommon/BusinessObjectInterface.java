/*
 * Stand-in for the adapter framework's CxCommon.BusinessObjectInterface (not
 * obtainable): the members the connector calls. An attribute is blank while its
 * value is null or CxBlank, ignored while it is CxIgnore.
 */
package CxCommon;

import CxCommon.Exceptions.BusObjInvalidVerbException;
import CxCommon.Exceptions.CxObjectInvalidAttrException;
import CxCommon.Exceptions.CxObjectNoSuchAttributeException;

public interface BusinessObjectInterface {

    String CxBlank = "";
    String CxIgnore = "CxIgnore";

    String getName();

    int getAttrCount();

    String getAttrName(int index);

    CxObjectAttr getAttrDesc(int index);

    Object getAttrValue(int index) throws CxObjectNoSuchAttributeException;

    Object getAttrValue(String name) throws CxObjectNoSuchAttributeException;

    void setAttrValue(int index, Object value) throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException;

    void setAttrValue(String name, Object value) throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException;

    Object getDefaultAttrValue(int index);

    boolean isBlank(int index);

    boolean isIgnore(int index);

    boolean isBlank(String name) throws CxObjectNoSuchAttributeException;

    boolean isIgnore(String name) throws CxObjectNoSuchAttributeException;

    String getVerb();

    void setVerb(String verb) throws BusObjInvalidVerbException;

    /** the app-specific text of the named verb, null if the BO has no such verb */
    String getVerbAppText(String verb);

    Object clone();

    String dump();
}
