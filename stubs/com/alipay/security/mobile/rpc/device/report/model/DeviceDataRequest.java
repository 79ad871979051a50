package com.alipay.security.mobile.rpc.device.report.model;

/**
 * Stand-in for the mPaaS device-report request model (outside code, not served).
 */
public class DeviceDataRequest {
}
