// Stand-in for the Appnext SDK: BannerAdRequest. The stand-in answers every request alike.
package com.appnext.banners;

public class BannerAdRequest {
}
