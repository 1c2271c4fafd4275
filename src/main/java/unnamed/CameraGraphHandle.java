// The camera device behind a graph is not rebuilt here: this graph is a stand-in whose camera
// counts as open at once, so await never has to wait on a device.
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class CameraGraphHandle {
    public final GraphModule module;

    public CameraGraphHandle(GraphModule module) {
        this.module = module;
    }

    /**
     * Suspends until the graph's camera is open and returns this graph. ResultCapture is the
     * frame. A set sign bit in its stateBits marks a re-entry from invokeSuspend: the bit is
     * cleared and the stored result returned.
     */
    public final Object await(Continuation continuation) {
        if (continuation instanceof ResultCapture) {
            ResultCapture frame = (ResultCapture) continuation;
            if ((frame.stateBits & Integer.MIN_VALUE) != 0) {
                frame.stateBits -= Integer.MIN_VALUE;
                ResultKt.throwOnFailure(frame.result);
                return frame.result;
            }
        }
        return this;
    }
}
