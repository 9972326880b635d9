/*
 * Declares one accessor that returns the Attributes of a connected address.
 */
package com.sollalia.shaded.io.grpc;

@Internal
public interface InternalSubchannelAddressAttributes {
  Attributes getConnectedAddressAttributes();
}
