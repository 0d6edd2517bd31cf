/*
 * Stand-in for the adapter framework's business object (not obtainable): a BO
 * built from a definition of the BO repository (standin.BORepository).
 */
package CxCommon;

import CxCommon.Exceptions.BusObjInvalidVerbException;
import CxCommon.Exceptions.CxObjectInvalidAttrException;
import CxCommon.Exceptions.CxObjectNoSuchAttributeException;

import java.util.ArrayList;
import java.util.List;

import standin.BORepository;

public class BusinessObject implements BusinessObjectInterface {

    /** the value of a multiple-cardinality attribute */
    public static class Container implements CxObjectContainerInterface {
        final List<BusinessObjectInterface> objects = new ArrayList<BusinessObjectInterface>();

        public void insertBusinessObject(BusinessObjectInterface bo) {
            objects.add(bo);
        }

        public int getObjectCount() {
            return objects.size();
        }

        public BusinessObjectInterface getBusinessObject(int index) {
            return objects.get(index);
        }
    }

    private final BORepository.Spec spec;
    private Object[] values;
    private String verb = "";

    public BusinessObject(BORepository.Spec spec) {
        this.spec = spec;
        this.values = new Object[spec.attrs.size()];
    }

    public String getName() {
        return spec.name;
    }

    public int getAttrCount() {
        return values.length;
    }

    public String getAttrName(int index) {
        return spec.attrs.get(index).name;
    }

    public CxObjectAttr getAttrDesc(int index) {
        return new CxObjectAttr(spec.attrs.get(index));
    }

    private int index(String name) throws CxObjectNoSuchAttributeException {
        int i = spec.indexOf(name);
        if (i < 0) {
            throw new CxObjectNoSuchAttributeException("BO " + spec.name + " has no attribute " + name);
        }
        return i;
    }

    private void check(int index) throws CxObjectNoSuchAttributeException {
        if (index < 0 || index >= values.length) {
            throw new CxObjectNoSuchAttributeException("BO " + spec.name + " has no attribute at index " + index);
        }
    }

    public Object getAttrValue(int index) throws CxObjectNoSuchAttributeException {
        check(index);
        return values[index];
    }

    public Object getAttrValue(String name) throws CxObjectNoSuchAttributeException {
        return values[index(name)];
    }

    public void setAttrValue(String name, Object value) throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException {
        setAttrValue(index(name), value);
    }

    public void setAttrValue(int index, Object value) throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException {
        check(index);
        BORepository.Attr attr = spec.attrs.get(index);
        boolean object = attr.typeCode() == 0;
        if (value instanceof BusinessObjectInterface) {
            if (!object || !((BusinessObjectInterface) value).getName().equals(attr.type)) {
                throw new CxObjectInvalidAttrException("Attribute " + attr.name + " of " + spec.name
                    + " takes " + attr.type + ", not a " + ((BusinessObjectInterface) value).getName());
            }
            if (attr.multiple) {
                Container c = new Container();
                c.insertBusinessObject((BusinessObjectInterface) value);
                value = c;
            }
        } else if (value instanceof CxObjectContainerInterface ? !attr.multiple
                   : object && value != null && !value.equals(CxBlank) && !value.equals(CxIgnore)) {
            throw new CxObjectInvalidAttrException("Attribute " + attr.name + " of " + spec.name
                + " takes " + attr.type + ", not '" + value + "'");
        }
        values[index] = value;
    }

    public Object getDefaultAttrValue(int index) {
        return spec.attrs.get(index).defaultValue;
    }

    public boolean isBlank(int index) {
        return values[index] == null || CxBlank.equals(values[index]);
    }

    public boolean isIgnore(int index) {
        return CxIgnore.equals(values[index]);
    }

    public boolean isBlank(String name) throws CxObjectNoSuchAttributeException {
        return isBlank(index(name));
    }

    public boolean isIgnore(String name) throws CxObjectNoSuchAttributeException {
        return isIgnore(index(name));
    }

    public String getVerb() {
        return verb;
    }

    public void setVerb(String verb) throws BusObjInvalidVerbException {
        if (verb == null || !spec.verbs.containsKey(verb)) {
            throw new BusObjInvalidVerbException("BO " + spec.name + " does not support the verb '" + verb + "'");
        }
        this.verb = verb;
    }

    public String getVerbAppText(String verb) {
        return spec.verbs.get(verb);
    }

    public Object clone() {
        BusinessObject copy = new BusinessObject(spec);
        copy.verb = verb;
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof BusinessObjectInterface) {
                v = ((BusinessObjectInterface) v).clone();
            } else if (v instanceof Container) {
                Container c = new Container();
                for (BusinessObjectInterface bo : ((Container) v).objects) {
                    c.insertBusinessObject((BusinessObjectInterface) bo.clone());
                }
                v = c;
            }
            copy.values[i] = v;
        }
        return copy;
    }

    public String dump() {
        StringBuffer sb = new StringBuffer();
        dump(sb, "");
        return sb.toString();
    }

    private void dump(StringBuffer sb, String indent) {
        sb.append(indent).append("Name: ").append(spec.name).append("  Verb: ").append(verb).append('\n');
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            sb.append(indent).append("  ").append(getAttrName(i)).append(" = ");
            if (v instanceof BusinessObject) {
                sb.append('\n');
                ((BusinessObject) v).dump(sb, indent + "    ");
            } else if (v instanceof Container) {
                sb.append('[').append(((Container) v).objects.size()).append("]\n");
                for (BusinessObjectInterface bo : ((Container) v).objects) {
                    ((BusinessObject) bo).dump(sb, indent + "    ");
                }
            } else {
                sb.append(isBlank(i) ? "CxBlank" : v).append('\n');
            }
        }
    }
}
