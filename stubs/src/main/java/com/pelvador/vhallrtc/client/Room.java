// Stand-in for the live SDK's RTC Room: written from this app's calls, not the SDK (no RTC).
package com.pelvador.vhallrtc.client;

/**
 * An interactive room.
 */
public class Room {

    /** Connection state of a room. */
    public enum VHRoomStatus {
        VHRoomStatusDisconnected,
        VHRoomStatusConnecting,
        VHRoomStatusConnected,
        VHRoomStatusError
    }
}
