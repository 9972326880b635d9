package com.sollalia.util.audit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines whether a type, field or parameter is masked in audit logs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER })
@Inherited
public @interface AuditMask {

   // Default for shouldBeMaskedMethod; fields in an annotation type are implicitly public static
   // final constants.
   String DEFAULT_MASKING_TESTER_METHOD = "isAuditMaskObfuscated";

   /**
    * If this parameter is true, the value will be hidden in audit logs.
    */
   boolean hidden() default false;

   /**
    * Name of the masking tester class to instantiate.
    */
   String value() default "";

   /**
    * Name of the method which will be called to test whether the value has to be masked.
    */
   String shouldBeMaskedMethod() default DEFAULT_MASKING_TESTER_METHOD;

}
