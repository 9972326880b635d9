package com.sollalia.util.audit.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method whose invocations are recorded in the audit log.
 */
@Inherited
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Auditable {

   /**
    * Log level name for the audit entry, given as a string; defaults to INFO.
    */
   String logLevel() default "INFO";

   /**
    * Override the default request type value.
    */
   String requestType() default "";

   /**
    * Override the default element type values.
    */
   String[] elementTypes() default {};

   /**
    * Class names of the resolvers of the affected elements.
    */
   String[] affectedElementsResolver() default {};

   /**
    * Positions of the arguments that identify each element.
    */
   int[] idArgPosition() default {};

   boolean resultAsWarning() default false;

   /**
    * If true, the result of the method is included in the audit.
    */
   boolean includeResult() default false;
}
