// Stand-in for Facebook's Audience Network native ad (the ad service is not rebuilt): a type only.
package com.facebook.ads;

public class NativeAd {
}
