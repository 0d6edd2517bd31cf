/*
 * Pairs the name of one generated proxy method with the input business-object verb it sends.
 */
package com.valredor.webservices.utils;

public class ProxyGenerationParam
{
    public String methodName;
    public String inputBOVerb;

    public ProxyGenerationParam(String methodName, String inputBOVerb)
    {
        this.methodName = methodName;
        this.inputBOVerb = inputBOVerb;
    }
}
