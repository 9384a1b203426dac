package com.example.si_aosclient_sys.util;

/**
 * Thrown when a text can't be encrypted.
 */
public class CryptoException extends Exception {
    public CryptoException(Throwable cause) {
        super(cause);
    }
}
