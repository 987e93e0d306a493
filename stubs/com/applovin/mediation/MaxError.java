// Stand-in for AppLovin MAX SDK: error type of the failure callbacks (the placeholders never fail).
package com.applovin.mediation;

public interface MaxError {
}
