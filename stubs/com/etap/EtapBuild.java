// Stand-in for Batmobi (etap) SDK: internal build object that holds the listener the SDK fires.
package com.etap;

public class EtapBuild {
    public IAdListener mAdListener;
}
