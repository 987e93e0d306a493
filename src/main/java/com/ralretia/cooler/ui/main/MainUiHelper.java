/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralretia.cooler.ui.main;

public final class MainUiHelper {
}
