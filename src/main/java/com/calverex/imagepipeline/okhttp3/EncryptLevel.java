/*
 * Lists the supported encryption levels. Each has the numeric code found in the image header, the
 * key algorithm name, and the Cipher transformation string used by DecryptFilter.
 */
package com.calverex.imagepipeline.okhttp3;

/**
 * @Description Encryption algorithm
 * {@link EncryptLevel#GCM}
 * {@link EncryptLevel#AES}
 * {@link EncryptLevel#ChaCha20}
 */
public enum EncryptLevel {

    NONE(1, "", ""),
    ChaCha20(2, "ChaCha20", "ChaCha20/NONE/NoPadding"),
    AES(3, "AES", "AES/CBC/PKCS5Padding"),
    GCM(4, "AES", "AES/GCM/NoPadding");

    private final int level;
    private final String algorithm;
    private final String transformation;

    EncryptLevel(int level, String algorithm, String transformation) {
        this.level = level;
        this.algorithm = algorithm;
        this.transformation = transformation;
    }

    /**
     * Overloads the built-in valueOf(String) to map a header code to a constant.
     */
    public static EncryptLevel valueOf(int level) {
        switch (level) {
            case 1:
                return NONE;
            case 2:
                return ChaCha20;
            case 3:
                return AES;
            case 4:
                return GCM;
        }
        // Any unknown code, such as 0 or -1, falls back to AES rather than throwing.
        return AES;
    }

    /**
     * Returns the numeric code, the inverse of valueOf(int) for codes 1 to 4.
     */
    public int value() {
        return this.level;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getTransformation() {
        return transformation;
    }

    @Override
    public String toString() {
        return "EncryptLevel{" +
                "level=" + level +
                ", algorithm='" + algorithm + '\'' +
                ", transformation='" + transformation + '\'' +
                '}';
    }
}
