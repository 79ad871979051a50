package com.android.igetu.common.util;

/**
 * Unchecked exception the resource classes throw when a stream cannot be opened.
 */
public class EngineRuntimeException extends RuntimeException {
    public EngineRuntimeException(String message) {
        super(message);
    }
}
