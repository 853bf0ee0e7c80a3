// Stand-in for the call SDK's CallReplaceEvent: written from this app's calls, not the SDK.
package com.valvirex.module.call.model;

/**
 * Reported by the call SDK when one call replaces another; the app ignores it.
 */
public class CallReplaceEvent {
}
