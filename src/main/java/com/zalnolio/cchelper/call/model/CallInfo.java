package com.zalnolio.cchelper.call.model;

/**
 * What the call server answers to a join: whether this side makes the offer, and the raw answer
 * (ICE servers and room data) that the caller passes on to the agent.
 */
public class CallInfo {
	public boolean initiator;
	public String response;
}
