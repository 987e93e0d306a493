// Stand-in for Facebook Audience Network SDK: error type of onError (the placeholders never fail).
package com.facebook.ads;

public class AdError {
}
