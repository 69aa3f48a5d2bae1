package com.app.dolphinboiler.utils.networktools.subnet;

/**
 * A host that answered during a subnet scan.
 */
public class Device {

    /**
     * Dotted IPv4 address, for example "192.168.1.20".
     */
    public final String ip;

    public Device(String ip) {
        this.ip = ip;
    }
}
