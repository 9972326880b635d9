package com.sollalia.util.hash;

/**
 * An object that gives a hash of its contents. See {@link HashUtils}.
 */
public interface IHasheable {

    /**
     * A message digest algorithm.
     */
    interface Digest {

        byte[] digest(byte[] input);
    }

    String sollaliaHash(Digest digest);

    String sollaliaHash(Digest digest, String prefix);
}
