package me.garrevo.cheshmakplussdk.eventlib.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class bTest {
	private static Thread waiter(b latch, AtomicReference<Throwable> failure) throws Exception {
		Thread thread = new Thread(() -> {
			try {
				latch.a();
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
	public void aWaitsUntilBOpensTheLatch() throws Exception {
		b latch = new b(2);
		Thread thread = waiter(latch, new AtomicReference<>());
		latch.b();
		thread.join(100);
		assertTrue(thread.isAlive());
		latch.b();
		thread.join(1000);
		assertFalse(thread.isAlive());
		latch.a();
	}

	@Test(timeout = 5000)
	public void interruptReachesTheCaller() throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread thread = waiter(new b(1), failure);
		thread.interrupt();
		thread.join(1000);
		assertTrue(failure.get() instanceof InterruptedException);
	}
}
