/*
 * Supplies AWS credentials by choosing one source at construction. That source is temporary
 * credentials from an STS assume-role call when a role ARN is given, a static key pair when both
 * key id and secret are given, or else the SDK default provider chain. The choice is kept either
 * as a delegate provider or as cached session credentials plus their expiration, and
 * resolveCredentials reads whichever is set. Session credentials are fetched again through the
 * same assume-role path when they come within a minute of expiring.
 */
package com.sollalia.util.aws.v2;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.denodoplatform.SollaliaPlatformUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.time.Instant;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.auth.credentials.AwsSessionCredentials;
import software.amazon.awssdk.auth.credentials.DefaultCredentialsProvider;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.sts.StsClient;
import software.amazon.awssdk.services.sts.StsClientBuilder;
import software.amazon.awssdk.services.sts.model.AssumeRoleRequest;
import software.amazon.awssdk.services.sts.model.AssumeRoleResponse;
import software.amazon.awssdk.services.sts.model.Credentials;

public class AwsCredentialsProviderImpl implements AwsCredentialsProvider {

    /**
     * Used when no session name is supplied: a fixed prefix followed by the trimmed platform
     * version, computed once at class load.
     */
    private static final String DEFAULT_AWS_ROLE_SESSION_NAME = "Sollalia-" + SollaliaPlatformUtil.getPlatformVersion().trim();

    /**
     * Mask written to the log in place of the secret key and after the visible start of a session
     * token.
     */
    private static final String HIDDEN_VALUE = "********";

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(AwsCredentialsProviderImpl.class);

    private final String awsAccessKeyId;
    private final String awsSecretAccessKey;
    private final String awsIamRoleArn;
    private final String awsStsRegionName;
    private final String awsRolesSessionName;

    private AwsSessionCredentials awsSessionCredentials;
    private Instant awsSessionCredentialsExpiration;
    /**
     * Set only in the static and default-chain cases, so this field and the session credentials
     * are never both non-null.
     */
    private AwsCredentialsProvider internalAwsCredentialsProvider;

    /**
     * A role ARN takes priority even when a key pair is also given; the pair then only
     * authenticates the assume-role call. Whitespace-only arguments count as missing, and in the
     * role case a failing STS call makes this constructor throw.
     */
    public AwsCredentialsProviderImpl(final String awsAccessKeyId, final String awsSecretAccessKey,
        final String awsIamRoleArn, final String awsStsRegionName,
        final String awsRoleSessionName) {

        // Sanitize input
        this.awsAccessKeyId = StringUtils.defaultIfEmpty(awsAccessKeyId, null);
        // Empty strings are stored as null rather than "".
        this.awsSecretAccessKey = StringUtils.defaultIfEmpty(awsSecretAccessKey, null);
        this.awsIamRoleArn = StringUtils.defaultIfEmpty(awsIamRoleArn, null);
        this.awsStsRegionName = awsStsRegionName;
        this.awsRolesSessionName =
            StringUtils.defaultIfEmpty(awsRoleSessionName, DEFAULT_AWS_ROLE_SESSION_NAME);

        // Cases
        if (StringUtils.isNotBlank(awsIamRoleArn)) {
            // Case #1 Assume Role
            initRoleSessionCredentials();
        } else if (StringUtils.isNotBlank(awsAccessKeyId)
            && StringUtils.isNotBlank(awsSecretAccessKey)) {
            // Case #2 Static AWS Credentials
            logger.debug("Creating credentials with the basic credentials provided.");
            AwsBasicCredentials awsBasicCredentials = AwsBasicCredentials.create(awsAccessKeyId,
                awsSecretAccessKey);
            internalAwsCredentialsProvider = StaticCredentialsProvider.create(awsBasicCredentials);
        } else {
            // Case #3 Default Credentials Provider Chain
            logger.debug(
                "Creating credentials with the default credentials provider.");
            internalAwsCredentialsProvider = DefaultCredentialsProvider.create();
        }
    }

    /**
     * Returns from the delegate when one is set; otherwise returns the cached session credentials,
     * first replacing them if they are about to expire.
     */
    @Override
    public AwsCredentials resolveCredentials() {
        // Case #1 internal credentials provider is set (Cases #2 and #3)
        if (internalAwsCredentialsProvider != null) {
            return internalAwsCredentialsProvider.resolveCredentials();
        }

        // Case #2 AWS session credentials are set (Case #1, assume role)
        if (awsSessionCredentials != null) {
            // With an expiration of 12:00:00, a call at 11:59:30 compares 12:00:30, which is
            // later, so new credentials are fetched. A call at 11:58:00 compares 11:59:00 and
            // keeps the cache. A null expiration never triggers a refresh.
            final Instant oneMinuteAfterCurrentTime = Instant.now().plusSeconds(60);
            if (awsSessionCredentialsExpiration != null && oneMinuteAfterCurrentTime.isAfter(
                awsSessionCredentialsExpiration)) {
                refreshAwsSessionCredentials();
            }
            return awsSessionCredentials;
        }

        // Case #3 basic credentials (Fallback)
        logger.debug("Creating new AWS basic credentials. "
            + "Neither AWS credentials provider or AWS session credentials were found.");
        // Builds a key-pair credential from the stored values on each call.
        return AwsBasicCredentials.create(this.awsAccessKeyId, this.awsSecretAccessKey);
    }

    /**
     * Any failure in assumeRole propagates before the fields are assigned, so the previous
     * credentials and expiration stay in place.
     */
    private void initRoleSessionCredentials() {
        final AssumeRoleResponse assumeRoleResponse =
            assumeRole(this.awsAccessKeyId, this.awsSecretAccessKey, this.awsIamRoleArn,
                this.awsStsRegionName);

        final Credentials credentials = assumeRoleResponse.credentials();

        this.awsSessionCredentials = AwsSessionCredentials.create(credentials.accessKeyId(),
            credentials.secretAccessKey(),
            credentials.sessionToken());

        // This must be set before the log call below, which reports this field.
        this.awsSessionCredentialsExpiration = credentials.expiration();

        logAssumeRoleCredentialsDetails(this.awsIamRoleArn, credentials);
    }

    /**
     * A refresh is a fresh assume-role call with the same role, base credentials and session name.
     */
    private void refreshAwsSessionCredentials() {
        logger.debug("Refreshing the AWS session credentials.");
        initRoleSessionCredentials();
        logger.debug("AWS session credentials have been refreshed.");
    }

    /**
     * Assumes a role using basic credentials or the default AWS credentials provider chain.
     *
     * @param awsAccessKeyId     The AWS access key ID.
     * @param awsSecretAccessKey The AWS secret access key.
     * @param awsIamRoleArn      The ARN of the IAM role to assume.
     * @param awsStsRegionName   The AWS STS region name.
     * @return The AssumeRoleResponse containing the assumed role credentials.
     */
    private AssumeRoleResponse assumeRole(final String awsAccessKeyId,
        final String awsSecretAccessKey,
        final String awsIamRoleArn, final String awsStsRegionName) {

        AwsCredentialsProvider awsCredentialsProvider;

        if (StringUtils.isNotBlank(awsAccessKeyId) && StringUtils.isNotBlank(awsSecretAccessKey)) {
            // Use basic credentials
            logger.debug("Assuming role using the basic credentials");
            AwsBasicCredentials awsBasicCredentials = AwsBasicCredentials.create(awsAccessKeyId,
                awsSecretAccessKey);
            awsCredentialsProvider = StaticCredentialsProvider.create(awsBasicCredentials);
        } else {
            // Use the default credentials provider chain
            logger.debug("Assuming role using the AWS credentials provider chain");
            awsCredentialsProvider = DefaultCredentialsProvider.create();
        }
        final StsClientBuilder stsClientBuilder =
            StsClient.builder().region(Region.of(awsStsRegionName))
                .credentialsProvider(awsCredentialsProvider);

        final AssumeRoleRequest request =
            AssumeRoleRequest.builder().roleArn(awsIamRoleArn)
                .roleSessionName(
                    this.awsRolesSessionName)
                .build();

        // A new STS client is built per call and closed by try-with-resources, whether the call
        // returns or fails.
        try (final StsClient stsClient = stsClientBuilder.build()) {
            return stsClient.assumeRole(request);
        } catch (Exception e) {
            // Only the message is logged; the exception is rethrown unchanged to the caller.
            logger.debug("Error assuming role. {}", e.getMessage());
            throw e;
        }
    }

    private void logAssumeRoleCredentialsDetails(final String awsIamRoleArn,
        final Credentials credentials) {
        String obfuscatedSessionToken;
        // A token such as "abcdefgh" is logged as "abcde********". Null tokens or tokens shorter
        // than five characters are fully masked.
        if (credentials.sessionToken() != null && credentials.sessionToken().length() >= 5) {
            obfuscatedSessionToken =
                credentials.sessionToken().substring(0, 5) + HIDDEN_VALUE;
        } else {
            obfuscatedSessionToken = HIDDEN_VALUE;
        }

        // The role ARN and session access key id appear in full, the secret key only as the mask.
        logger.debug("Assumed role '{}'.\n"
                + "Temporary AWS security credentials:\n"
                + "    Session Access Key ID: {}\n" + "    Session Secret Access key: {}\n"
                + "    Session token: {}\n"
                + "    Session name: {}\n"
                + "    Expiration: {}",
            awsIamRoleArn,
            credentials.accessKeyId(),
            HIDDEN_VALUE,
            obfuscatedSessionToken,
            this.awsRolesSessionName,
            this.awsSessionCredentialsExpiration);
    }

}
