/*
 * Starts a thread that parks in await(), then drives countDown() or interrupt() from the test
 * thread. The test checks whether that thread is still alive and what it threw.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class LatchTest {
	/**
	 * Polls every 5 ms until the thread is WAITING, which means it is parked inside await().
	 * Without this, a countDown() or interrupt() could land before the thread blocks.
	 */
	private static Thread waiter(Latch latch, AtomicReference<Throwable> failure) throws Exception {
		Thread thread = new Thread(() -> {
			try {
				latch.await();
			} catch (Throwable throwable) {
				failure.set(throwable);
			}
		});
		thread.start();
		while (thread.getState() != Thread.State.WAITING) {
			Thread.sleep(5);
		}
		return thread;
	}

	@Test(timeout = 5000)
	public void awaitBlocksUntilCountDownOpensTheLatch() throws Exception {
		Latch latch = new Latch(2);
		Thread thread = waiter(latch, new AtomicReference<>());
		latch.countDown();
		thread.join(100);
		// One of two countDown() calls leaves the count at 1, so the waiter must still be parked
		// after 100 ms.
		assertTrue(thread.isAlive());
		latch.countDown();
		thread.join(1000);
		assertFalse(thread.isAlive());
		// The latch is now open, so this call returns at once.
		latch.await();
	}

	@Test(timeout = 5000)
	public void interruptReachesTheCaller() throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread thread = waiter(new Latch(1), failure);
		thread.interrupt();
		thread.join(1000);
		// The interrupt surfaces as a checked InterruptedException, although await() declares
		// none.
		assertTrue(failure.get() instanceof InterruptedException);
	}
}
