/*
 * Formats and parses numbers with locale-based java.text formats whose separators can be
 * overridden per call. The showNumber overloads build a number format for the locale and fix the
 * fraction digits unless precision is -1. The separator variant also swaps in custom decimal and
 * grouping characters, and the deprecated Double and Float overloads only cast and delegate.
 * parseNumber builds the same kind of DecimalFormat, optionally applies a pattern, and converts
 * the parsed value to the type named by returnType.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public final class NumberParser {

	private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.util.NumberParser");

	public static String showNumber(final Number value, final Locale locale, final int precision) {

		final NumberFormat nf = NumberFormat.getNumberInstance(locale);
		// With -1 the locale's default fraction digits are kept. Any other value sets both minimum
		// and maximum, so in Locale.US 3.14159 with precision 2 gives "3.14" and 3 gives "3.00".
		if (precision != -1) {
			nf.setMaximumFractionDigits(precision);
			nf.setMinimumFractionDigits(precision);
		}
		final String result = nf.format(value);

		if (_log.isDebugEnabled()) _log.debug(result + "   " + locale.toString());
		return result;
	}

	@Deprecated
	public static String showNumber(final Double ddv, final Locale locale, final int precision){
		return showNumber((Number)ddv, locale, precision);
	}

	@Deprecated
	public static String showNumber(final Float ddv, final Locale locale, final int precision){
		return showNumber((Number)ddv, locale, precision);
	}

	@Deprecated
	public static String showNumber(final Double ddv, final Locale locale, final int precision, final String decimalSep, final String groupingSep){
		return showNumber((Number)ddv, locale, precision, decimalSep, groupingSep);
	}

	@Deprecated
	public static String showNumber(final Float ddv, final Locale locale, final int precision, final String decimalSep, final String groupingSep){
		return showNumber((Number)ddv, locale, precision, decimalSep, groupingSep);
	}

	public static String showNumber(final Number value, final Locale locale, final int precision, final String decimalSep, final String groupingSep) {

		// The cast to DecimalFormat is needed to replace the symbols and to log the pattern below.
		final DecimalFormat nf = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		if (precision != -1) {
			nf.setMaximumFractionDigits(precision);
			nf.setMinimumFractionDigits(precision);
		}

		final DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
		// Only the first character of a separator string is used. A null or empty decimalSep keeps
		// the locale's decimal separator.
		if (decimalSep != null && ! decimalSep.isEmpty()) {
			dfs.setDecimalSeparator(decimalSep.charAt(0));
		}
		// A null groupingSep keeps the locale's separator and an empty one turns grouping off, so
		// in Locale.US 1234567 prints as "1234567" instead of "1,234,567".
		if (groupingSep != null) {
			if (groupingSep.isEmpty()){
				// Disable grouping separator
				nf.setGroupingUsed(false);
			} else {
				dfs.setGroupingSeparator(groupingSep.charAt(0));
			}
		}
		dfs.setCurrencySymbol(""); // Disable currency
		nf.setDecimalFormatSymbols(dfs);

		final String result = nf.format(value);

		if (_log.isDebugEnabled()) _log.debug(nf.toPattern() + "  " + result + "  " + locale.toString());
		return result;
	}

	/**
	 * Parses <code>str</code>.
	 */
	public static Number parseNumber(final String str, final String pattern, final Locale locale, final String decimalSep, final String groupingSep, final String returnType) {

		if (str == null) {
			return null;
		}
		Number result = null;

		final DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale);
	    final DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
	    if (decimalSep != null && ! decimalSep.isEmpty()) {
	    	dfs.setDecimalSeparator(decimalSep.charAt(0));
	    }

	    // Unlike showNumber, an empty grouping separator here does not turn grouping off; the
	    // locale's separator is kept.
	    if (groupingSep != null && ! groupingSep.isEmpty()) {
	    	dfs.setGroupingSeparator(groupingSep.charAt(0));
	    }

	    format.setDecimalFormatSymbols(dfs);
	    // Applied after the symbols are set. The custom separators stay in force while the pattern
	    // sets digits and grouping.
	    if (pattern != null) {
	    	format.applyPattern(pattern);
	    }

	    //need to parse it as a BigDecimal first to get the decimal value as well
	    if("decimal".equalsIgnoreCase(returnType)){
	    	format.setParseBigDecimal(true);
	    }

	    try {
	    	// E is exponent character
	    	result = format.parse(str.replace('e', 'E').replace("E+", "E"));
	    } catch (final ParseException e) {
	    	// A parse failure is only logged. result stays null and the method returns null.
	    	_log.warn(e, e);
	    }

	    if(result != null){
	    	// "decimal" is rebuilt as a BigDecimal from the parsed value's string, while "float"
	    	// and "double" narrow the parsed value. Any other returnType, including null, yields
	    	// null even when parsing succeeded.
	    	if("decimal".equalsIgnoreCase(returnType)){
	    		return new BigDecimal(result.toString());
	    	}else if("float".equalsIgnoreCase(returnType)) {
	    		return result.floatValue();
	    	} else if("double".equalsIgnoreCase(returnType)) {
	    		return result.doubleValue();
	    	}else{
	    		return null;
	    	}
	    }

	    return null;
	}

	@Deprecated
	public static Double parseNumber(final String str, final String pattern, final Locale locale, final String decimalSep, final String groupingSep) {
		// The cast holds because the "double" branch returns either a boxed Double or null.
		return (Double) parseNumber(str, pattern, locale, decimalSep, groupingSep, "double");
	}

}
