/*
 * Empty final class that holds no state and defines no methods.
 */
package com.ralretia.cooler.ui;

public final class RamCheckStub {
}
