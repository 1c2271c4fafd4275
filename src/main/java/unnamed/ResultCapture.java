/*
 * Continuation for the suspending await of a CameraGraphHandle: on resume it stores the result,
 * sets the top bit of stateBits and re-enters await with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultCapture extends ContinuationImpl {
    public final CameraGraphHandle owner;
    public Object result;
    public int stateBits;

    public ResultCapture(CameraGraphHandle owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // MIN_VALUE is bit 31 alone; OR-ing it in leaves the lower bits unchanged.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.await(this);
    }
}
