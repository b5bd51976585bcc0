/*
 * A checked state-machine failure, built with a message and a cause.
 */
package com.renlevex.abaf.runtime.exceptions;

public class VgAfException extends Exception {
    public VgAfException(String message, Throwable cause) {
        super(message, cause);
    }
}
