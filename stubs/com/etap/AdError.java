// Stand-in for Batmobi (etap) SDK: error type (the placeholders never fail).
package com.etap;

public class AdError {
}
