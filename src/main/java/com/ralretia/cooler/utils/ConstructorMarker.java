/*
 * Empty final marker type with no members or behavior.
 */
package com.ralretia.cooler.utils;

public final class ConstructorMarker {
}
