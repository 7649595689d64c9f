package com.norvivan.client.alarmbutton.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A qualifier used to tag a provider within the modules.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApplication {}
