// Stand-in for Yandex mobile ads (served by no registry here): only the members this app calls.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
