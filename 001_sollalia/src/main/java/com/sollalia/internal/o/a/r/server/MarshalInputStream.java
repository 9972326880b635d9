package com.sollalia.internal.o.a.r.server;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class MarshalInputStream extends ObjectInputStream {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(MarshalInputStream.class);

	/**
	 * Creates new MarshalInputStream for deserializing bytes from the given
	 * stream.
	 */
	public MarshalInputStream(final InputStream in) throws IOException {
		super(in);
	}

	/**
	 * This method overrides ObjectInputStream.resolveClass with different
	 * functionality. First we determine if the passed class can be resolved
	 * within the context class loader of the current thread using
	 * LoaderHandler.loadClass. If that fails, super.resolveClass is tried for
	 * names without a package that start with a lowercase letter.
	 */
	@Override
	protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		this.readLocation();

		final String name = desc.getName();
		final ClassLoader ctxld = Thread.currentThread().getContextClassLoader();
		try {
			return LoaderHandler.loadClass(name, ctxld);
		} catch (final ClassNotFoundException ex) {
			try {
				/*
				 * Fall back to the default resolution only for names that look
				 * like primitive types: lowercase first letter and no package.
				 */
				if (Character.isLowerCase(name.charAt(0)) && (name.indexOf('.') == -1)) {
					return super.resolveClass(desc);
				}
			} catch (final ClassNotFoundException ignore) {
			}
			throw ex;
		}
	}

	/**
	 * Reads the location object written before each class descriptor.
	 */
	private Object readLocation() throws IOException, ClassNotFoundException {
		return this.readObject();
	}
}
