/*
 * Empty final class declaring no fields, methods or constructors at all.
 */
package com.ralretia.cooler.ui;

public final class StorageCheckStub {
}
