package com.cyrifen.smart.v8.utils;

import com.cyrifen.smart.v8.V8;

/**
 * <p>ConcurrentV8 class.</p>
 *
 */
public final class ConcurrentV8 {
	private V8 v8 = null;

	/**
	 * <p>Constructor for ConcurrentV8.</p>
	 */
	public ConcurrentV8() {
		v8 = V8.createV8Runtime();
		// The new runtime's locker is held by the creating thread; releasing it here lets run()
		// acquire it from any thread.
		v8.getLocker().release();
	}

	/**
	 * <p>Getter for the field  v8.</p>
	 *
	 * @return a {@link com.cyrifen.smart.v8.V8} object.
	 */
	public V8 getV8() {
		return v8;
	}

	/**
	 * <p>run.</p>
	 *
	 * @param r a {@link com.cyrifen.smart.v8.utils.V8Runnable} object.
	 */
	public synchronized void run(final V8Runnable r) {
		// Callers are serialised by synchronized; the lock is released only if still held, since
		// the runnable may have closed the runtime.
		try {
			v8.getLocker().acquire();
			r.run(v8);
		} finally {
			if ((v8 != null) && (v8.getLocker() != null) && (v8.getLocker().hasLock())) {
				v8.getLocker().release();
			}
		}
	}

	/**
	 * <p>release.</p>
	 */
	public void release() {
		if ((this.v8 != null) && (!this.v8.isReleased())) {
			// The runtime is closed inside run() so the closing thread holds its locker.
			this.run(new V8Runnable() {
				@Override
				public void run(final V8 v8) {
					if ((v8 != null) && (!v8.isReleased())) {
						v8.close();
					}
				}
			});
		}
	}

}
