/*
 * Runnable that makes one of two WorkTarget calls picked by kind: 0 calls update(false), any other
 * value calls execute().
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final WorkTarget target;

    public DispatchRunnable(WorkTarget target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.update(false);
                break;
            // Every kind other than 0 lands here.
            default:
                this.target.execute();
                break;
        }
    }
}
