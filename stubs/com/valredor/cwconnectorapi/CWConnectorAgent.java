/*
 * Stand-in for the adapter framework's com.valredor.cwconnectorapi.CWConnectorAgent
 * (not obtainable): the base of a connector agent. Polling is on unless the
 * connector property PollFrequency is missing or "no"; SubscribedEvents lists the
 * BO:verb pairs the broker subscribes to; a delivered event is printed.
 */
package com.valredor.cwconnectorapi;

import AppSide_Connector.BOHandlerBase;
import AppSide_Connector.JavaConnectorUtil;

import CxCommon.BusinessObjectInterface;

import java.util.Arrays;

public abstract class CWConnectorAgent {

    public abstract int init();

    public abstract int terminate();

    public abstract String getVersion();

    public abstract BOHandlerBase getBOHandlerForBO(String boName);

    public abstract int pollForEvents();

    public boolean isAgentCapableOfPolling() {
        String poll = JavaConnectorUtil.getConfigProp("PollFrequency");
        return poll != null && !poll.trim().equalsIgnoreCase("no");
    }

    public boolean isSubscribed(String boName, String verb) {
        String subscribed = JavaConnectorUtil.getConfigProp("SubscribedEvents");
        return subscribed != null
            && Arrays.asList(subscribed.replace(" ", "").split(",")).contains(boName + ":" + verb);
    }

    public int gotApplEvent(BusinessObjectInterface bo) {
        System.out.println("Delivered to the broker: " + bo.dump());
        return 0;
    }
}
