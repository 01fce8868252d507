// Stand-in for the optional Huawei install-referrer listener type the Branch SDK names (not on Maven Central); its client stays absent.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
}
