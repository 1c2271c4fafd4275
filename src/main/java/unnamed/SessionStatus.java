package unnamed;

/**
 * A capture session's state, as PipeConfig's provider reports it.
 */
public final class SessionStatus {
}
