/*
 * Reads install.xml from the given home directory into an InstallVO, returning null and logging a
 * warning when the file cannot be opened or parsed; unlike the fuller utility, the result is not
 * cached.
 */
package com.sollalia.util.denodoplatform;

import com.sollalia.util.denodoplatform.dao.XMLInstallationDAO;
import com.sollalia.util.denodoplatform.vo.InstallVO;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Minimal shared functionality with {@link SollaliaPlatformUtil} but with reduced requirements.
 */

public final class SollaliaPlatformUtilReduced {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(SollaliaPlatformUtilReduced.class.getName());

    /**
     * Throws so that even reflective instantiation fails; the class is used only through its
     * static method.
     */
    private SollaliaPlatformUtilReduced() {
        throw new AssertionError(); 
    }
    
    /**
     * Gets all the installation data of the Sollalia Platform
     *
     * @param sollaliaHome
     */
    public static InstallVO getInstallationData(String sollaliaHome) {
        InstallVO installation = null;
        // A null sollaliaHome makes File resolve install.xml against the working directory.
        File installFile = new File(sollaliaHome, "install.xml");

        // Try-with-resources closes the stream whether reading succeeds or fails.
        try (InputStream is = new FileInputStream(installFile)) {
            installation = (InstallVO) XMLInstallationDAO.readInstallFile(is, "install", InstallVO.class);
        } catch (Throwable e) {
            logger.warn("Installation data could not be obtained", e);
        }
        return installation;        
    }
    
    
}
