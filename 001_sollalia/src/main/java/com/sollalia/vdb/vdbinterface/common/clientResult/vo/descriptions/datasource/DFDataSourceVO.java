/*
 * Carries the settings for a DF data source: the single route its data comes from, delimiter and
 * pattern settings, fixed column widths with alignment, pad and replace characters, and header and
 * error-handling flags. It fulfils DataSourceWithRoutesVO by returning itself as the data source
 * and offering its data route as a collection of zero or one element. The OpenAPI3 route and
 * default conf base view accessors throw instead of storing anything. toString chooses between two
 * layouts depending on whether any column widths are set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Class holding all the information needed to create a DF data source
 *
 */
public class DFDataSourceVO extends DataSourceVO implements DataSourceWithRoutesVO {

    private static final long serialVersionUID = 3257846575932782904L;

    /**
     * Holds two values; the field of this type starts as null, so code reading it must handle no
     * alignment being chosen.
     */
    public enum Alignment {
        LEFT, RIGHT
    }

    /**
     * The only route this source keeps; getRoutesVO returns an empty collection while it is null.
     */
    private RouteVO dataRoute = null;


    private String columnDelimiter = null;
    private String tuplePattern = null;
    private String headerPattern = null;
    /**
     * Stays null until set; toString switches to the column-width layout once this list holds at
     * least one width.
     */
    private List<Integer> columnWidths;

    private String replaceCharacter;
    private String padCharacter;

    private Alignment alignment = null;

    private String eolDelimiter = null;
    private String beginDelimiter = null;
    private String endDelimiter = null;

    private boolean header = false;

    /**
     * toString prints this flag only when it is true and only in the delimiter layout.
     */
    private boolean multiCharacterDelimiter = false;

    private boolean includeBeginDelimiter = false;
    private boolean includeEndDelimiter = false;

    /**
     * By default matching errors are ignored, while route errors are not.
     */
    private boolean ignoreMatchingErrors = true;

    private boolean ignoreRouteErrors = false;
    /**
     * Unlike the other flags this is a boxed Boolean, so the setter accepts null and the getter
     * then returns null rather than false.
     */
    private Boolean beginDelimiterFromVariable = Boolean.FALSE;

    public boolean isIncludeEndDelimiter() {
        return this.includeEndDelimiter;
    }
    public void setIncludeEndDelimiter(boolean includeEndDelimiter) {
        this.includeEndDelimiter = includeEndDelimiter;
    }

    public boolean isIncludeBeginDelimiter() {
        return this.includeBeginDelimiter;
    }
    public void setIncludeBeginDelimiter(boolean includeBeginDelimiter) {
        this.includeBeginDelimiter = includeBeginDelimiter;
    }

    public boolean isMultiCharacterDelimiter() {
        return this.multiCharacterDelimiter;
    }
    public void setMultiCharacterDelimiter(boolean multiCharacterDelimiter) {
        this.multiCharacterDelimiter = multiCharacterDelimiter;
    }

    public String getBeginDelimiter() {
        return this.beginDelimiter;
    }
    public void setBeginDelimiter(String beginDelimiter) {
        this.beginDelimiter = beginDelimiter;
    }

    public String getEndDelimiter() {
        return this.endDelimiter;
    }
    public void setEndDelimiter(String endDelimiter) {
        this.endDelimiter = endDelimiter;
    }

    public String getColumnDelimiter() {
        return this.columnDelimiter;
    }
    public void setColumnDelimiter(String columnDelimiter) {
        this.columnDelimiter = columnDelimiter;
    }

    public String getEolDelimiter() {
        return this.eolDelimiter;
    }
    public void setEolDelimiter(String eolDelimiter) {
        this.eolDelimiter = eolDelimiter;
    }

    public boolean isHeader() {
        return this.header;
    }
    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getTuplePattern() {
        return this.tuplePattern;
    }
    public void setTuplePattern(String tuplePattern) {
        this.tuplePattern = tuplePattern;
    }

    public String getHeaderPattern() {
        return this.headerPattern;
    }
    public void setHeaderPattern(String headerPattern) {
        this.headerPattern = headerPattern;
    }

    public List<Integer> getColumnWidths() {
        return columnWidths;
    }
    public void setColumnWidths(List<Integer> columnWidths) {
        this.columnWidths = columnWidths;
    }

    public String getReplaceCharacter() {
        return this.replaceCharacter;
    }
    public void setReplaceCharacter(String replaceCharacter) {
        this.replaceCharacter = replaceCharacter;
    }

    public String getPadCharacter() {
        return this.padCharacter;
    }
    public void setPadCharacter(String padCharacter) {
        this.padCharacter = padCharacter;
    }

    public Alignment getAlignment() {
        return this.alignment;
    }
    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public boolean isIgnoreMatchingErrors() {
        return this.ignoreMatchingErrors;
    }
    public void setIgnoreMatchingErrors(boolean ignoreMatchingErrors) {
        this.ignoreMatchingErrors = ignoreMatchingErrors;
    }

    @Override
    public boolean getIgnoreRouteErrors() {
        return this.ignoreRouteErrors;
    }

    @Override
    public void setIgnoreRouteErrors(boolean ignoreRouteErrors) {
        this.ignoreRouteErrors = ignoreRouteErrors;
    }

    /**
     * Message shared by all four unsupported accessors below.
     */
    private final String UNSUPPORTED_OPERATION_OPENAPI = "DF data sources don't support OpenAPI3";

    @Override
    public RouteVO getOpenApi3Route() {
        // Throws on every call, so code reaching this source through the interface must not ask it
        // for an OpenAPI3 route or set one.
        throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_OPENAPI);
    }

    @Override
    public void setOpenApi3Route(final RouteVO openApi3Route) {
        throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_OPENAPI);
    }

    @Override
    public RouteVO getDefaultConfBaseView() {
        // The default conf base view pair throws too, with the same message.
        throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_OPENAPI);
    }

    @Override
    public void setDefaultConfBaseView(final RouteVO defaultConfBaseView) {
        throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_OPENAPI);
    }

    public Boolean getBeginDelimiterFromVariable() {
        return this.beginDelimiterFromVariable;
    }
    public void setBeginDelimiterFromVariable(Boolean beginDelimiterFromVariable) {
        this.beginDelimiterFromVariable = beginDelimiterFromVariable;
    }

    @Override
    public RouteVO getDataRoute() {
        return this.dataRoute;
    }

    @Override
    public void setDataRoute(RouteVO dataRoute) {
        this.dataRoute = dataRoute;
    }

    @Override
    public DataSourceVO getDataSourcerVO() {
        // Returns this object itself, so changes made through the returned value change this
        // source.
        return this;
    }

    @Override
    public String toString() {
        // Stays empty unless the flag is true; with true the delimiter layout gains ",
        // multi_character_delimiter=true".
        String multiCharacterDelimiterString = "";
        if (this.multiCharacterDelimiter) {
            multiCharacterDelimiterString = ", multi_character_delimiter=" + this.multiCharacterDelimiter;
        }

        // CollectionUtils.isNotEmpty is false for both null and an empty list, so only a list of
        // one or more widths selects this layout, which leaves out the column delimiter, patterns,
        // eol delimiter and multi-character flag.
        if (CollectionUtils.isNotEmpty (columnWidths)) {
            return "DFDataSourceVO{" +
                    "beginDelimiter='" + this.beginDelimiter + '\'' +
                    ", dataRoute=" + this.dataRoute +
                    ", columnWidths='" + this.columnWidths + '\'' +
                    ", alignment='" + this.alignment + '\'' +
                    ", replaceCharacter='" + this.replaceCharacter + '\'' +
                    ", padCharacter='" + this.padCharacter + '\'' +
                    ", endDelimiter='" + this.endDelimiter + '\'' +
                    ", header=" + this.header +
                    ", includeBeginDelimiter=" + this.includeBeginDelimiter +
                    ", sourceConfiguration=" + getSourceConfigurationVO () +
                    '}';
        }
        // Delimiter layout, which leaves out widths, alignment and the pad and replace characters;
        // neither layout prints includeEndDelimiter, the two ignore flags or
        // beginDelimiterFromVariable.
        return "DFDataSourceVO{" +
                "beginDelimiter='" + this.beginDelimiter + '\'' +
                ", dataRoute=" + this.dataRoute +
                ", columnDelimiter='" + this.columnDelimiter + '\'' +
                ", tuplePattern='" + this.tuplePattern + '\'' +
                ", headerPattern='" + this.headerPattern + '\'' +
                ", eolDelimiter='" + this.eolDelimiter + '\'' +
                ", endDelimiter='" + this.endDelimiter + '\'' +
                ", header=" + this.header +
                multiCharacterDelimiterString +
                ", includeBeginDelimiter=" + this.includeBeginDelimiter +
                ", sourceConfiguration=" + getSourceConfigurationVO () +
                '}';
    }

    @Override
    public Collection<RouteVO> getRoutesVO() {
        // A null route gives an empty immutable list rather than a list holding null.
        if (this.dataRoute == null) {
            return Collections.emptyList();
        }
        // Arrays.asList gives a fixed-size one-element list, so adding or removing elements throws
        // UnsupportedOperationException.
        return Arrays.asList (this.dataRoute);
    }

}
