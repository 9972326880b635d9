package com.sollalia.shaded.io.opencensus.common;

/** Library info for the OpenCensus Java lib. */
public final class OpenCensusLibraryInformation {

  /**
   * Version of the OpenCensus Java library.
   */
  public static final String VERSION = "0.28.3";

  /**
   * Holds constants only, so instances are never needed.
   */
  private OpenCensusLibraryInformation() {
  }
}
