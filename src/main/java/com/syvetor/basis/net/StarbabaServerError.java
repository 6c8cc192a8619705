/*
 * A VolleyError whose business fields are filled through setters after construction; nothing here
 * validates them, so unset ints stay 0 and unset strings stay null.
 */
package com.syvetor.basis.net;

import com.android.volley.VolleyError;

/**
 * 应用服务端返回的业务错误：状态、错误码、错误信息与原始响应
 */
public class StarbabaServerError extends VolleyError {

    private int status;
    private int errorCode;
    private String message;
    private String response;

    public StarbabaServerError() {
        super();
    }

    public StarbabaServerError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // A set message takes priority: new StarbabaServerError("x") reports "x" until
        // setMessage("y") makes it "y", and setMessage(null) brings "x" back.
        return message != null ? message : super.getMessage();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
