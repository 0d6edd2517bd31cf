/*
 * Stand-in for the adapter framework's CxCommon.CxObjectAttr (not obtainable): the
 * description of one attribute of a BO definition.
 */
package CxCommon;

import standin.BORepository;

public class CxObjectAttr {

    final BORepository.Attr attr;

    CxObjectAttr(BORepository.Attr attr) {
        this.attr = attr;
    }

    public String getName() {
        return attr.name;
    }

    public String getTypeName() {
        return attr.type;
    }

    public boolean isObjectType() {
        return attr.typeCode() == 0;
    }

    public boolean isMultipleCard() {
        return attr.multiple;
    }

    public String toString() {
        return attr.name + " (" + attr.type + (attr.multiple ? "[]" : "") + ")";
    }
}
