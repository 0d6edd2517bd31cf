/**
 * Holds two constant licence notice strings that differ only in their product identifier. As
 * compile-time constants, their text is copied into any class that refers to them, so a change
 * takes effect only after those classes are recompiled.
 */
public class connectorCopyright
{
    
    public final static String copyrights  = "Licensed Material - Property of IBM " +
                                             "IBM(R) WebSphere(R) Business Integration Adapters, 5724-C117. " +
                                             "(C) Copyright IBM Corp. 1997, 2002 - All Rights Reserved. " +
                                             "US Government Users Restricted Rights - Use, duplication or disclosure " +
                                             "restricted by GSA ADP Schedule Contract with IBM Corp.";

    public final static String copyrights1 = "Licensed Material - Property of IBM " +
                                             "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
                                             "(C) Copyright IBM Corp. 1997, 2002 - All Rights Reserved. " +
                                             "US Government Users Restricted Rights - Use, duplication or disclosure " +
                                             "restricted by GSA ADP Schedule Contract with IBM Corp.";

}
