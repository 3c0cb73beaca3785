package com.cyrifen.smart.v8.debug.mirror;

import com.cyrifen.smart.v8.Releasable;
import com.cyrifen.smart.v8.V8Array;
import com.cyrifen.smart.v8.V8Object;

/**
 * <p>PropertiesArray class.</p>
 *
 */
public class PropertiesArray implements Releasable {
    private V8Array v8Array;

    PropertiesArray(final V8Array v8Array) {
        // Keeps its own twin handle so the caller may close the array it passed in; close()
        // releases only this twin.
        this.v8Array = v8Array.twin();
    }

	/**
	 * <p>getProperty.</p>
	 *
	 * @param index a int.
	 * @return a {@link com.cyrifen.smart.v8.debug.mirror.PropertyMirror} object.
	 */
    public PropertyMirror getProperty(final int index) {
        final V8Object v8Object = v8Array.getObject(index);
        try {
            // The element handle is closed once the mirror is built, whether or not construction
            // throws.
            return new PropertyMirror(v8Object);
        } finally {
            v8Object.close();
        }
    }

    @Override
	/** {@inheritDoc} */
	public void close() {
		// Repeated close() calls are harmless; an already released array is skipped.
		if (!v8Array.isReleased()) {
			v8Array.close();
		}
	}

	/** {@inheritDoc} */
	@Override
	@Deprecated
	public void release() {
		this.close();
	}

	/**
	 * <p>Getter for the field  length.</p>
	 *
	 * @return a int.
	 */
    public int length() {
        return v8Array.length();
    }

}
