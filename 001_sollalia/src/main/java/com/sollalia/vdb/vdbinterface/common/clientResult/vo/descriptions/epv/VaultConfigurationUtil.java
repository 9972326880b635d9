package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv;

import com.sollalia.util.configuration.ConfigurationParametersManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the vault and field configuration objects for copying, pass-through
 * detection and user name interpolation.
 */
public final class VaultConfigurationUtil {

    private static final boolean SECRET_PASS_THROUGH_DEFAULT = true;
    /**
     * Configuration flag. When it is false, no secret name counts as pass-through. It defaults to
     * true when absent.
     */
    private static final String SECRET_PASS_THROUGH = "com.sollalia.vdb.vault.useUserNameOnSecrets";
    /**
     * Matches the literal placeholder @{USER_NAME}. The closing brace is literal in a regex, so
     * only the opening one is escaped.
     */
    public static final Pattern USER_NAME_PATTERN = Pattern.compile("@\\{USER_NAME}");

    private VaultConfigurationUtil() {
        // Do nothing
    }

    /**
     * Method to copy one `IFieldConf` to another:
     * <pre>
     * {@code
     *  T instance = VaultConfigurationUtil.copy(this, new T());
     * }
     * </pre>
     *
     * @param fieldConf Object to copy
     * @param destination Copy destination
     * @return The destination Object with the values from the origin.
     */
    public static <T extends IFieldConf<T>> T copy(final IFieldConf<T> fieldConf, final T destination) {
        // All three values are assigned, including nulls, so the destination ends up identical to
        // the source.
        destination.setSecretName(fieldConf.getSecretName());
        destination.setFieldAtSecret(fieldConf.getFieldAtSecret());
        destination.setFromVault(fieldConf.isFromVault());

        return destination;
    }

    /**
     * Method to copy one `IVaultConfiguration` to another:
     * <pre>
     * {@code
     *  T instance = VaultConfigurationUtil.copy(this, new T());
     * }
     * </pre>
     *
     * @param configuration Object to copy
     * @param destination Copy destination
     * @return The destination Object with the values from the origin.
     */
    public static <K extends IFieldConf<K>, T extends IVaultConfiguration<T, K>> T copy(final IVaultConfiguration<T, K> configuration, final T destination) {
        // The two secret names are always assigned. Each non-null field configuration is copied
        // through its own copy(), so the destination shares none of them. A null field leaves the
        // destination's current value as it was.
        destination.setSecretName(configuration.getSecretName());
        destination.setIntrospectionSecretName(configuration.getIntrospectionSecretName());
        if (configuration.getUserNameConf() != null) {
            destination.setUserNameConf(configuration.getUserNameConf().copy());
        }
        if (configuration.getPasswordConf() != null) {
            destination.setPasswordConf(configuration.getPasswordConf().copy());
        }
        if (configuration.getAwsAccessKey() != null) {
            destination.setAwsAccessKey(configuration.getAwsAccessKey().copy());
        }
        if (configuration.getAwsSecretKey() != null) {
            destination.setAwsSecretKey(configuration.getAwsSecretKey().copy());
        }
        if (configuration.getKrbNameConf() != null) {
            destination.setKrbNameConf(configuration.getKrbNameConf().copy());
        }
        if (configuration.getKrbPwdConf() != null) {
            destination.setKrbPwdConf(configuration.getKrbPwdConf().copy());
        }

        return destination;
    }

    /**
     * Method to check if any user name pass-through is defined.
     *
     * @param configuration Object to check
     * @param verifyIntrospectionConfig If the introspection configuration
     *                                  should be verified.
     * @return True if any value need to use the user name.
     */
    public static <K extends IFieldConf<K>, T extends IVaultConfiguration<T, K>> boolean isPassThrough(final IVaultConfiguration<T, K> configuration,
            final boolean verifyIntrospectionConfig) {

        // Checked first, so turning the flag off skips every per-field check.
        if (!ConfigurationParametersManager.getBooleanParameter(SECRET_PASS_THROUGH, SECRET_PASS_THROUGH_DEFAULT)) {
            return false;
        }

        // Null field configurations are skipped. Evaluation stops at the first match.
        return isPassThrough(configuration.getSecretName()) ||
                verifyIntrospectionConfig && isPassThrough(configuration.getIntrospectionSecretName()) ||
                configuration.getUserNameConf() != null && configuration.getUserNameConf().isPassThrough() ||
                configuration.getPasswordConf() != null && configuration.getPasswordConf().isPassThrough() ||
                configuration.getAwsAccessKey() != null && configuration.getAwsAccessKey().isPassThrough() ||
                configuration.getAwsSecretKey() != null && configuration.getAwsSecretKey().isPassThrough() ||
                configuration.getKrbNameConf() != null && configuration.getKrbNameConf().isPassThrough() ||
                configuration.getKrbPwdConf() != null && configuration.getKrbPwdConf().isPassThrough();
    }

    /**
     * Method to check if any user name pass-through is defined on a single value.
     *
     * @param value String to check
     * @return True if it needs to use the user name.
     */
    public static boolean isPassThrough(final String value) {
        boolean isPassThrough = false;
        // A null value is never pass-through. The flag is read here as well because this overload
        // is public and is also called on its own.
        if (value != null && ConfigurationParametersManager.getBooleanParameter(SECRET_PASS_THROUGH, SECRET_PASS_THROUGH_DEFAULT)) {
            // find() accepts the placeholder anywhere in the value, so "creds-@{USER_NAME}-db"
            // matches.
            isPassThrough = USER_NAME_PATTERN.matcher(value).find();
        }
        return isPassThrough;
    }

    /**
     * Method to interpolate the user name into the secret names of a field configuration:
     * <pre>
     * {@code
     *  T instance = VaultConfigurationUtil.interpolate(this, interpolation);
     * }
     * </pre>
     *
     * @param destination Object to use the interpolated values.
     * @param interpolation Object with the values to interpolate.
     * @return The destination Object with the interpolated values.
     */
    public static <T extends IFieldConf<T>> T interpolate(final T destination, final VaultInterpolation interpolation) {
        // Only the secret name changes. The field name inside the secret keeps its value.
        destination.setSecretName(interpolate(destination.getSecretName(), interpolation));
        return destination;
    }

    /**
     * Method to interpolate the user name into the secret names of a configuration:
     * <pre>
     * {@code
     *  T instance = VaultConfigurationUtil.interpolate(this, interpolation);
     * }
     * </pre>
     *
     * @param destination Object to use the interpolated values.
     * @param interpolation Object with the values to interpolate.
     * @return The destination Object with the interpolated values.
     */
    public static <K extends IFieldConf<K>, T extends IVaultConfiguration<T, K>> T interpolate(final T destination, final VaultInterpolation interpolation) {
        // Changes and returns the given object. The VO callers pass a copy, so their own instance
        // keeps the placeholder.
        destination.setSecretName(interpolate(destination.getSecretName(), interpolation));
        destination.setIntrospectionSecretName(interpolate(destination.getIntrospectionSecretName(), interpolation));
        if (destination.getUserNameConf() != null) {
            destination.setUserNameConf(destination.getUserNameConf().interpolate(interpolation));
        }
        if (destination.getPasswordConf() != null) {
            destination.setPasswordConf(destination.getPasswordConf().interpolate(interpolation));
        }
        if (destination.getAwsAccessKey() != null) {
            destination.setAwsAccessKey(destination.getAwsAccessKey().interpolate(interpolation));
        }
        if (destination.getAwsSecretKey() != null) {
            destination.setAwsSecretKey(destination.getAwsSecretKey().interpolate(interpolation));
        }
        if (destination.getKrbNameConf() != null) {
            destination.setKrbNameConf(destination.getKrbNameConf().interpolate(interpolation));
        }
        if (destination.getKrbPwdConf() != null) {
            destination.setKrbPwdConf(destination.getKrbPwdConf().interpolate(interpolation));
        }
        return destination;
    }

    private static String interpolate(final String current, final VaultInterpolation interpolation) {
        // Every occurrence is replaced. For example, user "ann" turns
        // "db/@{USER_NAME}/@{USER_NAME}" into "db/ann/ann".
        if (current != null && interpolation != null) {
            // The user name is inserted literally, '$' and '\' are not group references
            return USER_NAME_PATTERN.matcher(current).replaceAll(Matcher.quoteReplacement(interpolation.getUserName()));
        }
        return current;
    }
}
