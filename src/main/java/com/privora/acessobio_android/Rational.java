/*
 * Stores a fraction as a long numerator and denominator; equality requires both fields to match
 * exactly, and the text form is "numerator/denominator".
 */
package com.privora.acessobio_android;

public final class Rational {
    public final long numerator;
    public final long denominator;

    public Rational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Rational)) {
            return false;
        }
        Rational rational = (Rational) object;
        // No reduction is done, so 1/2 and 2/4 are not equal.
        return this.numerator == rational.numerator && this.denominator == rational.denominator;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.numerator);
        sb.append("/");
        sb.append(this.denominator);
        return sb.toString();
    }
}
