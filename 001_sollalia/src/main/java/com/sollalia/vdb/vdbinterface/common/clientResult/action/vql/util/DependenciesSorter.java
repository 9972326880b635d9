/*
 * Orders the keys of a dependency map so that each key's dependencies come before it, using a
 * depth-first post-order walk. Keys are first grouped by the database name that getDatabase
 * derives, and the groups are walked in the grouping map's iteration order, which is not fixed. A
 * visited set shared by the whole walk puts each key in the result once.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.repository.RepositoryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DependenciesSorter<T> {

	public List<T> sortDependencies(Map<T, Set<T>> dependenciesMap) {
		 
		// Weight is the number of direct dependencies, e.g. A -> {B, C} gives A a weight of 2;
		// only keys of the map get a weight.
		Map<T, Integer> weightsMap = new HashMap<>();
		 
		for (Map.Entry<T, Set<T>> entry : dependenciesMap.entrySet()) {
            T element = entry.getKey();
            int weight = entry.getValue().size();
            weightsMap.put(element, weight);
        }
		
		// Elements of an unrecognised type, or with no database, all fall into the "" group.
		Map<String, List<T>> groupedByType = dependenciesMap.keySet().stream().collect(Collectors.groupingBy(this::getDatabase));
		
		List<T> sortedList = new ArrayList<>();
        Set<T> visited = new HashSet<>();

        for (List<T> group : groupedByType.values()) {
            for (T element : group) {
                if (!visited.contains(element)) {
                    visitElement(element, dependenciesMap, visited, sortedList, weightsMap);
                }
            }
        }
        
        return sortedList;
	}
 
	// Depth-first visit: dependencies (heaviest first) are added before the element itself
	private void visitElement(T element, Map<T, Set<T>> dependenciesMap, Set<T> visited, List<T> result, Map<T, Integer> weightsMap) {
        // Marking the element before recursing stops cycles, since the walk ends at any element
        // already marked.
        visited.add(element);
        Set<T> dependencias = dependenciesMap.getOrDefault(element, Collections.emptySet());
        // Dependencies that are not keys of the map are dropped here, so they never appear in the
        // result.
        List<T> sortedDependencias = dependencias.stream()
        .filter(weightsMap::containsKey)
        .sorted(Comparator.comparing(weightsMap::get).reversed())
        .collect(Collectors.toList());
        
        for (T dependencia : sortedDependencias) {
            if (!visited.contains(dependencia)) {
                visitElement(dependencia, dependenciesMap, visited, result, weightsMap);
            }
        }
        
        // Post-order: with A -> {B, C} and B -> {C}, visiting A goes to B (weight 1) before C, and
        // B reaches C first, giving [C, B, A].
        result.add(element);
    }
	
    private String getDatabase(T element) {
        String database = null;
        if (element instanceof RepositoryUtil.VDPElementVO) {
            database =((RepositoryUtil.VDPElementVO) element).getDatabase();
        } else if (element instanceof ElementRefVO) {
            database = ((ElementRefVO) element).getDatabase();
        } else if (element instanceof String) {
        	database = RepositoryUtil.getDatabaseName(String.valueOf(element));
        }
        
        if (database != null) {
            return database;
        }
		// Returning "" instead of null keeps groupingBy from throwing on a null key.
		return "";
    }
}
