package unnamed;

public final class ResultCapture extends ContinuationFrame {
    public final CameraGraphHandle owner;
    public Object result;
    public int stateBits;

    public ResultCapture(CameraGraphHandle owner, ContinuationFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of stateBits before re-entering await with the stored result.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.await(this);
    }
}
