/*
 * Stand-in for the adapter framework's AppSide_Connector.BOHandlerBase (not
 * obtainable): the base of a connector's business object handlers.
 */
package AppSide_Connector;

import CxCommon.BusinessObjectInterface;
import CxCommon.ReturnStatusDescriptor;

public abstract class BOHandlerBase {

    private String name;

    public abstract int doVerbFor(BusinessObjectInterface bo, ReturnStatusDescriptor status);

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
