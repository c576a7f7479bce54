package com.lorrorix.screenmirroring.remotetv.logic.model;

import com.connectsdk.core.AppInfo;

/**
 * Adds no members; only its type differs from AppInfo.
 */
public final class AdsAppInfo extends AppInfo {
}
