package unnamed;

public abstract class CameraPipeIds {
    /**
     * Shared by the whole process, so graph numbers never repeat.
     */
    public static final Counter COUNTER = new Counter();
}
