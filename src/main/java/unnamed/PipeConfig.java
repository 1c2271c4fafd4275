/*
 * Bundles the providers whose objects CameraPipeGraph returns as camera and session state, plus an
 * untyped root config that may be null, as it is in CameraTest.
 */
package unnamed;

import javax.inject.Provider;

public final class PipeConfig {
    public final Provider<CameraStatus> cameraStatusProvider;
    public final Provider<SessionStatus> sessionStatusProvider;
    public final Object rootConfig;

    public PipeConfig(Provider<CameraStatus> cameraStatusProvider, Provider<SessionStatus> sessionStatusProvider,
                      Object rootConfig) {
        this.cameraStatusProvider = cameraStatusProvider;
        this.sessionStatusProvider = sessionStatusProvider;
        this.rootConfig = rootConfig;
    }
}
