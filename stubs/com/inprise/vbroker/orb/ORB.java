/*
 * Stand-in for the VisiBroker ORB (com.inprise.vbroker.orb.ORB) that the ICS 4.x
 * access code names as its ORB class; the glassfish ORB does the work.
 */
package com.inprise.vbroker.orb;

public class ORB extends com.sun.corba.ee.impl.orb.ORBImpl {
}
