// Stand-in for Google Mobile Ads SDK: initialization status (type only).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
