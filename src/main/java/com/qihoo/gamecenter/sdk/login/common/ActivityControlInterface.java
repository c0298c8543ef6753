package com.qihoo.gamecenter.sdk.login.common;

/**
 * Marks the host activity that a module layer runs in; the layers cast it to Activity.
 */
public interface ActivityControlInterface {
}
