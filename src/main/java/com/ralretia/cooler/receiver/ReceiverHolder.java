/*
 * Declares an empty final class with no members or behavior.
 */
package com.ralretia.cooler.receiver;

public final class ReceiverHolder {
}
