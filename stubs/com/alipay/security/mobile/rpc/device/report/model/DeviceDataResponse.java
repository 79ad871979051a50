package com.alipay.security.mobile.rpc.device.report.model;

/**
 * Stand-in for the mPaaS device-report response model (outside code, not served).
 */
public class DeviceDataResponse {
}
