/*
 * Custom injection scope annotation, retained at runtime, for marking components and bindings.
 */
package com.norvivan.client.alarmbutton.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerService {}
