/*
 * Lists three ways a device message may be encrypted: none, static or dynamic.
 */
package com.bradalin.service;

public enum ACDeviceSecurityMode {
    NO_ENCRYPTED, STATIC_ENCRYPTED, DYNAMIC_ENCRYPTED
}
