/*
 * Formats numbers and currency amounts as text for a client locale and parses such text back, with
 * optional overrides for the decimal separator, grouping separator, currency symbol, pattern and
 * fraction digits. Each formatting or parsing call builds a fresh format from the locale, so calls
 * share no formatter state; the only shared member is the logger. Overrides are written into a new
 * DecimalFormatSymbols that then replaces the format's own symbols. Overloads taking Double or
 * Float forward to the Number versions, and the parse methods return null rather than throwing
 * when the input is null or cannot be read.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Utility class to parse and show the values associated to numeric fields.
 */
public final class NumberParser {

    /**
     * Debug output is guarded by isDebugEnabled so the message strings are built only when debug
     * logging is on.
     */
    private final static Logger LOG = 
        Logger.getLogger("com.sollalia.vdb.util.NumberParser");

    /**
     * numDecimals of -1 keeps the locale's default fraction digits; any other value fixes both
     * minimum and maximum, so with 2 in Locale.US 2.5 gives "2.50" and 3.14159 gives "3.14",
     * rounded half-even as NumberFormat does by default.
     */
    public static String showNumber(Number d, 
                                    Locale clientLocale,
                                    int numDecimals) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(clientLocale);
        if (numDecimals != -1){
            numberFormat.setMaximumFractionDigits(numDecimals);
            numberFormat.setMinimumFractionDigits(numDecimals);
        }

        String res = numberFormat.format(d);
        if (LOG.isDebugEnabled()) {
            LOG.debug(res + "   " + clientLocale.toString());
        }
        return res;
    }
    
    /** 
     * @deprecated Use {@link NumberParser#showNumber(Number, Locale, int)}
     */
    @Deprecated
    public static String showNumber(Double d, 
                                    Locale clientLocale,
                                    int numDecimals) {
    	// The cast selects the Number overload; without it the call would resolve back to this
    	// Double overload and recurse.
    	return showNumber((Number) d, clientLocale, numDecimals);
	}    

    /** 
     * @deprecated Use {@link NumberParser#showNumber(Number, Locale, int)}
     */
    @Deprecated
    public static String showNumber(Float d, 
                                    Locale clientLocale,
                                    int numDecimals) {
    	// The cast selects the Number overload instead of this Float one.
    	return showNumber((Number) d, clientLocale, numDecimals);
	}        
    
    /**
     * Uses the locale's currency pattern; 1234.5 with Locale.US and 2 decimals gives "$1,234.50".
     */
    public static String showCurrency(Double d, 
                                      Locale clientLocale,                                      
                                      int numDecimals){
        return showCurrency(d, null, clientLocale, numDecimals);
    }

    public static String showCurrency(Double d, 
                                      String showNumberPattern,
                                      Locale clientLocale,                                      
                                      int numDecimals){
        // Null separators and symbol keep the locale's own.
        return showCurrency(d, showNumberPattern, clientLocale, numDecimals, null,null,null);
    }
    
    public static String showCurrency(Double d, 
                                      String showNumberPattern,
                                      Locale clientLocale,                                      
                                      int numDecimals,
                                      String decimalSeparator,
                                      String groupingSeparator,
                                      String currencySymbol) {
        // The cast below relies on the locale's currency format being a DecimalFormat; any other
        // NumberFormat subclass would raise ClassCastException.
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(clientLocale);
        
        DecimalFormat df = null;  
        df = (DecimalFormat)currencyFormat;
        
        // A pattern sets its own fraction digits, so numDecimals is used only when no pattern is
        // given.
        if (showNumberPattern != null){
            df.applyPattern(showNumberPattern);
        }
        else{
            // we don't set any pattern
            if (numDecimals != -1){
                df.setMaximumFractionDigits(numDecimals);
                df.setMinimumFractionDigits(numDecimals);
            }
        }

        DecimalFormatSymbols dfs = new DecimalFormatSymbols(clientLocale);	
                
        // Only the first character is used; both the monetary and the plain decimal separator are
        // set because a pattern with a currency sign prints the monetary one.
        if (decimalSeparator!=null && !"".equals(decimalSeparator)) {
            dfs.setMonetaryDecimalSeparator(decimalSeparator.charAt(0));
            dfs.setDecimalSeparator(decimalSeparator.charAt(0));
        }	
        
        // Null keeps the locale's grouping, while an empty string turns grouping off, so 1234.5 in
        // Locale.US prints as "$1234.50" instead of "$1,234.50".
        if (groupingSeparator!=null){
            if (groupingSeparator.length()==0){
                df.setGroupingUsed(false);	
            } else {
                dfs.setGroupingSeparator(groupingSeparator.charAt(0));
            }
        }
        
        // Replaces the text printed for the currency sign; an empty string prints the amount with
        // no symbol.
        if (currencySymbol != null){  
            dfs.setCurrencySymbol(currencySymbol);
        }
        
        df.setDecimalFormatSymbols(dfs);
        
        String res = df.format(d);
        
        if (LOG.isDebugEnabled()){
            LOG.debug(df.toPattern() + " " + showNumberPattern + "  " + res + "  " + clientLocale.toString());	
        }
        
        return res;        
    }
    
    /** 
     * @deprecated Use {@link NumberParser#showNumber(Number, Locale, int, String, String)}
     */
    @Deprecated
    public static String showNumber(Double d, 
                                    Locale clientLocale, 
                                    int numDecimals, 
                                    String decimalSeparator,
                                    String groupingSeparator) {
    	return showNumber((Number) d, clientLocale, numDecimals, 
                decimalSeparator, groupingSeparator);
	}

    /** 
     * @deprecated Use {@link NumberParser#showNumber(Number, Locale, int, String, String)}
     */
    @Deprecated
    public static String showNumber(Float d, 
                                    Locale clientLocale, 
                                    int numDecimals, 
                                    String decimalSeparator,
                                    String groupingSeparator) {
    	return showNumber((Number) d, clientLocale, numDecimals,
                decimalSeparator, groupingSeparator);
	}

    /**
     * Works like showCurrency without pattern or symbol; only the plain decimal separator is
     * replaced here, and an empty decimal separator keeps the locale's.
     */
    public static String showNumber(Number d, 
                                    Locale clientLocale, 
                                    int numDecimals, 
                                    String decimalSeparator,
                                    String groupingSeparator) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(clientLocale);
        
        DecimalFormat df = null;  
        df = (DecimalFormat)numberFormat;             
        if (numDecimals != -1){
            df.setMaximumFractionDigits(numDecimals);
            df.setMinimumFractionDigits(numDecimals);
        }
        
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(clientLocale);	      
        
        if (decimalSeparator!=null && !"".equals(decimalSeparator)) {
            dfs.setDecimalSeparator(decimalSeparator.charAt(0));
        }	
        
        if (groupingSeparator!=null){
            if (groupingSeparator.length()==0){
                df.setGroupingUsed(false);	
            } else {
                dfs.setGroupingSeparator(groupingSeparator.charAt(0));
            }
        }
        // The currency symbol is blanked, so a currency sign in the number pattern, if present,
        // prints as nothing.
        dfs.setCurrencySymbol("");
        df.setDecimalFormatSymbols(dfs);
        
        String res = df.format(d);
        
        if (LOG.isDebugEnabled()){
            LOG.debug(df.toPattern() + "  " + res + "  " + clientLocale.toString());	
        }
        
        return res;        
    }
    
    /**
     * The locale's local currency symbol, such as "$" for Locale.US.
     */
    public static String getCurrencySymbol(Locale clientLocale){
        return new DecimalFormatSymbols(clientLocale)
            .getCurrencySymbol();
    }

    /**
     * The ISO 4217 code of the locale's currency, such as "USD" for Locale.US.
     */
    public static String getInternationalCurrencySymbol(Locale clientLocale){
        return new DecimalFormatSymbols(clientLocale)
            .getInternationalCurrencySymbol();
    }
    
    
    /**
     * Returns a BigDecimal, Float or Double according to type, which is matched case-insensitively
     * against "decimal", "float" and "double"; a null or other type gives null even when the text
     * parses, as does unreadable text.
     */
    public static Number parseNumber (String number, 
                                      String showNumberPattern,
                                      Locale clientLocale, 
                                      String decimalSeparator,
                                      String groupingSeparator,
                                      String type) {
        if (number == null) {           
            return null;
        }       
        
        Number res = null;
        
        DecimalFormat df = (DecimalFormat)
            NumberFormat.getNumberInstance(clientLocale);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(clientLocale);
        
        if (decimalSeparator != null && !decimalSeparator.equals("")) {
            dfs.setDecimalSeparator(decimalSeparator.charAt(0));
        }	

        // Unlike the show methods, an empty grouping separator is ignored here instead of
        // disabling grouping.
        if (groupingSeparator != null && !groupingSeparator.equals("")) {
            dfs.setGroupingSeparator(groupingSeparator.charAt(0));
        }	
        
        df.setDecimalFormatSymbols(dfs);
        
        if (showNumberPattern != null) {
            df.applyPattern(showNumberPattern);
        }
        
        // For "decimal" parse yields a BigDecimal, so no digits are lost to binary rounding: "0.1"
        // stays exactly 0.1.
        if (type != null && type.equalsIgnoreCase("decimal")){            
            df.setParseBigDecimal(true) ;
        }
        try {
            // DecimalFormat reads from the start and stops at the first character it cannot use,
            // so "12abc" gives 12; lower-case 'e' is raised so "3.22973e7" is read as an exponent
            // like "3.22973E7".
            res = df.parse(number.replace('e', 'E')); 
        } catch (ParseException pe) {
            // A failure is logged at warn level and leaves res null, so null is returned.
            LOG.warn(pe, pe);
        }	
        
        if (res != null){
            if (type != null && type.equalsIgnoreCase("decimal")){                
                return new BigDecimal(res.toString());
            }
            else if (type != null && type.equalsIgnoreCase("float")){               
                // parse may return a Long for integral text, hence the explicit conversion through
                // floatValue.
                return new Float(res.floatValue());
            }
            else if (type != null && type.equalsIgnoreCase("double")){               
                // For "1,234" in Locale.US parse gives the Long 1234, returned here as the Double
                // 1234.0.
                return new Double(res.doubleValue());
            }
        }

        return null;
    }
    
    /** 
     * @deprecated Use 
     *      {@link NumberParser#parseNumber(String, String, Locale, String, String, String)}
     */
    @Deprecated
    public static Double parseNumber (String number, 
                                      String numberPattern,
                                      Locale clientLocale, 
                                      String decimalSeparator,
                                      String groupingSeparator) {	
		// With type "double" the result can only be a Double or null, so the cast cannot fail.
		return (Double)parseNumber(
                number, numberPattern, clientLocale, decimalSeparator, 
                groupingSeparator, "double");
	}
    
    public static Double parseCurrency (String number, 
                                        Locale clientLocale){
        // "$1,234.50" with Locale.US gives 1234.5.
        return parseCurrency(number, null,clientLocale);
    }
    
    public static Double parseCurrency (String number, 
                                        String showCurrencyPattern,
                                        Locale clientLocale){
        return parseCurrency(number, showCurrencyPattern, clientLocale, null,null,null);
    }

    /**
     * Parses with the locale's currency format, so the text must carry the prefix or suffix that
     * format expects; in Locale.US "1,234.50" without "$" cannot be read and null is returned.
     */
    public static Double parseCurrency (String number, 
                                        String showCurrencyPattern,
                                        Locale clientLocale, 
                                        String decimalSeparator,
                                        String groupingSeparator,
                                        String currencySymbol) {
        
        if (number == null) {            
            return null;
        }       
                
        Number res = null;
        
        DecimalFormat dfmat = (DecimalFormat)
            NumberFormat.getCurrencyInstance(clientLocale);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(clientLocale);
        
        // As in showCurrency, both separators are set so text read with the monetary separator
        // uses the override.
        if (decimalSeparator != null && !decimalSeparator.equals("")){
            dfs.setMonetaryDecimalSeparator(decimalSeparator.charAt(0));
            dfs.setDecimalSeparator(decimalSeparator.charAt(0));
        }

        
        if (groupingSeparator != null && !groupingSeparator.equals("")){
            dfs.setGroupingSeparator(groupingSeparator.charAt(0));
        }
        
        // A replaced symbol is what the parser then expects in the text.
        if (currencySymbol != null){
            dfs.setCurrencySymbol(currencySymbol);
        }	              
        dfmat.setDecimalFormatSymbols(dfs);
        
        if (showCurrencyPattern != null) {
            dfmat.applyPattern(showCurrencyPattern);
        }       
        
        try {
            //because the exponential form of a number is 
            //for instance 3.22973E7 so we only change the 'e' to uppercase
            res = dfmat.parse(number.replace("e", "E")); 
        } catch (ParseException pe) {
            // Failures here are logged only at debug level and end with a null result.
            if (LOG.isDebugEnabled()) {
                LOG.debug("ParseException parsing '" + number + "'", pe);
            }
        }

        if (res != null){
            // Always a Double, whether parse produced a Long or a Double.
            return new Double(res.doubleValue());
        }

        return null;
    }

}
