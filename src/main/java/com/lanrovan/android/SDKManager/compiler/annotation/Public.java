package com.lanrovan.android.SDKManager.compiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class as part of the named SDK's public surface. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Public {
    String sdkName();
}
