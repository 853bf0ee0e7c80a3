// Stand-in for the live SDK's CameraInterface: written from this app's calls, not the SDK.
package com.pelvador.vhalllive.pushlive;

/**
 * The camera side of a live publish: told when publishing starts and stops.
 */
public interface CameraInterface {

    void startPublish();

    void stopPublish();
}
