/*
 * Renders nested maps and lists as indented text. Maps become braced key = value lines one tab
 * deeper per nesting level, lists become bracketed comma-separated items, and anything else prints
 * through toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import java.util.List;
import java.util.Map;

public class HtmlPlanTraceErrorsPrinter { 	
	
	private String tab;
	public HtmlPlanTraceErrorsPrinter(String tab){
		this.tab = tab;
	}
	
	public String convert(Object obj) {
		if (obj instanceof Map<?, ?>) {			
			return convertRegister((Map<String, Object>) obj);
		}
		if (obj instanceof List<?>) {			
			return convertArray((List<Object>) obj);
		} 
		// A null top-level obj throws NullPointerException here; nulls inside maps or lists are
		// filtered out before they reach convert.
		return obj.toString();
	}
	
	/**
	 * Adds a tab to the shared tab field for nested calls and restores it at the end; with tab ""
	 * and the map {a=1} the result is "\n\t{ a = 1}".
	 */
	private String convertRegister(Map<String, Object> map) {
		StringBuilder builder = new StringBuilder();
		String oldTab = tab;
		tab += "\t";
		builder.append("\n").append(tab).append("{");
		int i = 0;
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object element = entry.getValue();
			// Null values are skipped and not counted.
			if (element != null) {
				if (i > 0)
					builder.append("\n").append(tab).append(" ");
				builder.append(" ").append(entry.getKey()).append(" = ");
				builder.append(convert(element));
				i++;
			}
		}
		builder.append("}");
		tab = oldTab;
		return builder.toString();
	}

	/**
	 * Commas go only between non-null items, tested by builder length; [1, null, 2] gives "[1,2",
	 * a newline, the current tab and "]", while an empty list gives "[]".
	 */
	private String convertArray(List<Object> list) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		if (!list.isEmpty()){
			for (Object element : list) {
				if (element != null) {
					if (builder.length() > 1)
						builder.append(",");
					builder.append(convert(element));
				}
			}
			builder.append("\n").append(tab);
		}
		builder.append("]");
		return builder.toString();
	}
}
