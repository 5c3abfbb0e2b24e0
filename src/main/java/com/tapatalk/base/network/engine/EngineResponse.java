package com.tapatalk.base.network.engine;

/**
 * The outcome of one forum call: the method, the reply (HashMap/ArrayList made from the JSON)
 * and, when the call failed (no answer, or an error status), an error message.
 */
public class EngineResponse {

    private final String method;
    private final Object response;
    private final boolean success;
    private final String errorMessage;

    public EngineResponse(String method, Object response, boolean success, String errorMessage) {
        this.method = method;
        this.response = response;
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public String getMethod() {
        return method;
    }

    public Object getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
