/*
 * Empty final class; it carries no data and performs no work.
 */
package com.ralretia.cooler.ui;

public final class MemoryCheckStub {
}
