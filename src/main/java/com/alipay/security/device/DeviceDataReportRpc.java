package com.alipay.security.device;

import com.alipay.security.mobile.rpc.device.report.model.DeviceDataRequest;
import com.alipay.security.mobile.rpc.device.report.model.DeviceDataResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * 终端数据上报接口
 */
public interface DeviceDataReportRpc {
    
    /**
     * 上报终端数据
     * 
     * @return 上报结果
     */
    @OperationType("alipay.security.device.data.report")
    public DeviceDataResponse reportDeviceData(DeviceDataRequest act);
}
