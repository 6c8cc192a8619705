/*
 * Adds nothing to StarbabaServerError; both constructors forward to the matching super
 * constructor.
 */
package com.syvetor.basis.net;

/**
 * 通用服务端错误
 */
public class CommonServerError extends StarbabaServerError {

    public CommonServerError() {
        super();
    }

    public CommonServerError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
