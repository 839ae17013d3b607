/*
 * Declares three constant modes: NUMBER, DECIMAL and BOTH.
 */
package com.example.numberwheel.github.premnirmal.textcounter;

public enum CounterType {
  NUMBER, DECIMAL, BOTH;
}
