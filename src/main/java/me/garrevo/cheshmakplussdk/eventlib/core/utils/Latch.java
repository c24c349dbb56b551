/*
 * Keeps the remaining count as the state of an AbstractQueuedSynchronizer used in shared mode.
 * await() parks while that state is nonzero, and countDown() lowers it with a CAS loop. When the
 * count reaches zero, every parked waiter wakes. A count of zero gives a latch that is open from
 * the start. A negative count never reaches zero, so that latch never opens.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.utils;

import java.util.concurrent.locks.AbstractQueuedSynchronizer;

/**
 * Latch that opens once: await() waits until countDown() has brought the state to zero, and
 * after that every await() returns at once.
 */
public final class Latch {
    /**
     * Every thread shares this one Sync, so all waiters and counters see the same state.
     */
    private final Sync sync;

    public Latch(int count) {
        this.sync = new Sync(count);
    }

    public final void await() {
        try {
            // Blocks until the count reaches zero. An interrupt reaches the caller as
            // InterruptedException through rethrow, although it is undeclared.
            this.sync.acquireSharedInterruptibly(1);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final void countDown() {
        // Latch(2) as a worked case: the first call takes the state from 2 to 1 and wakes nobody,
        // and the second takes it to 0 and frees every waiter. Later calls do nothing.
        this.sync.releaseShared(1);
    }

    public final String toString() {
        // The count is a snapshot of the AQS state and may change right after it is read.
        return super.toString() + "[Count = " + this.sync.getCount() + "]";
    }

    // Throws any throwable, checked or not, without declaring it.
    private final static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast is to an erased T, so nothing is checked at run time and the throwable leaves
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) throwable;
    }

final static class Sync extends AbstractQueuedSynchronizer {
        private int count;

        Sync(int count) {
            this.count = count;
            setState(this.count);
        }

        final int getCount() {
            return getState();
        }

        public final int tryAcquireShared(int acquires) {
            // Zero means open, so every waiter passes. Any positive count parks the caller.
            if (getState() == 0) {
                // A positive result tells AQS that later shared waiters may also pass, so one
                // release wakes them all in turn.
                return 1;
            }
            return -1;
        }

        public final boolean tryReleaseShared(int releases) {
            while (true) {
                int state = getState();
                if (state == 0) {
                    return false;
                }
                int next = state - 1;
                // The CAS retries on races. Only the call that takes the count from 1 to 0 returns
                // true and wakes the waiters; calls made at zero change nothing.
                if (compareAndSetState(state, next)) {
                    if (next == 0) {
                        return true;
                    }
                    return false;
                }
            }
        }
    }
}
