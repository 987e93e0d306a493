/*
 * Empty final class with no members, state or behaviour of its own.
 */
package com.ralretia.cooler.ui;

public final class CpuCheckStub {
}
