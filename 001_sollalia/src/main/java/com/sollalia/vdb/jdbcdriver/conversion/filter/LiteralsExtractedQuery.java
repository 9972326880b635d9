/*
 * Produces a copy of a query in which every single-quoted string literal is replaced by a
 * generated placeholder, plus a map from each placeholder to the literal text with its quotes. It
 * scans one character at a time, tracking whether it is inside a literal or inside a double-quoted
 * identifier. Within each, a doubled quote is kept as an escape. On an unexpected state or an
 * unterminated literal or identifier, it logs an error and keeps the original query with an empty
 * map, so callers that restore placeholders get the input back. A null query yields a null query
 * and an empty map.
 */
package com.sollalia.vdb.jdbcdriver.conversion.filter;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class LiteralsExtractedQuery {
	
	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(LiteralsExtractedQuery.class.getName());

	/**
	 * Sorted by placeholder text, so callers restoring literals walk them in key order, not in the
	 * order they occur in the query.
	 */
	private final Map<String, String> literals;    
	private final String query;
	
	public LiteralsExtractedQuery(String query) {
		this.literals = new TreeMap<>();
		if (null != query) {
			
			boolean insideLiteral = false;
			
			boolean insideIdentifier = false;
			int literalIndex = 0; 
			StringBuilder literal = new StringBuilder();
			StringBuilder queryWithPlaceholdersStringBuilder = new StringBuilder();
			
			for (int i = 0; i < query.length(); i++) {
    	
				char currentChar = query.charAt(i);
	            boolean isSingleQuote = currentChar == '\'';
	            boolean isIdentifier = currentChar == '"';				
	            
	            // 0 marks "no next character" at the end of the query; it matches neither quote,
	            // so the last character never pairs as an escape.
	            char nextChar = (i < query.length() - 1) ? query.charAt(i + 1) : 0;
	            boolean isNextSingleQuote = nextChar == '\'';
	            boolean isNextIdentifier = nextChar == '"';
	            
	            // An opening quote is followed by a plain character, a double quote (as in '"a"')
	            // or another single quote. In the last case "''" opens at the first quote and, as
	            // traced, closes at the second, giving the empty literal "''".
	            boolean openSingleQuote = !insideLiteral && !insideIdentifier && isSingleQuote && !isIdentifier && !isNextSingleQuote && !isNextIdentifier;
	            boolean openSingleQuoteWithDoubleQuoteNewLiteral = !insideLiteral && !insideIdentifier && isSingleQuote && !isIdentifier && !isNextSingleQuote && isNextIdentifier;
	            boolean openSingleQuoteWithNonEscapedQuote = !insideLiteral && !insideIdentifier && isSingleQuote && !isIdentifier && isNextSingleQuote && !isNextIdentifier;
	            
	            boolean insideSingleQuoteLiteralNormalCharacter = insideLiteral && !insideIdentifier && !isSingleQuote && !isIdentifier;
	            boolean insideSingleQuoteLiteralDoubleQuoteCharacter = insideLiteral && !insideIdentifier && !isSingleQuote && isIdentifier;
	            
	            boolean closeSingleQuote = insideLiteral && !insideIdentifier && isSingleQuote && !isIdentifier && !isNextSingleQuote &&!isNextIdentifier;
	            boolean closeSingleQuoteDoubleQuoteChar = insideLiteral && !insideIdentifier && isSingleQuote && !isIdentifier && !isNextSingleQuote&&isNextIdentifier;
	            
	            boolean literalEscapedQuote = insideLiteral && !insideIdentifier && isSingleQuote && !isIdentifier && isNextSingleQuote && !isNextIdentifier;
	            
	            boolean outsideAndOutside = !insideLiteral && !insideIdentifier && !isSingleQuote && !isIdentifier;
	            boolean insideDoubleQuoteIdentifierCharacter = !insideLiteral && insideIdentifier && !isIdentifier;
	            
	            boolean endDoubleQuote  = !insideLiteral && insideIdentifier && !isSingleQuote && isIdentifier && !isNextIdentifier;
	            
	            boolean openDoubleQuote  = !insideLiteral && !insideIdentifier && !isSingleQuote && isIdentifier;
	            
	            boolean insideDoubleQuoteIdentifierEscapedQuote = !insideLiteral && insideIdentifier && !isSingleQuote && isIdentifier && !isNextSingleQuote && isNextIdentifier;
		        
	            if (openSingleQuote
	            		|| openSingleQuoteWithDoubleQuoteNewLiteral
	            		|| openSingleQuoteWithNonEscapedQuote) {
	                // Start a new literal
	            	insideLiteral = true;
	            	// Clearing here keeps any text from a previous literal out of the new one.
	            	literal.setLength(0); // Erase the content
	            	literal.append(currentChar);
	            	
	            } else if (insideSingleQuoteLiteralNormalCharacter
	            		|| insideSingleQuoteLiteralDoubleQuoteCharacter) {
	                // Continue building the current literal
	            	literal.append(currentChar);
	                
	            } else if (closeSingleQuote
	            		|| closeSingleQuoteDoubleQuoteChar) {
	                // End the current literal
	            	literal.append(currentChar);
		            
		            // Example: "select 'x' from t" becomes "select __LITERAL_<hex>_0__ from t",
		            // and the map holds that key mapped to "'x'".
		            String placeholder = generateLiteralKey(literalIndex);
		            queryWithPlaceholdersStringBuilder.append(placeholder);
		            literals.put(placeholder, literal.toString());
	                
	                // The index is part of the key, so keys differ even if two random parts
	                // coincide.
	                literalIndex++;
	                insideLiteral = false;
	            	literal.setLength(0); // Erase the content
	            	
	            } else if (literalEscapedQuote) {
	                // Handle escaped single quotes within a literal
	                literal.append(currentChar);
	                literal.append(nextChar);
	                // Skipping the second quote keeps it from being read as a closing quote;
	                // "'it''s'" is stored whole as one literal.
	                i++; // Skip the next character
	                
	            } else if (outsideAndOutside
	            		|| insideDoubleQuoteIdentifierCharacter) {
	                // Code that is part of the original query
	            	queryWithPlaceholdersStringBuilder.append(currentChar);
	            	
	            } else if (endDoubleQuote) {
	            	// A closing double quote returns to plain query text; characters in between,
	            	// including single quotes, were copied verbatim, so quotes inside identifiers
	            	// never start literals.
	            	queryWithPlaceholdersStringBuilder.append(currentChar);
		            insideIdentifier = false;
	            
	            } else if (openDoubleQuote) {
	            	queryWithPlaceholdersStringBuilder.append(currentChar);
	            	insideIdentifier = true;
	            
	            } else if (insideDoubleQuoteIdentifierEscapedQuote) {
	                // Escaped double quote on identifier
	                queryWithPlaceholdersStringBuilder.append(currentChar);
	                // Both quotes of an escaped "" pair are copied and the second is skipped, so
	                // "a""b" stays one identifier.
	                queryWithPlaceholdersStringBuilder.append(nextChar);
		            i++; // Skip the next character
	                
	            } else {
	                // Fallback: the original query with no literals, the same outcome as an
	                // unterminated quote.
	                logger.error("Unexpected parsing state");
	                this.query = query;
	                this.literals.clear();
	                return;
	            }
	            
			}
			
			// For example "select 'abc" ends inside a literal and comes back as the original query
			// with an empty map.
			if (insideLiteral || insideIdentifier) { 
				logger.error("Parse ended while reading a literal or identifier");
                this.query = query;
                this.literals.clear();
                return;
			}
			
			// The request has been correctly parsed
			String placeholderQuery = queryWithPlaceholdersStringBuilder.toString();
			// literals is already filled in step with the placeholders appended to this text.
			this.query = placeholderQuery;
			
		} else {
			// A null query leaves the map empty.
			this.query = null;
		}
	}

	private static String generateLiteralKey(int literalIndex) {
    	// toHexString gives lowercase hex digits and no minus sign, even for negative values; that
    	// matches the hex class in EscapeDatetimeSequenceFilter's patterns.
    	String intIdentifier = Integer.toHexString(new Random().nextInt());
    	String placeholder = "__LITERAL_" + intIdentifier + "_";
    	placeholder = placeholder + literalIndex + "__";
		return placeholder;
	}
	
	/**
	 * Returns the internal map itself, not a copy.
	 */
	public Map<String, String> getLiterals() {
		return literals;
	}
	
	public String getQuery() {
		return query;
	}

}
