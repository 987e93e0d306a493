/*
 * Declares an empty final class with no members or behavior.
 */
package com.ralretia.cooler.ui;

public final class ConstructorTagC {
}
