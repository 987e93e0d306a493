/*
 * Declares a final class with no fields or methods; it cannot be subclassed.
 */
package com.ralretia.cooler.view;

public final class LayoutConstants {
}
