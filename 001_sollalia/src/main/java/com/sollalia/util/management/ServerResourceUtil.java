package com.sollalia.util.management;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

public class ServerResourceUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ServerResourceUtil.class.getName());

    /**
     * 
     * Gets the CPU load of the JVM process in the scale [0-1] (see {@link com.sun.management.OperatingSystemMXBean})
     * 
     * @return The cpu load of the JVM process, or -1 if it is not available
     */
    public static Double getVdpServerCpuLoad() {

        Double defaultValue = -1d;
        Double cpuLoad;

        try {
            OperatingSystemMXBean operatingSystemMXBean = ManagementFactory
                    .getPlatformMXBean(OperatingSystemMXBean.class);
            cpuLoad = operatingSystemMXBean.getProcessCpuLoad();
        } catch (IllegalArgumentException | NoClassDefFoundError e) {
            log.error("Error getting process cpu load", e);
            return defaultValue;
        } catch (SecurityException e) {
            return defaultValue;
        }

        // The negated test also catches NaN, and the negative value the bean returns when the load
        // is not available. Both are reported as -1, like the failures caught above.
        if(cpuLoad == null || !(cpuLoad >= 0)) {
            return defaultValue;
        }

        return cpuLoad;
    }
}
