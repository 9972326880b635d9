/*
 * Static helpers that build one line of startup text from the server name, the platform update in
 * display form, and OS and JVM properties. The update lookup is failure-tolerant, so building the
 * message never throws because of it.
 */
package com.sollalia.util.launcher;

import com.sollalia.util.denodoplatform.SollaliaPlatformUtil;
import com.sollalia.util.denodoplatform.vo.UpdateVersionUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

public class ServerStartupLogger {
    
    private final static SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ServerStartupLogger.class.getName());

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ServerStartupLogger() {
    }
    
    /**
     * Unlike ServerLauncher's system info, the process owner is left out. If the update lookup
     * fails, the text reads "Name  - Operating system..." with a double space.
     */
    public static String getStartupMessage(String serverName) {
        final StringBuilder result = new StringBuilder();
        result.append(serverName).append(" ").append(getServerUpdate());
        result.append(" - Operating system: ").append(System.getProperty("os.name", "unknown")).append(" (")
                .append(System.getProperty("os.arch", "unknown")).append(") - ");
        result.append(System.getProperty("java.runtime.name")).append(" (build ")
                .append(System.getProperty("java.runtime.version")).append(") - ");
        result.append(System.getProperty("java.vm.name")).append(" (build ")
                .append(System.getProperty("java.vm.version")).append(", ").append(System.getProperty("java.vm.info"))
                .append(")");

        return result.toString();
    }
    
    
    public static String getServerUpdate() {
        return getServerUpdate(true);
    }
    
    /**
     * true selects the VERSION_UPDATE_HOTFIX format and the full display name; false selects
     * UPDATE_HOTFIX and the short display name. Any exception is logged at error level and yields
     * an empty string.
     */
    public static String getServerUpdate(boolean fullUpdate) {
        try {
            String formattedUpdate;
            String serverVersionUpdateHotfix =  SollaliaPlatformUtil.formatServerUpdateName(fullUpdate ? SollaliaPlatformUtil.VersionFormat.VERSION_UPDATE_HOTFIX : SollaliaPlatformUtil.VersionFormat.UPDATE_HOTFIX);
            if(fullUpdate) {
                formattedUpdate = UpdateVersionUtil.getFullUpdateNameForDisplay(serverVersionUpdateHotfix);
            } else {
                formattedUpdate = UpdateVersionUtil.getUpdateNameForDisplay(serverVersionUpdateHotfix);
            }
            return formattedUpdate;
        } catch(Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("Error getting the server update", e);
            }
            return "";
        }
    }

}
