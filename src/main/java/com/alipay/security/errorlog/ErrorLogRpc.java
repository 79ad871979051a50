package com.alipay.security.errorlog;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * 错误日志采集服务<br/>
 */
public interface ErrorLogRpc {
    
    /**
     * 收集错误日志
     */
    @OperationType("alipay.security.errorLog.collect")
    public String collectErrorLog(String args);
}
