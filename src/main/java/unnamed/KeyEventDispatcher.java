/*
 * Runnable that reports a key press to a KeyHandler: it passes false, the press state's start
 * time, the stored time and the event's time. Both kind branches make the same call.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventDispatcher implements Runnable {
    public final int kind;
    public final KeyHandler handler;
    public final KeyPressState state;
    public final long time;
    public final KeyEvent event;

    public KeyEventDispatcher(KeyHandler handler, KeyPressState state, long time, KeyEvent event, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.state = state;
        this.time = time;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // startTime is read when run executes, not when the runnable is built, so changes
                // to state made meanwhile are seen.
                Long startTime = this.state.startTime;
                Long time = this.time;
                long eventTime = this.event.getEventTime();
                this.handler.report(false, startTime, time, eventTime);
                return;
            }
            default: {
                Long startTime = this.state.startTime;
                Long time = this.time;
                long eventTime = this.event.getEventTime();
                this.handler.report(false, startTime, time, eventTime);
                return;
            }
        }
    }
}
