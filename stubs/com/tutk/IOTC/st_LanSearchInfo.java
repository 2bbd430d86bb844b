/*
 * Stand-in for the IOTC SDK's LAN search result (the SDK's native library can't be had here):
 * one camera that answered Camera.SearchLAN().
 */
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID;
    public byte[] IP;
    public int port;

    public st_LanSearchInfo(byte[] uid, byte[] ip, int port) {
        this.UID = uid;
        this.IP = ip;
        this.port = port;
    }
}
