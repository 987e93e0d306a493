// Stand-in for the Facebook SDK core (obfuscated name d_2): D() answers whether the SDK is initialised;
// the stand-in needs no initialisation, so it is always true.
package com.facebook;

public class d_2 {

    public static boolean D() {
        return true;
    }
}
