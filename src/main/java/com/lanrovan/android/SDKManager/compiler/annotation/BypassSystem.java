package com.lanrovan.android.SDKManager.compiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class that belongs to an SDK's own package and is kept out of the public SDK surface. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BypassSystem {
    String packageName();
}
