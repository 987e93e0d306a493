/*
 * Callback that receives two strings at once and is visible only within this package.
 */
package com.ralretia.cooler.common;

interface PairConsumer {
    void accept(String first, String second);
}
