/* Stand-in for activityrouter (com.github.mzule.activityrouter), which no registry here serves: only the members the app calls. */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the routes ("host/path") that open the annotated activity, and which query parameters are
 * handed on as int, long, boolean or short extras (the others go as strings).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();

    String[] intParams() default {};

    String[] longParams() default {};

    String[] booleanParams() default {};

    String[] shortParams() default {};
}
