// Stand-in for AdColony SDK: zone passed to onRequestNotFilled (the placeholders are always filled).
package com.adcolony.sdk;

public class AdColonyZone {
}
