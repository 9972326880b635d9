package com.sollalia.util.similarity;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.wcohen.ss.DistanceLearnerFactory;
import com.wcohen.ss.api.StringDistance;
import com.wcohen.ss.api.StringDistanceLearner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class with methods to calculate similarities between texts.
 * 
 */
public class TextualSimilarity {
	
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(TextualSimilarity.class.getName());
    
    private static final String DISTANCE_METRIC = "com.sollalia.vdb.util.TextualSimilarity.distanceMetric";
    private static final String DEFAULT_DISTANCE_METRIC = "JaroWinklerTFIDF";

    /**
     * List of distance metrics suported by this class.
     */
    private static final List SUPPORTED_DISTANCE_STRATEGY_NAMES = Arrays.asList(new String[] { "TFIDF",
            "JaroWinklerTFIDF", "MongeElkan", "Jaccard", "Jaro", "UnsmoothedJS", "Level2Jaro", "Level2JaroWinkler",
            "Level2MongeElkan", "ScaledLevenshtein", "JaroWinkler" });

    /**
     * Must stay aligned index by index with SUPPORTED_DISTANCE_STRATEGY_NAMES, because the static
     * block pairs the two lists by position. "ScaledLevenstein" here is the name handed to
     * DistanceLearnerFactory for the public name "ScaledLevenshtein".
     */
    private static final List SUPPORTED_DISTANCE_STRATEGY_INTERNAL_NAMES = Arrays.asList(new String[] { "TFIDF",
            "JaroWinklerTFIDF", "MongeElkan", "Jaccard", "Jaro", "UnsmoothedJS", "Level2Jaro", "Level2JaroWinkler",
            "Level2MongeElkan", "ScaledLevenstein", "JaroWinkler" });
    
    /**
     * Keys are the upper-cased public names, so lookups ignore case; e.g. "jarowinkler" maps to
     * "JaroWinkler".
     */
    private static final Map supportedStrategyNameMappings = new HashMap();

    /**
     * Built lazily from the configured metric, falling back to DEFAULT_DISTANCE_METRIC. If both
     * builds fail it stays null, and the next call tries again.
     */
    private static StringDistanceLearner stringDistanceLearner = null;
    
    /**
     * Holds one StringDistance per internal name, built on first use and reused afterwards.
     */
    private static Map<String, StringDistance> stringDistanceCache = new HashMap<String, StringDistance>();

    /**
     * Strategies mappings.
     */
    static {
        for (int i = 0; i < SUPPORTED_DISTANCE_STRATEGY_NAMES.size(); i++) {
            String name = (String)SUPPORTED_DISTANCE_STRATEGY_NAMES.get(i);
            String internalName = (String)SUPPORTED_DISTANCE_STRATEGY_INTERNAL_NAMES.get(i);
            supportedStrategyNameMappings.put(name.toUpperCase(), internalName);
        }
    }

    private static StringDistanceLearner getStringDistanceLearner() {
		if (stringDistanceLearner == null) {
		       try {
		        	String strategyName = ConfigurationParametersManager.getParameter(DISTANCE_METRIC);
		            log.debug("Distance metric to build: " + strategyName);
		            stringDistanceLearner = DistanceLearnerFactory.build(strategyName);

		        } catch (Exception e) {
		            log.error(e.getMessage(), e);
		            try {
		                stringDistanceLearner = DistanceLearnerFactory.build(DEFAULT_DISTANCE_METRIC);
		                log.warn("Using default method");
		            } catch (Exception e1) {
		                log.fatal("Unable to build the default distance metric");
		                log.fatal(e.getMessage(), e);
		            }
		        }
		}
		
		return stringDistanceLearner;
	}

	/**
     * @return the list of strategies names available.
     */
    public static List getSupportedStrategyNames() {
        return SUPPORTED_DISTANCE_STRATEGY_NAMES;
    }

    /**
     * The name must not be null, since it is upper-cased before the lookup.
     */
    public static boolean isSupportedStrategyName(String name) {
        return supportedStrategyNameMappings.containsKey(name.toUpperCase());
    }

    /**
     * Get the internal strategy name.
     * @param strategyName
     * @return
     */
    private static String getInternalStrategyName(String strategyName) {
        // A null name passes through unchanged, which selects the configured learner later. Any
        // other unknown name throws.
        String result = strategyName;
        if (strategyName != null) {
            if (!isSupportedStrategyName(strategyName))
                throw new RuntimeException("Unknown strategy named '" + strategyName + "'");
            result = (String) supportedStrategyNameMappings.get(strategyName.toUpperCase());
        }
        return result;
    }

    public static double textualSimilarity(String text1, String text2, String strategyName) {
        double result = 0;
        result = internalTextualSimilarity(text1, text2, getInternalStrategyName(strategyName));
        return result;
    }

    /**
     * Calculate how similar are two texts. When 1, text are the same and 0 means that means no common element exits between both texts.
     * With numbers in between means partials coincidences.
     * 
     * @param text1
     *            Text1.
     * @param text2
     *            Text2.
     * @param internalStrategyName
     *            The internalStrategyName for calculate the similarity.
     * @return How similar are both texts.
     */
    private static double internalTextualSimilarity(String text1, String text2, String internalStrategyName) {
        // If either text is null the score is 0, and no metric is built.
        if (text1 != null && text2 != null) {
        	StringDistance stringDistance = null;
            // Obtenemos el internalStrategyName con el cual realizaremos
            // el calculo (puede tener uno asociado)
            if (internalStrategyName != null) {
            	stringDistance = stringDistanceCache.get(internalStrategyName);
            	if (stringDistance == null) {
            		try {
            			stringDistance = DistanceLearnerFactory.build(internalStrategyName).getDistance();
            			stringDistanceCache.put(internalStrategyName, stringDistance);
            		} catch (Exception e) {
            			// Build failures surface unchecked, carrying only the original message.
            			throw new RuntimeException(e.getMessage());
            		}
            	}
            }
            // No strategy was given, so the shared learner from configuration is used.
            if (stringDistance == null) {
            	StringDistanceLearner stringDistanceLearner = getStringDistanceLearner();
            	
            	if (stringDistanceLearner == null) {
            		throw new RuntimeException("Unable to get a StringDistanceLearner");
            	}
            	
            	stringDistanceLearner = getStringDistanceLearner();
            	
            	if (stringDistanceLearner != null) {
            		stringDistance = stringDistanceLearner.getDistance();
            	}
            }
            
            // The score falls back to 0 when no distance could be obtained.
            if (stringDistance == null) {
            	return 0;
            }
            return stringDistance.score(text1, text2);
        } else {
            return 0;
        }
    }

    /**
     * A null strategy means the configured metric.
     */
    public static double textualSimilarity(String[] text1, String[] text2) {
        return textualSimilarity(text1, text2, null);
    }

    /**
     * Calculate how similar are two texts and an array of text. When 1, text are the same and 0 means that means no common element exits
     * between both texts. With numbers in between means partials coincidences. The similarity will be the maximum obtained in combining
     * all the elements of the array with all the elements of the other arrays. For example: if the first element of the first array has a
     * similarity of 0.8 and the second element of the first array has a similarity of 0.9 (comparing both of them with all the elements of
     * the second array), the structural similarity will be 0.9.
     * 
     * @param text1
     *            First array of Texts.
     * @param text2
     *            Second array of Text.
     * @return How similar are both texts.
     */
    public static double textualSimilarity(String[] text1, String[] text2, String strategyName) {
        // Starting at 0 means an empty array on either side yields 0 and the result is never below
        // 0. Null arrays throw.
        double max = 0;
        // Resolved once, before the loops, so an unknown name fails before any comparison runs.
        String internalStrategyName = getInternalStrategyName(strategyName);
        for (int i = 0; i < text1.length; i++) {
            for (int j = 0; j < text2.length; j++) {
                max = Math.max(max, internalTextualSimilarity(text1[i], text2[j], internalStrategyName));
            }
        }
        return max;
    }

    public static double textualSimilarity(String text1, String[] text2) {
        return textualSimilarity(text1, text2, null);
    }

    /**
     * Calculate how similar are two texts and an array of text. When 1, text are the same and 0 means that means no common element exits
     * between both texts. With numbers in between means partials coincidences. The similarity will be the maximum obtained in combining
     * all the elements of the array with the text.
     * 
     * @param text1
     *            Text.
     * @param text2
     *            Array of Text.
     * @return How similar are both texts.
     */
    public static double textualSimilarity(String text1, String[] text2, String strategyName) {
        double max = 0;
        // Resolved once, so an unknown name fails even when text2 is empty.
        String internalStrategyName = getInternalStrategyName(strategyName);
        for (int i = 0; i < text2.length; i++) {
            max = Math.max(max, internalTextualSimilarity(text1, text2[i], internalStrategyName));
        }
        return max;
    }

}
