package com.sollalia.internal.o.a.r;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Names a method by its name and parameter types, e.g. {@code open(java.util.Properties)}; the
 * remote interfaces of a class are those it or its superclasses implement that extend
 * {@link Remote}.
 */
public class RMIUtil extends com.sollalia.internal.o.a.r.modules.Util {

    public RMIUtil(Modules modules) {
        super(modules);
    }

    @Override
    public String getMethodId(Method method) {
        return Arrays.stream(method.getParameterTypes()).map(Class::getName)
                .collect(Collectors.joining(",", method.getName() + "(", ")"));
    }

    @Override
    public Class<?>[] getRemoteInterfaces(Class<?> type) {
        final Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (Remote.class.isAssignableFrom(i)) {
                    interfaces.add(i);
                }
            }
        }
        return interfaces.toArray(new Class<?>[0]);
    }
}
