/*
 * Failure categories that ApiClient attaches to ApiException for callers to branch on.
 */
package com.cynotra.durak.api.client;

public enum ApiErrorType {
    NO_NETWORK,
    NOT_AUTHORIZED,
    INVALID_RESPONSE,
    SERVER_ERROR,
    UNKNOWN_ERROR
}
