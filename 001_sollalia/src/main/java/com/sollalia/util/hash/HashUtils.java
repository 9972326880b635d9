package com.sollalia.util.hash;

import com.sollalia.shaded.org.apache.commons.codec.binary.Hex;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides utilities for MessageDigest and thread-safety guarantees for hashing objects
 */
public final class HashUtils {
	
	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.util.hash.HashUtils");
	
	/**
	 * Constructor for the HashUtils class
	 */
	private HashUtils() {
		
	}
	
	/**
	 * Creates a new Digest with SHA512 algorithm
	 * @return The new digest
	 */
	public static IHasheable.Digest newSHA512Digest() {
		try {
			// The digest is created as thread-safe, so concurrent callers serialize on the shared
			// MessageDigest. Returns null if the algorithm is unavailable, and callers must check
			// for that.
			return new DigestImpl(MessageDigest.getInstance("SHA-512"), true);
		} catch (Exception e) {
			logger.error("Error creating SHA512 digest",e);
			return null;
		}
	}

	/**
	 * Creates a new Digest with SHA256 algorithm
	 * @return The new digest
	 */
	public static IHasheable.Digest newSHA256Digest() {
		try {
			return new DigestImpl(MessageDigest.getInstance("SHA-256"), true);
		} catch (Exception e) {
			logger.error("Error creating SHA256 digest",e);
			return null;
		}
	}

	/**
	 * Creates a new Digest with MD5 algorithm
	 * @return The new digest
	 */
	public static IHasheable.Digest newMD5Digest() {
		try {
			return new DigestImpl(MessageDigest.getInstance("MD5"), true);
		} catch (Exception e) {
			logger.error("Error creating MD5 digest",e);
			return null;
		}
	}

	/**
	 * Creates a hash string from a list of hasheable objects.
	 * @param digest digest to be used
	 * @param prefix prefix to be used
	 * @param hasheables objects to be hashed
	 * @return string containing the hashed value
	 */
	public static String sollaliaHash (
			final IHasheable.Digest digest, 
			final String prefix,
			final IHasheable ... hasheables) {

		StringBuilder sb = new StringBuilder();

		// Null entries are skipped. The remaining hash strings are concatenated in argument order,
		// and that concatenation is hashed once.
		for (IHasheable h:hasheables) {
			if (h != null) {
				sb.append(h.sollaliaHash(digest, prefix));
			}
		}
		// The input is encoded with the platform default charset, and the result is lowercase hex;
		// SHA-256, for example, yields 64 characters. A null digest throws NullPointerException.
		return Hex.encodeHexString(digest.digest(sb.toString().getBytes()));
	}

	/**
	 * Implementation of {@link IHasheable.Digest}
	 */
	static class DigestImpl implements IHasheable.Digest {

		final MessageDigest messageDigest;
		final Lock lock;

		/**
		 * Constructor for DigestImpl 
		 * @param messageDigest The MessageDigest object containing the digest
		 * @param threadSafe True if the digest is threadsafe
		 */
		DigestImpl(final MessageDigest messageDigest, final boolean threadSafe) {
			this.messageDigest = messageDigest;
			// Without a lock, calls are not serialized, so the instance must not be shared between
			// threads.
			if (threadSafe) {
				this.lock = new ReentrantLock();
			} else {
				this.lock = null;
			}
		}

		/* (non-Javadoc)
		 * @see IHasheable.Digest#digest(byte[])
		 */
		@Override
		public byte[] digest(final byte[] input) {
			if (this.lock != null) {
				this.lock.lock();
			}
			try {
				// Resetting discards any leftover state, so each call hashes only its own input.
				this.messageDigest.reset();
				this.messageDigest.update(input);
				return this.messageDigest.digest();
			} finally {
				// Unlocking in finally keeps the lock from staying held if update or digest
				// throws.
				if (this.lock != null) {
					this.lock.unlock();
				}
			}
		}
	}

}
