/*
 * Holds a complex number as two public doubles and does arithmetic that returns a new Complex each
 * time, leaving both operands unchanged.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

/** A complex number of LightRecorder's FFT. */
public class Complex {
    public double real;
    public double image;

    public Complex() {
    }

    public Complex(double real) {
        this.real = real;
    }

    public Complex(double real, double image) {
        this.real = real;
        this.image = image;
    }

    /** this * other */
    public Complex cc(Complex other) {
        // (a+bi)(c+di) = (ac−bd) + (ad+bc)i; for example, (1+2i)(3+4i) gives −5+10i.
        return new Complex(real * other.real - image * other.image, real * other.image + image * other.real);
    }

    /** this - other */
    public Complex cut(Complex other) {
        return new Complex(real - other.real, image - other.image);
    }

    /** this + other */
    public Complex sum(Complex other) {
        return new Complex(real + other.real, image + other.image);
    }

    /** The magnitude, rounded down. */
    public int getIntValue() {
        // The cast truncates toward zero, which rounds a non-negative root down; (3, 4) gives 5.
        return (int) Math.sqrt(real * real + image * image);
    }
}
