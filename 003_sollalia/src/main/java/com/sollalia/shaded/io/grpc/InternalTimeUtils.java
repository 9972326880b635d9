/*
 * Exposes TimeUtils' Duration-to-nanoseconds conversion as a public static call that delegates all
 * its work.
 */
package com.sollalia.shaded.io.grpc;

import java.time.Duration;

/**
 * Internal {@link TimeUtils} accessor.
 */
@Internal
public final class InternalTimeUtils {
  public static long convert(Duration duration) {
    return TimeUtils.convertToNanos(duration);
  }

}
