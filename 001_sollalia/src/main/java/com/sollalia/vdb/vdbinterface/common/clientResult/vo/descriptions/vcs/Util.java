/*
 * Combines two pull results into one new DVCSPullResultVO, and provides the null-safe collection
 * and map helpers it uses. mergePullResultVOs creates fresh empty collections and fills them from
 * both inputs through addAllNullSafe, mergeMapsNullSafe and mergeMapsPairNullSafe, then ORs the
 * executed flags. The helpers read the first source before the second. So on a shared map key, the
 * merge function receives the first input's value as its old value and the second input's as its
 * new one. Lists keep both inputs' entries in order, duplicates included, while sets collapse
 * duplicates.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import com.sollalia.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * Holds only static members; the one piece of shared state is the public unionSets function field,
 * which mergePullResultVOs passes as a merge function.
 */
public class Util {

    /**
     * Returns a new HashSet holding every string of both sets and leaves the inputs untouched; for
     * example {a} and {a, b} give {a, b}. A null argument makes the HashSet constructor or addAll
     * throw NullPointerException.
     */
    public static BiFunction<Set<String>, Set<String>, Set<String>> unionSets = (set1, set2) -> {
        Set<String> resultSet = new HashSet<>(set1);
        resultSet.addAll(set2);
        return resultSet;
    };

    /**
     * Returns pullResultVO2 itself, not a copy, when the first result is null, so two nulls yield
     * null. When the first result is present, the second must be too, because its getters are
     * called without a null check. Neither input is modified, and the top-level collections in the
     * result are newly created. Map values such as sets and pairs can still be the inputs' own
     * objects, because Map.merge stores an incoming value as-is when its key is absent.
     */
    public static DVCSPullResultVO mergePullResultVOs(DVCSPullResultVO pullResultVO1, DVCSPullResultVO pullResultVO2) {
        if (pullResultVO1 == null) {
            return pullResultVO2;
        }
        // == Conflict-related variables
        Set<String> conflictingFiles = new HashSet<>();
        Set<String> conflictingElements = new HashSet<>();
        Map<String, String> uniquenessRemoteConflicts = new HashMap<>();

        // == Deletion-related variables
        Set<String> deletedElements = new HashSet<>();

        // == Unversioned variables
        List<String> unversionedJarsToBeOverwritten = new ArrayList<>();
        // The three list targets keep repeats, so a jar named in both results appears twice; the
        // set targets hold each name once.
        List<String> unversionedTagsToBeOverwritten = new ArrayList<>();
        List<String> unversionedI18nMapsToBeOverwritten = new ArrayList<>();
        Set<String> unversionedUsersToBeOverwritten = new HashSet<>();
        Set<String> unversionedRolesToBeOverwritten = new HashSet<>();
        Set<String> unversionedPoliciesToBeOverwritten = new HashSet<>();

        // == Import-related variables
        Set<String> unsuccessfullyImportedElements = new HashSet<>();
        Map<String, Pair<String, String>> unsuccessfullyImportedElementsMap = new HashMap<>();
        Map<AbstractVCSDownStreamResultVO.VcsReasonForImport, Set<String>> importedElementsMap = new HashMap<>();

        // == Compilation warnings and errors
        Set<String> errors = new HashSet<>();
        Set<String> warnings = new HashSet<>();
        Map<String, Set<String>> baseUnresolvedElements = new HashMap<>();
        Map<String, Set<String>> dependentUnresolvedElements = new HashMap<>();

        // == Whether any of the pulls was executed
        boolean wasExecuted = false;

        // Common operators
        // On duplicate keys the value from the second result overwrites the first one
        BiFunction<String, String, String> keepLastValue = (oldValue, newValue) -> newValue;

        // Null-safe merge of both results
        addAllNullSafe(conflictingFiles, pullResultVO1.getConflicts(), pullResultVO2.getConflicts());
        addAllNullSafe(conflictingElements, pullResultVO1.getConflictingElements(), pullResultVO2.getConflictingElements());
        mergeMapsNullSafe(uniquenessRemoteConflicts, pullResultVO1.getUniquenessRemoteConflicts(), pullResultVO2.getUniquenessRemoteConflicts(), keepLastValue);
        addAllNullSafe(deletedElements, pullResultVO1.getDeletedElements(), pullResultVO2.getDeletedElements());
        addAllNullSafe(unversionedJarsToBeOverwritten, pullResultVO1.getUnversionedJarsToBeOverwrittenByCheckOut(), pullResultVO2.getUnversionedJarsToBeOverwrittenByCheckOut());
        addAllNullSafe(unversionedTagsToBeOverwritten, pullResultVO1.getUnversionedTagsToBeOverwrittenByCheckOut(), pullResultVO2.getUnversionedTagsToBeOverwrittenByCheckOut());
        addAllNullSafe(unversionedI18nMapsToBeOverwritten, pullResultVO1.getUnversionedI18nMapsToBeOverwrittenByCheckOut(), pullResultVO2.getUnversionedI18nMapsToBeOverwrittenByCheckOut());
        addAllNullSafe(unversionedUsersToBeOverwritten, pullResultVO1.getUnversionedUsersToBeOverwrittenByCheckOut(), pullResultVO2.getUnversionedUsersToBeOverwrittenByCheckOut());
        addAllNullSafe(unversionedRolesToBeOverwritten, pullResultVO1.getUnversionedRolesToBeOverwrittenByCheckOut(), pullResultVO2.getUnversionedRolesToBeOverwrittenByCheckOut());
        addAllNullSafe(unversionedPoliciesToBeOverwritten, pullResultVO1.getUnsuccessfullyImportedElements(), pullResultVO2.getUnsuccessfullyImportedElements());
        addAllNullSafe(unsuccessfullyImportedElements, pullResultVO1.getUnversionedPoliciesToBeOverwrittenByCheckOut(), pullResultVO2.getUnversionedPoliciesToBeOverwrittenByCheckOut());
        mergeMapsPairNullSafe(unsuccessfullyImportedElementsMap, pullResultVO1.getUnsuccessfullyImportedElementsMap(), pullResultVO2.getUnsuccessfullyImportedElementsMap());
        // Keys present in both results get the union of their sets; for example, a reason mapped
        // to {A} in one result and {B} in the other ends up with {A, B}.
        mergeMapsNullSafe(importedElementsMap, pullResultVO1.getImportedElements(), pullResultVO2.getImportedElements(), unionSets);
        addAllNullSafe(errors, pullResultVO1.getErrors(), pullResultVO2.getErrors());
        addAllNullSafe(warnings, pullResultVO1.getWarnings(), pullResultVO2.getWarnings());
        mergeMapsNullSafe(baseUnresolvedElements, pullResultVO1.getBaseUnresolvedElements(), pullResultVO2.getBaseUnresolvedElements(), unionSets);
        mergeMapsNullSafe(dependentUnresolvedElements, pullResultVO1.getDependentUnresolvedElements(), pullResultVO2.getDependentUnresolvedElements(), unionSets);
        wasExecuted = pullResultVO1.wasExecuted || pullResultVO2.wasExecuted; // If one of the pulls was executed, then the result was executed

        return new DVCSPullResultVO(
                wasExecuted,
                conflictingFiles,
                conflictingElements,
                uniquenessRemoteConflicts,
                deletedElements,
                unversionedJarsToBeOverwritten,
                unversionedTagsToBeOverwritten,
                unversionedI18nMapsToBeOverwritten,
                importedElementsMap,
                unsuccessfullyImportedElementsMap,
                warnings
        );
    }


    /**
     * Works like mergeMapsNullSafe but with a fixed combiner for duplicate keys. The first pair's
     * first element is kept, and the two second elements are joined with a single space. Example:
     * key k holding (x, e1) in map1 and (y, e2) in map2 ends as (x, "e1 e2"). If the same key
     * recurs across further merges, the texts keep growing in arrival order. Null source maps are
     * skipped.
     */
    private static void mergeMapsPairNullSafe(Map<String, Pair<String, String>> target, Map<String, Pair<String, String>> map1, Map<String, Pair<String, String>> map2) {
        BiFunction<Pair<String, String>, Pair<String, String>, Pair<String, String>> concatenatePairs = (oldPair, newPair) -> {
            // A null second element appears as the text null, because string concatenation renders
            // null that way.
            String concatenatedErrors = oldPair.getSecond() + " " + newPair.getSecond();
            return new Pair<>(oldPair.getFirst(), concatenatedErrors);
        };

        if (target == null) {
            throw new IllegalArgumentException("Target map cannot be null");
        }

        if (map1 != null) {
            map1.forEach((key, value) -> target.merge(key, value, concatenatePairs));
        }

        if (map2 != null) {
            map2.forEach((key, value) -> target.merge(key, value, concatenatePairs));
        }
    }

    /**
     * Copies map1's entries and then map2's into target using Map.merge. An absent key is inserted
     * with its value, and an existing key gets mergeFunction(existing, incoming). Entries already
     * in target take part in merging too. A null entry value makes Map.merge throw
     * NullPointerException, and a merge function that returns null removes the key.
     */
    public static <K, V> void mergeMapsNullSafe(Map<K, V> target, Map<K, V> map1, Map<K, V> map2, BiFunction<? super V, ? super V, ? extends V> mergeFunction) {
        if (target == null) {
            throw new IllegalArgumentException("Target map cannot be null");
        }
        if (mergeFunction == null) {
            throw new IllegalArgumentException("Merge function cannot be null");
        }
        if (map1 != null) {
            map1.forEach((key, value) -> target.merge(key, value, mergeFunction));
        }
        if (map2 != null) {
            map2.forEach((key, value) -> target.merge(key, value, mergeFunction));
        }
    }

    /**
     * Appends list1 and then list2 to target. Duplicate handling depends on the target type: a
     * List keeps repeats and a Set drops them. Null sources are skipped, and a null target throws
     * IllegalArgumentException before anything is added.
     */
    public static <T> void addAllNullSafe(Collection<T> target, Collection<? extends T> list1, Collection<? extends T> list2) {
        if (target == null) {
            throw new IllegalArgumentException("Target list cannot be null");
        }
        if (list1 != null) {
            target.addAll(list1);
        }
        if (list2 != null) {
            target.addAll(list2);
        }
    }

}
