/*
 * Receives one cloud function reply, kept as an untyped Object.
 */
package com.norvivan.client.domain.entity;

/**
 * Answer of a cloud function; the value comes under the "result" key.
 */
public class UploadingActivityResponse {

    private Object result;
}
