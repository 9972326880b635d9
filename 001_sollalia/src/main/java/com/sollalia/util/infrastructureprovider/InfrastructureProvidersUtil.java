package com.sollalia.util.infrastructureprovider;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationPropertiesManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Utils for infrastructure providers and their regions.
 */
public class InfrastructureProvidersUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.infrastructure_provider.InfrastructureProvidersUtil");

    /**
     * The map is shared by all callers. Its iteration order follows the enum declaration order.
     */
    private static Map<InfrastructureProvider, Collection<InfrastructureRegion>> regionsByProvider = null;

    /**
     * Static initializers run in textual order, so regionsByProvider is set to null before this
     * call fills it. If the two declarations were swapped, the null assignment would run
     * afterwards and discard the loaded map.
     */
    private static InfrastructureProvidersUtil instance = getInstance();

    private InfrastructureProvidersUtil() {
        ensureProvidersAndRegions();
    }

    /**
     * Infrastructure Providers names
     */
    public enum InfrastructureProvider {
        ON_PREM("On Premise", "On Prem"),
        ALIBABA("Alibaba", "Alibaba"),
        AWS("Amazon Web Services", "AWS"),
        AZURE("Azure", "Azure"),
        GCP("Google Cloud Platform", "GCP"),
        UNKNOWN("Unknown", "Unknown");

        private final String fullName;
        private final String shortName;

        InfrastructureProvider(String fullName, String shortName) {
            this.fullName = fullName;
            this.shortName = shortName;
        }

        public String getFullName() {
            return fullName;
        }
        public String getShortName() {
            return shortName;
        }

        /**
         * Obtains the provider based on the string name, if it is not found it will return an UNKNOWN provider instead of null.
         *
         * @param providerName the enum constant name of the provider
         * @return the matching provider, or UNKNOWN
         */
        public static InfrastructureProvider getProviderByName(String providerName) {
            // Matches the exact, case-sensitive constant name. A null name throws
            // NullPointerException, which is not caught here.
            try {
                return InfrastructureProvider.valueOf(providerName);
            } catch (IllegalArgumentException e) {
                return UNKNOWN;
            }
        }

        /**
         * Obtains the provider based on the string full name, if it is not found it will return an UNKNOWN provider instead of null.
         *
         * @param providerName the full name of the provider, case insensitive
         * @return the matching provider, or UNKNOWN
         */
        public static InfrastructureProvider getProviderByFullName(String providerName) {
            for (InfrastructureProvider infrastructureProvider : InfrastructureProvider.values()) {
                // A null name never matches, so it yields UNKNOWN.
                if (infrastructureProvider.getFullName().equalsIgnoreCase(providerName)) {
                    return infrastructureProvider;
                }
            }
            return UNKNOWN;
        }

        /**
         * Obtains the provider based on the string short name, if it is not found it will return an UNKNOWN provider instead of null.
         *
         * @param providerName the short name of the provider, case insensitive
         * @return the matching provider, or UNKNOWN
         */
        public static InfrastructureProvider getProviderByShortName(String providerName) {
            for (InfrastructureProvider infrastructureProvider : InfrastructureProvider.values()) {
                if (infrastructureProvider.getShortName().equalsIgnoreCase(providerName)) {
                    return infrastructureProvider;
                }
            }
            return UNKNOWN;
        }

        static String getPropertiesFileName(final InfrastructureProvider infrastructureProvider) {
            switch (infrastructureProvider) {
                // The file name is the lower-cased constant name; for example, AWS gives
                // "aws.properties".
                case AWS : case AZURE : case GCP : case ALIBABA :
                    return getFilename(infrastructureProvider.name());
                // These providers have no file, so they end up mapped to an empty region set.
                case ON_PREM : case UNKNOWN :
                default:
                    return null;
            }
        }
    }

    public static InfrastructureProvidersUtil getInstance() {
        if (instance == null) {
            instance = new InfrastructureProvidersUtil();
        }
        return instance;
    }

    /**
     * Obtains infrastructure providers and their regions.
     * @return a Map of (infrastructure provider, its regions)
     */
    public static Map<InfrastructureProvider, Collection<InfrastructureRegion>> getProvidersAndRegions() {
        // The map is normally already filled during class initialization, so this call is usually
        // a no-op. The returned map is the live, mutable cache.
        if (regionsByProvider == null) {
            getInstance();
        }

        return regionsByProvider;
    }

    private void ensureProvidersAndRegions() {

        if (regionsByProvider == null) {
            regionsByProvider = new LinkedHashMap<>(InfrastructureProvider.values().length);
        }

        // Loads only once. A map that is already filled is left as it is.
        if (regionsByProvider.isEmpty()) {
            for (InfrastructureProvider provider : InfrastructureProvider.values()) {

                // UNKNOWN never becomes a key. ON_PREM is added with an empty set.
                if (!InfrastructureProvider.UNKNOWN.equals(provider) &&
                        CollectionUtils.isEmpty(regionsByProvider.get(provider))) {
                    // With no comparator, the TreeSet orders regions by their natural ordering and
                    // drops entries that compare equal.
                    Collection<InfrastructureRegion> infrastructureRegions = new TreeSet<>();

                    // The set is stored before loading, so a provider whose file is missing or
                    // unreadable still maps to an empty set.
                    regionsByProvider.put(provider, infrastructureRegions);

                    Map<String, String> results = getNotCachedProviderRegions(provider);

                    for (Map.Entry<String, String> entry : results.entrySet()) {
                        String regionURI;
                        String regionCode = entry.getKey();
                        String regionName = entry.getValue();

                        // Property keys become region codes and values become URIs. A null or
                        // blank value is stored as a null URI.
                        if (StringUtils.isNoneBlank(regionName)) {
                            regionURI = regionName;
                        } else {
                            regionURI = null;
                        }

                        infrastructureRegions.add(new InfrastructureRegion(regionCode, regionURI));
                    }
                }
            }
        }
    }

    private Map<String, String> getNotCachedProviderRegions(InfrastructureProvider infrastructureProvider) {
        Map<String, String> directory = null;

        String regionPropertyName = InfrastructureProvider.getPropertiesFileName(infrastructureProvider);

        if (regionPropertyName != null) {
            ConfigurationPropertiesManager configurationPropertiesManager = getConfigurationPropertiesManager(regionPropertyName);

            if (configurationPropertiesManager != null) {
                directory = configurationPropertiesManager.getAllProperties();
            }
        }

        // Never returns null, which lets the caller iterate the result unchecked.
        return directory != null ? directory : Collections.emptyMap();
    }

    /**
     * Loads the properties resource with the given name, relative to this class.
     */
    private ConfigurationPropertiesManager getConfigurationPropertiesManager(String fileName) {
        ConfigurationPropertiesManager propertiesManager = null;
        try {
            // A relative name resolves against this class's package, so "aws.properties" is looked
            // up next to this class.
            URL url = getClass().getResource(fileName);
            if (url != null) {
                InputStream stream = url.openStream();
                propertiesManager = new ConfigurationPropertiesManager(stream, StandardCharsets.UTF_8.name());
            } else {
                log.error("Error finding resource {}", fileName);
            }
        } catch (IOException e) {
            // An I/O failure is only logged. Null is returned, and the provider is left with no
            // regions.
            log.error("Error loading properties {}",e.getMessage());
        }

        return propertiesManager;
    }

    private static String getFilename(String regionPropertyName) {
        return regionPropertyName.toLowerCase() + ".properties";
    }
}
