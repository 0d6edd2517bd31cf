/*
 * Stand-in for the adapter framework's CxCommon.CxObjectContainerInterface (not
 * obtainable): the value of a multiple-cardinality attribute.
 */
package CxCommon;

public interface CxObjectContainerInterface {

    int getObjectCount();

    BusinessObjectInterface getBusinessObject(int index);
}
