package com.cyrifen.smart.v8.debug.mirror;

import com.cyrifen.smart.v8.V8Object;

/**
 * <p>FunctionMirror class.</p>
 */
public class FunctionMirror extends ObjectMirror {
    private static final String NAME = "name";
    private static final String SCRIPT = "script";

	/**
	 * <p>Constructor for FunctionMirror.</p>
	 *
	 * @param v8Object a {@link com.cyrifen.smart.v8.V8Object} object.
	 */
    FunctionMirror(final V8Object v8Object) {
		super(v8Object);
	}

	/**
	 * <p>Getter for the field  name.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
    public String getName() {
        return v8Object.executeStringFunction(NAME, null);
    }

	/**
	 * <p>getScriptName.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
    public String getScriptName() {
        // The script lookup returns a separate handle owned by this method; the finally block
        // closes it even when reading its name throws.
        final V8Object v8Object = this.v8Object.executeObjectFunction(SCRIPT, null);
        try {
            return v8Object.executeStringFunction(NAME, null);
        } finally {
            v8Object.close();
        }
    }

	/** {@inheritDoc} */
    @Override
	public boolean isFunction() {
		// Always true, so callers can tell a function mirror from other object mirrors.
		return true;
	}

}
