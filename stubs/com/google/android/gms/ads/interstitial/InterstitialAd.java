// Stand-in for the ads SDK's interstitial ad (the SDK is not served whole): the type alone.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
