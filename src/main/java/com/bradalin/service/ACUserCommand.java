/*
 * Holds, from the constructor, the sub-domain and service name to call and the ACMsg request to
 * send. The ACMsg is kept by reference, so later changes to it show through here.
 */
package com.bradalin.service;

/** The service call a user timer task makes. */
public class ACUserCommand {
    private String subDomain;
    private String serviceName;
    private ACMsg req;

    public ACUserCommand(String subDomain, String serviceName, ACMsg req) {
        this.subDomain = subDomain;
        this.serviceName = serviceName;
        this.req = req;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ACMsg getReq() {
        return req;
    }
}
