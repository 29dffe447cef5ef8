package com.velralio.framework.net.util;

public final class CooldownTimer {
	// Cooldown deadline in System.nanoTime() units.
	private static volatile long deadlineNanos = 0;

	/**
	 * Starts the cooldown period.
	 */
	public static void startCooldown() {
		// 500,000,000 ns is 500 ms. nanoTime does not jump when the wall clock changes.
		deadlineNanos = System.nanoTime() + 500000000; // 500ms
	}
}
