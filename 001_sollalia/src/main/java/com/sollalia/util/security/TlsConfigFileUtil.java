package com.sollalia.util.security;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryFlag;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.rmi.server.RMIClientSocketFactory;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.SSLContext;

/**
 * Builds TLS RMI client socket factories from the file named by the
 * com.sun.management.jmxremote.ssl.config.file system property. The file is used only if its
 * permissions limit it to the current user.
 */
public final class TlsConfigFileUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.security.TlsConfigFileUtil");

    private static final File TLS_CONFIG_FILE;

    static {
        // The system property is read once, when the class is initialized. Setting or changing it
        // afterwards has no effect on this class.
        String configFileSystemProperty = System.getProperty("com.sun.management.jmxremote.ssl.config.file");
        // Null when the property is unset. Every build method then skips the file entirely.
        TLS_CONFIG_FILE = (configFileSystemProperty == null) ? null : new File(configFileSystemProperty);
    }

    private TlsConfigFileUtil() {
        // Hidden
    }

    /**
     * <p>Builds a Sollalia RMI socket factory instance configured with the TLS client parameters defined in the
     * <i>com.sun.management.jmxremote.ssl.config.file</i> configuration file with the following properties:</p>
     * <ul>
     *     <li><i>javax.net.ssl.keyStore</i>: the path to the client keystore file</li>
     *     <li><i>javax.net.ssl.keyStorePassword</i>: the client keystore password</li>
     *     <li><i>javax.net.ssl.trustStore</i>: the path to the CA truststore file to use by the client</li>
     *     <li><i>javax.net.ssl.trustStorePassword</i>: the CA truststore password</li>
     * </ul>
     *
     * @param sslClientCipherSuitesOrderPriority cipher suites order priority flag passed to the socket factory
     * @param allowedCipherSuites set of allowed cipher suites
     * @return the configured {@link SollaliaRMISocketFactory}; if the TLS configuration file cannot be used, the
     *         factory is created without a custom RMI client socket factory
     */
    public static SollaliaRMISocketFactory buildTlsConfigFileSollaliaRMISocketFactory(boolean sslClientCipherSuitesOrderPriority,
                                                                                  Set<String> allowedCipherSuites) {

        // Host certificate verification is on in this overload.
        return buildTlsConfigFileSollaliaRMISocketFactory(true, sslClientCipherSuitesOrderPriority, allowedCipherSuites);
    }

    /**
     * <p>Builds a Sollalia RMI socket factory instance configured with the TLS client parameters defined in the
     * <i>com.sun.management.jmxremote.ssl.config.file</i> configuration file with the following properties:</p>
     * <ul>
     *     <li><i>javax.net.ssl.keyStore</i>: the path to the client keystore file</li>
     *     <li><i>javax.net.ssl.keyStorePassword</i>: the client keystore password</li>
     *     <li><i>javax.net.ssl.trustStore</i>: the path to the CA truststore file to use by the client</li>
     *     <li><i>javax.net.ssl.trustStorePassword</i>: the CA truststore password</li>
     * </ul>
     *
     * @param hostVerifier true if host certificate verification should be enabled, false otherwise
     * @param sslClientCipherSuitesOrderPriority cipher suites order priority flag passed to the socket factory
     * @param allowedCipherSuites set of allowed cipher suites
     * @return the configured {@link SollaliaRMISocketFactory}; if the TLS configuration file cannot be used, the
     *         factory is created without a custom RMI client socket factory
     */
    public static SollaliaRMISocketFactory buildTlsConfigFileSollaliaRMISocketFactory(boolean hostVerifier,
                                                                                  boolean sslClientCipherSuitesOrderPriority,
                                                                                  Set<String> allowedCipherSuites) {

        RMIClientSocketFactory rmiClientSocketFactory =
                buildTlsConfigFileRmiClientSocketFactory(sslClientCipherSuitesOrderPriority, allowedCipherSuites);
        SollaliaRMISocketFactory sollaliaRMISocketFactory;
        // A null factory means the file was absent, rejected or failed to load. The plain
        // constructor is used then, so this method never returns null.
        if (rmiClientSocketFactory == null) {
            sollaliaRMISocketFactory =
                    new SollaliaRMISocketFactory(hostVerifier, sslClientCipherSuitesOrderPriority, allowedCipherSuites);
        } else {
            sollaliaRMISocketFactory =
                    new SollaliaRMISocketFactory(hostVerifier, sslClientCipherSuitesOrderPriority, allowedCipherSuites,
                            rmiClientSocketFactory);
        }

        return sollaliaRMISocketFactory;
    }

    /**
     * <p>Builds an RMI client socket factory instance configured with the TLS client parameters defined in the
     * <i>com.sun.management.jmxremote.ssl.config.file</i> configuration file with the following properties:</p>
     * <ul>
     *     <li><i>javax.net.ssl.keyStore</i>: the path to the client keystore file</li>
     *     <li><i>javax.net.ssl.keyStorePassword</i>: the client keystore password</li>
     *     <li><i>javax.net.ssl.trustStore</i>: the path to the CA truststore file to use by the client</li>
     *     <li><i>javax.net.ssl.trustStorePassword</i>: the CA truststore password</li>
     * </ul>
     *
     * @return an RMI client socket factory instance configured with the properties defined in the TLS configuration
     *         file or {@code null} if the TLS configuration file has not been specified or there was an error
     *         reading the file or configuring the RMI socket factory
     */
    public static RMIClientSocketFactory buildTlsConfigFileRmiClientSocketFactory() {
        // Defaults: no cipher suite order priority and an empty set of allowed cipher suites.
        return buildTlsConfigFileRmiClientSocketFactory(false, Collections.emptySet());
    }

    /**
     * <p>Builds an RMI client socket factory instance configured with the TLS client parameters defined in the
     * <i>com.sun.management.jmxremote.ssl.config.file</i> configuration file with the following properties:</p>
     * <ul>
     *     <li><i>javax.net.ssl.keyStore</i>: the path to the client keystore file</li>
     *     <li><i>javax.net.ssl.keyStorePassword</i>: the client keystore password</li>
     *     <li><i>javax.net.ssl.trustStore</i>: the path to the CA truststore file to use by the client</li>
     *     <li><i>javax.net.ssl.trustStorePassword</i>: the CA truststore password</li>
     * </ul>
     *
     * @param sslClientCipherSuitesOrderPriority cipher suites order priority flag passed to the socket factory
     * @param allowedCipherSuites set of allowed cipher suites
     * @return an RMI client socket factory instance configured with the properties defined in the TLS configuration
     *         file or {@code null} if the TLS configuration file has not been specified or there was an error
     *         reading the file or configuring the RMI socket factory
     */
    public static RMIClientSocketFactory buildTlsConfigFileRmiClientSocketFactory(boolean sslClientCipherSuitesOrderPriority,
                                                                                  Set<String> allowedCipherSuites) {
        RMIClientSocketFactory rmiClientSocketFactory = null;

        // Load the SSL properties
        if (TLS_CONFIG_FILE != null) {
            // Reached only when the property was set. The file itself may still be missing, and
            // that is checked next.
            log.debug("Configuring TLS RMI client socket factory with the parameters found in "
                    + TLS_CONFIG_FILE.getAbsolutePath());

            // Only the listed checked exceptions are turned into a null result. Runtime exceptions
            // from the SSL setup propagate to the caller.
            try {
                rmiClientSocketFactory =
                        doBuildTlsConfigFileRmiClientSocketFactory(sslClientCipherSuitesOrderPriority,
                                allowedCipherSuites);
            } catch (IOException | KeyStoreException | CertificateException | NoSuchAlgorithmException
                     | UnrecoverableKeyException | KeyManagementException e) {
                // The error is logged and null is returned, so callers fall back to a factory
                // without the file's TLS settings.
                log.error("Error configuring TLS RMI client socket factory: " + e.getMessage(), e);
            }
        }

        return rmiClientSocketFactory;
    }

    /**
     * The permission check runs before the file is opened, so a file that is readable by others is
     * never parsed. A rejected file gives null rather than an exception.
     */
    private static RMIClientSocketFactory doBuildTlsConfigFileRmiClientSocketFactory(
            boolean sslClientCipherSuitesOrderPriority, Set<String> allowedCipherSuites)
            throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException,
                   UnrecoverableKeyException, KeyManagementException {

        // Only if the file has restricted permissions it will be accepted as config file
        if (!checkRestrictedFile()) {
            log.error("File " + TLS_CONFIG_FILE.getAbsolutePath() + " does not comply with the required access"
                    + " restrictions: it will not be used for configuring the TLS RMI client socket factory");
            return null;
        }

        // If no error occurs, load the file properties
        Properties tlsConfigFileProperties = new Properties();
        // Try-with-resources closes both streams even if load fails. Properties.load on a byte
        // stream reads the file as ISO 8859-1.
        try (final InputStream in = new FileInputStream(TLS_CONFIG_FILE);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(in)) {
            tlsConfigFileProperties.load(bufferedInputStream);
        }

        // A missing keyStore or trustStore key is passed as null. A missing password key is passed
        // as an empty string.
        SSLContext sslContext = TlsClientSocketFactoryUtil.initializeSSLContext(
                tlsConfigFileProperties.getProperty("javax.net.ssl.keyStore"),
                tlsConfigFileProperties.getProperty("javax.net.ssl.keyStorePassword", ""),
                tlsConfigFileProperties.getProperty("javax.net.ssl.trustStore"),
                tlsConfigFileProperties.getProperty("javax.net.ssl.trustStorePassword", ""));

        return TlsClientSocketFactoryUtil.buildCustomRmiSocketFactory(sslContext, sslClientCipherSuitesOrderPriority,
                allowedCipherSuites);
    }

    /**
     * <p>Performs restrictions over the TLS configuration file, which must comply with the following rules:</p>
     * <ul>
     *     <li>If the file does not exist an error is logged and the file is rejected</li>
     *     <li>If the file cannot be read an error is logged and the file is rejected</li>
     *     <li>If the file has more permissions than needed (it should only be accessed by the current user),
     *     an error is logged and the file is rejected</li>
     * </ul>
     *
     * @param tlsConfigFile the TLS configuration file to check
     * @return true if the file can be accepted, false otherwise
     */
    public static boolean checkRestrictedFile(File tlsConfigFile) {
        // The order matters: existence and readability are checked before permissions. A missing
        // or unreadable file therefore gets its own message rather than a permission lookup
        // failure. A null argument throws NullPointerException here.
        if (!tlsConfigFile.exists()) {
            log.error("File " + tlsConfigFile.getAbsolutePath() + " does not exist");
            return false;
        }
        if (!tlsConfigFile.canRead()) {
            log.error("File " + tlsConfigFile.getAbsolutePath() + " cannot be read");
            return false;
        }

        // Only if there are not more permissions than the required ones we accept the TLS configuration file
        if (!validateTlsConfigFilePermissions(tlsConfigFile)) {
            log.error("Access to " + tlsConfigFile.getAbsolutePath() + " must be restricted to the current user only");
            return false;
        }
        return true;
    }
    /**
     * Callers reach this only after checking that TLS_CONFIG_FILE is not null.
     */
    private static boolean checkRestrictedFile() {
        return checkRestrictedFile(TLS_CONFIG_FILE);
    }

    /**
     * Checks the permissions of the TLS configuration file, which must comply with the following:
     *
     * <ul>
     *     <li>On POSIX systems, the file must have any kind of permissions on the current user (except for Execute)
     *     and have no permissions for group or others.</li>
     *     <li>On ACL-based systems (e.g. Windows), the file must be assigned with the current user as owner and have
     *     the following security flags:
     *     <ul>
     *         <li>SYNCHRONIZE</li>
     *         <li>READ_ACL</li>
     *         <li>READ_ATTRIBUTES</li>
     *         <li>READ_DATA</li>
     *         <li>READ_NAMED_ATTRS</li>
     *         <li>WRITE_ATTRIBUTES</li>
     *         <li>WRITE_DATA</li>
     *         <li>WRITE_NAMED_ATTRS</li>
     *         <li>APPEND_DATA</li>
     *         <li>WRITE_ACL (optional)</li>
     *         <li>WRITE_OWNER (optional)</li>
     *     </ul>
     *     </li>
     * </ul>
     *
     * @param tlsConfigFile the TLS configuration file to check
     * @return true if the permissions are compliant with the rules above, false otherwise
     */
    private static boolean validateTlsConfigFilePermissions(File tlsConfigFile) {
        Path tlsConfigPath = tlsConfigFile.toPath();

        // POSIX is tried first. UnsupportedOperationException from the POSIX view is the only
        // signal that moves on to ACLs. An IOException while reading POSIX permissions returns
        // false without trying ACLs.
        try {
            return validateTlsConfigFilePermissionsPosix(tlsConfigPath);
        } catch (UnsupportedOperationException e) {
            //Not a POSIX FS
        }

        // Validate file permissions through ACLs
        return validateTlsConfigFilePermissionsAcl(tlsConfigPath);
    }

    /**
     * <p>Performs permission check in POSIX systems.</p>
     * <p>Expected permissions: any kind (except for Execute) for the current user, no permissions for third parties.
     * </p>
     *
     * @param tlsConfigPath the TLS config file path
     * @return true if the file has the expected permissions, false otherwise
     */
    private static boolean validateTlsConfigFilePermissionsPosix(Path tlsConfigPath) {
        Set<PosixFilePermission> filePermissions;
        try {
            filePermissions = Files.getPosixFilePermissions(tlsConfigPath);
        } catch (IOException e) {
            log.error("Failed to retrieve POSIX permissions for " + tlsConfigPath.toAbsolutePath()
                    + ": " + e.getMessage());
            return false;
        }
        // Only OWNER_READ and OWNER_WRITE are tolerated. For example, 0600 and 0400 pass, while
        // 0640, 0604 and 0700 fail.
        for (PosixFilePermission filePermission : filePermissions) {
            // Reject execute for the owner and any permission for group and others
            if (PosixFilePermission.OWNER_EXECUTE.equals(filePermission)
                    || PosixFilePermission.GROUP_READ.equals(filePermission)
                    || PosixFilePermission.GROUP_WRITE.equals(filePermission)
                    || PosixFilePermission.GROUP_EXECUTE.equals(filePermission)
                    || PosixFilePermission.OTHERS_READ.equals(filePermission)
                    || PosixFilePermission.OTHERS_WRITE.equals(filePermission)
                    || PosixFilePermission.OTHERS_EXECUTE.equals(filePermission)) {
                log.error("File " + tlsConfigPath.toAbsolutePath() + " has an incorrect permissions mask: "
                    + PosixFilePermissions.toString(filePermissions));
                return false;
            }
        }

        return true;
    }

    /**
     * <p>Performs permission check in Windows/ACL systems.</p>
     * <p>Expected security flags assigned to the file (only for the current user, as it must be the owner):</p>
     * <ul>
     *     <li>SYNCHRONIZE</li>
     *     <li>READ_ACL</li>
     *     <li>READ_ATTRIBUTES</li>
     *     <li>READ_DATA</li>
     *     <li>READ_NAMED_ATTRS</li>
     *     <li>WRITE_ATTRIBUTES</li>
     *     <li>WRITE_DATA</li>
     *     <li>WRITE_NAMED_ATTRS</li>
     *     <li>APPEND_DATA</li>
     *     <li>WRITE_ACL (optional)</li>
     *     <li>WRITE_OWNER (optional)</li>
     * </ul>
     *
     * @param tlsConfigPath the TLS config file path
     * @return true if the file has the expected permissions, false otherwise
     */
    private static boolean validateTlsConfigFilePermissionsAcl(Path tlsConfigPath) {
        // The user lookup service must come from the file's own file system so that principals
        // compare correctly with the file owner.
        FileSystem currentFS = tlsConfigPath.getFileSystem();

        try {
            UserPrincipalLookupService userPrincipalLookupService = currentFS.getUserPrincipalLookupService();
            AclFileAttributeView fileAttributeView = Files.getFileAttributeView(tlsConfigPath,
                    AclFileAttributeView.class);
            List<AclEntry> acl = fileAttributeView.getAcl();

            // Exactly one ACL entry is required. An empty ACL is rejected as well as one with
            // several entries.
            if (acl.size() != 1) {
                log.error("File " + tlsConfigPath + " has more than one ACL entry");
                return false;
            }

            // The current user is taken from the user.name system property. If that name is
            // unknown, lookupPrincipalByName throws UserPrincipalNotFoundException, an
            // IOException, which the catch below turns into false.
            final String userName = System.getProperty("user.name");
            final UserPrincipal owner = fileAttributeView.getOwner();
            final UserPrincipal currentUserPrincipal = userPrincipalLookupService.lookupPrincipalByName(userName);

            if (!owner.equals(currentUserPrincipal)) {
                log.error("The owner of " + tlsConfigPath + " does not match the current user (" + userName + ")");
                return false;
            }

            // Runs once, given the size check above. Flags must be empty or exactly
            // NO_PROPAGATE_INHERIT. Permissions must equal one of the two sets exactly, so a
            // subset such as read-only fails, and so does a superset with EXECUTE or DELETE.
            // WRITE_ACL and WRITE_OWNER must appear together or not at all.
            for (AclEntry aclEntry : acl) {
                // Check flags first
                if (!Collections.singleton(AclEntryFlag.NO_PROPAGATE_INHERIT).equals(aclEntry.flags())
                        && !Collections.emptySet().equals(aclEntry.flags())) {
                    // The reason is logged only at trace level. The caller logs the generic
                    // "restricted to the current user" error.
                    if (log.isTraceEnabled()) {
                        StringBuilder flagsLog = new StringBuilder("File " + tlsConfigPath.toString()
                                + " has the following flags assigned:");
                        for (AclEntryFlag flag : aclEntry.flags()) {
                            flagsLog.append(' ').append(flag);
                        }
                        log.trace(flagsLog.toString());
                    }
                    return false;
                }
                // Check permissions next
                // Accepted permissions: read, write and append, optionally with WRITE_ACL and WRITE_OWNER
                if ((!EnumSet.of(AclEntryPermission.SYNCHRONIZE, AclEntryPermission.READ_ACL,
                        AclEntryPermission.READ_ATTRIBUTES, AclEntryPermission.READ_DATA,
                        AclEntryPermission.READ_NAMED_ATTRS, AclEntryPermission.WRITE_ATTRIBUTES,
                        AclEntryPermission.WRITE_DATA, AclEntryPermission.WRITE_NAMED_ATTRS,
                        AclEntryPermission.APPEND_DATA).equals(aclEntry.permissions()))
                        && (!EnumSet.of(AclEntryPermission.SYNCHRONIZE, AclEntryPermission.READ_ACL,
                        AclEntryPermission.READ_ATTRIBUTES, AclEntryPermission.READ_DATA,
                        AclEntryPermission.READ_NAMED_ATTRS, AclEntryPermission.WRITE_ATTRIBUTES,
                        AclEntryPermission.WRITE_DATA, AclEntryPermission.WRITE_NAMED_ATTRS,
                        AclEntryPermission.APPEND_DATA, AclEntryPermission.WRITE_ACL, AclEntryPermission.WRITE_OWNER
                ).equals(aclEntry.permissions()))) {
                    if (log.isTraceEnabled()) {
                        StringBuilder flagsLog = new StringBuilder("File " + tlsConfigPath.toString()
                                + " has the following permissions assigned:");
                        for (AclEntryPermission permission : aclEntry.permissions()) {
                            flagsLog.append(' ').append(permission);
                        }
                        log.trace(flagsLog.toString());
                    }
                    return false;
                }
            }

        } catch (IOException e) {
            // Also reached when the current user name has no matching principal or the ACL or
            // owner cannot be read.
            log.error("Failed to check the permissions for " + tlsConfigPath);
            return false;
        }

        return true;
    }

}
