package com.sylerel.getui.push;

import com.igexin.sdk.PushService;

/** The game's Getui push service, which ProxyPushPlugin hands to Getui. */
public class DkmGetuiPushService extends PushService {
}
