/*
 * Carries one public User field, which is null until the caller assigns it.
 */
package com.norvivan.client.domain.entity;

public class FetchLinkedMBusRequest {

    public User user;
}
