/*
 * Contract for building display text from separate whole and decimal digit strings plus the raw
 * number.
 */
package com.example.numberwheel.github.premnirmal.textcounter;

public interface Formatter {
  abstract String format(final String wholes, final String decimals, float number);
}
