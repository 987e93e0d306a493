/*
 * Single-method callback that accepts any number of values of any type.
 */
package com.ralretia.cooler.common;

/**
 * Reporter interface
 */
public interface Reporter {
    void report(Object... fields);
}
