// Stand-in for SQLCipher's cursor type (net.sqlcipher): its native library does not load on the JVM.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
