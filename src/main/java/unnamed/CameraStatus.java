package unnamed;

/**
 * A camera's state, as PipeConfig's provider reports it.
 */
public final class CameraStatus {
}
