// Stand-in for Smaato SDK: banner load error (type only; the placeholder never fails).
package com.smaato.sdk.banner.widget;

public class BannerError {
}
