package com.sollalia.internal.o.a.r.modules;

import com.sollalia.internal.o.a.r.Modules;

import java.lang.reflect.Method;

/**
 * The util module: how remote methods and interfaces are identified.
 */
public abstract class Util {

    protected final Modules modules;

    protected Util(Modules modules) {
        this.modules = modules;
    }

    /**
     * @return the id that names the method in an invoke request.
     */
    public abstract String getMethodId(Method method);

    /**
     * @return the remote interfaces that the class implements.
     */
    public abstract Class<?>[] getRemoteInterfaces(Class<?> type);
}
