package com.sollalia.shaded.io.grpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method, constructor or type whose use of JRE APIs should be ignored by JRE signature
 * checks.
 */
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
@interface IgnoreJRERequirement {}
