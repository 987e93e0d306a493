/*
 * Empty final class without members, so it does nothing when used.
 */
package com.ralretia.cooler.ui;

public final class AppsCheckStub {
}
