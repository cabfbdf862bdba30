// Stand-in for Google Mobile Ads (play-services-ads-api, not served here): plain, no ad ever fills. See README.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
