/*
 * Exposes a response's error code, error message and request id.
 */
package com.baidu.xgroup.base;

public interface IDataProtocol {

    public int getErrorCode();

    public String getErrorMessage();

    public String getRequestId();
}
