/*
 * Turns a DF wrapper or DF data source description into the ordered list of VQL statements that
 * recreate it: an optional DROP, the CREATE statement, and an optional CHOWN. The generic toVQL
 * stores the VQL properties and folder in fields, then picks the wrapper or data source path by
 * runtime type and reads its flags from the parameter map. The wrapper path hands its output
 * schema to DFWrapperMetaRawValue2VQLVisitor, and both paths append the modified source
 * configuration through SourceConfigurationVO2VQL. The data source overloads read the properties
 * and context left by the last generic call, which are null on a new instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.DFWrapperVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DFObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set on every generic toVQL call and handed to UtilConverter when the data source route is
     * rendered; null before that call.
     */
    private VQLPropertiesVO properties = null;

    /**
     * Folder given to the generic toVQL, passed as the context of the route rendering.
     */
    private String context = null;

    public DFObject2VQL() {
    }

    @Override
    public List<String> toVQL(VDBObject object, boolean generateDrop, boolean orReplace, boolean showOwner,
            HashMap<String, String> parameters) throws InvalidVDBObjectException {
        // Delegates with null properties and folder, which also clears any values a previous call
        // stored.
        return toVQL(object, generateDrop, orReplace, showOwner, parameters, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject object, boolean generateDrop, boolean orReplace,  boolean showOwner,
            HashMap<String, String> parameters, VQLPropertiesVO properties, String folder) throws InvalidVDBObjectException {
        this.properties = properties;
        this.context = folder;
        final List<String> vql = new ArrayList<String>();
        // Dispatch is by runtime type; a null object fails both instanceof tests and reaches the
        // throw.
        if (object instanceof DFWrapperVO) {
            vql.addAll(toVQL((DFWrapperVO) object, generateDrop, orReplace, showOwner, VDBObject2VQLConverterUtil.isWithDropTypesWrappers(parameters),
                    VDBObject2VQLConverterUtil.isGenerateProperties(parameters)));
        } else if (object instanceof DFDataSourceVO) {
            vql.addAll(toVQL((DFDataSourceVO) object, generateDrop, orReplace, showOwner, VDBObject2VQLConverterUtil.isGenerateProperties(parameters),
                    VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(parameters)));
        } else {
            throw new InvalidVDBObjectException(object, "Object not is a DFWrapperVO nor DFDataSourceVO object");
        }
        return vql;
    }

    public List<String> toVQL(DFWrapperVO wrapper, boolean generateDrop, boolean orReplace, boolean showOwner, boolean withDropTypesWrappers) {
        // Convenience form that renders unquoted identifiers and literals.
        return toVQL(wrapper, generateDrop, orReplace, showOwner, withDropTypesWrappers, false);
    }

    public List<String> toVQL(DFWrapperVO wrapper, boolean generateDrop, boolean orReplace, boolean showOwner, boolean withDropTypesWrappers, boolean quoted) {

        final List<String> sentences = new LinkedList<String>();

        // The DROP is placed first in the list, so replaying the statements in order drops before
        // creating.
        if (generateDrop) {
            sentences.add("DROP WRAPPER DF IF EXISTS " + UtilConverter.getIdentifier(wrapper.getName(), quoted) + " CASCADE");
        }
        // currentIndex numbers the MessageFormat placeholders in the same order argumentsAll is
        // filled: without a folder the name is {0} and DATASOURCENAME {1}; with a folder, FOLDER
        // takes {1} and DATASOURCENAME {2}. Any new clause needs its argument added at the
        // matching point.
        int currentIndex = 0;
        final List<Object> argumentsAll = new ArrayList<Object>();
        final StringBuilder sbDialectSentence = new StringBuilder();
        final String strOrReplace = orReplace ? " OR REPLACE" : "";
        sbDialectSentence.append("CREATE").append(strOrReplace).append(" WRAPPER DF {" + (currentIndex++) + "}");

        argumentsAll.add(UtilConverter.getIdentifier(wrapper.getName(), quoted));

        // A null or "/" folder omits the FOLDER clause.
        if (wrapper.getFolder() != null && !"/".equals(wrapper.getFolder())) {
            sbDialectSentence.append('\n').append("    ").append("FOLDER = {" + (currentIndex++) + "}");
            argumentsAll.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapper.getFolder(), quoted));
        }

        sbDialectSentence.append('\n').append("    ").append("DATASOURCENAME={" + (currentIndex++) + "}");
        argumentsAll.add(UtilConverter.getIdentifier(wrapper.getDataSourceName(), quoted));

        StringBuilder sb = new StringBuilder();

        // Values go in as arguments rather than as pattern text, so quotes or braces inside names
        // and folders are not read as MessageFormat syntax.
        sb.append(MessageFormat.format(sbDialectSentence.toString(), argumentsAll.toArray()));

        // OUTPUTSCHEMA is written only when metadata exists and holds at least one raw value; the
        // visitor starts at eight spaces so fields sit one level inside the four-space clause and
        // come back as comma-separated lines.
        if (wrapper.getMetadata() != null && wrapper.getMetadata().getMetaRawValues().size()>0) {
            sb.append('\n').append("    ").append("OUTPUTSCHEMA (");
            DFWrapperMetaRawValue2VQLVisitor visitor = new DFWrapperMetaRawValue2VQLVisitor(quoted, "        ");
            wrapper.getMetadata().accept(visitor);
            sb.append(visitor.getVQL());
            sb.append('\n').append("    ").append(')');
        }
        // Source configuration text follows the schema directly, before the optional WITH DROP
        // TYPES WRAPPERS suffix.
        sb.append(SourceConfigurationVO2VQL.toVQL(wrapper.getModifiedSourceConfigurationVO()));

        if (withDropTypesWrappers) {
            sb.append(" WITH DROP TYPES WRAPPERS");
        }

        sentences.add(sb.toString());

        // The **NO_OWNER** marker, compared ignoring case, counts as no owner; CHOWN is added only
        // with showOwner and a real owner, and LASTMODIFICATIONUSER only when that user is also
        // real.
        if (showOwner && wrapper.getOwner() != null && !wrapper.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            final StringBuilder sbChown = new StringBuilder();
            sbChown.append("CHOWN ").append(UtilConverter.getIdentifier(wrapper.getOwner(), quoted));

            sbChown.append(" WRAPPER DF ").append(UtilConverter.getIdentifier(wrapper.getName(), quoted));
            if (showOwner && wrapper.getLastModificationUser() != null
                    && !wrapper.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                sbChown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wrapper.getLastModificationUser(), quoted));
            }
            sentences.add(sbChown.toString());
        }

        return sentences;
    }

    public List<String> toVQL(DFDataSourceVO dataSource, boolean generateDrop, boolean orReplace, boolean showOwner) {
        // Convenience form with quoting and the legacy repository layout both off.
        return toVQL(dataSource, generateDrop, orReplace, showOwner, false, false);
    }

    public List<String> toVQL(DFDataSourceVO dataSource, boolean generateDrop, boolean orReplace, boolean showOwner, boolean quoted,
            boolean legacyRepositoryLayout) {

        final List<String> sentences = new LinkedList<String>();

        if (generateDrop) {
            sentences.add("DROP DATASOURCE DF IF EXISTS " + UtilConverter.getIdentifier(dataSource.getName(), quoted) + " CASCADE");
        }

        StringBuilder sb = new StringBuilder();

        final String strOrReplace = orReplace ? " OR REPLACE" : "";
        sb.append("CREATE").append(strOrReplace).append(" DATASOURCE DF " + UtilConverter.getIdentifier(dataSource.getName(), quoted));

        if (dataSource.getFolder() != null && !"/".equals(dataSource.getFolder())) {
            sb.append('\n').append("    ")
                    .append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getFolder(), quoted));
        }

        // Only a false flag is written, as IGNOREMATCHINGERRORS = FALSE; true is left out.
        if (!dataSource.isIgnoreMatchingErrors()) {
            sb.append('\n').append("    ").append("IGNOREMATCHINGERRORS = ").append(String.valueOf(dataSource.isIgnoreMatchingErrors()).toUpperCase());
        }
        // ROUTE text comes from UtilConverter, given the properties and context stored by the
        // generic toVQL plus the data source's type, name, folder and layout flag.
        sb.append('\n').append("    ").append("ROUTE " + UtilConverter.toVQL(dataSource.getDataRoute(), true, quoted,properties, context,dataSource.getType(), dataSource.getName(), null,
                dataSource.getFolder(), legacyRepositoryLayout));

        // Each delimiter or pattern clause is written only when its value is neither null nor
        // empty.
        if (dataSource.getColumnDelimiter() != null && !"".equals(dataSource.getColumnDelimiter())) {
            sb.append('\n');
            sb.append("    ");
            sb.append(UtilConverter.getStrKeyValuePair("COLUMNDELIMITER", dataSource.getColumnDelimiter(), quoted));
        }
        if (dataSource.getTuplePattern() != null && !"".equals(dataSource.getTuplePattern())) {
            sb.append('\n');
            sb.append("    ");
            sb.append(UtilConverter.getStrKeyValuePair("TUPLEPATTERN", dataSource.getTuplePattern(), quoted));
        }
        if (dataSource.getHeaderPattern() != null && !"".equals(dataSource.getHeaderPattern())) {
            sb.append('\n');
            sb.append("    ");
            sb.append(UtilConverter.getStrKeyValuePair("HEADERPATTERN", dataSource.getHeaderPattern(), quoted));
        }
        if (dataSource.getEolDelimiter() != null && !"".equals(dataSource.getEolDelimiter())) {
            sb.append('\n');
            sb.append("    ");
            sb.append(UtilConverter.getStrKeyValuePair("ENDOFLINEDELIMITER", dataSource.getEolDelimiter(), quoted));
        }
        if (dataSource.getBeginDelimiter() != null && !"".equals(dataSource.getBeginDelimiter())) {
            // The flag is a Boolean and null counts as false; when true, the delimiter is written
            // as an identifier after VAR instead of as a key-value pair.
            if (dataSource.getBeginDelimiterFromVariable() != null && dataSource.getBeginDelimiterFromVariable()) {
                sb.append('\n').append("    ").append("BEGINDELIMITER VAR ")
                        .append(UtilConverter.getIdentifier(dataSource.getBeginDelimiter(), quoted));
            } else {
                sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("BEGINDELIMITER", dataSource.getBeginDelimiter(), quoted));
            }
            // ISDATA follows either begin form when isIncludeBeginDelimiter is set; ENDDELIMITER
            // below gets the same suffix from its own flag.
            if (dataSource.isIncludeBeginDelimiter()) {
                sb.append("  ISDATA");
            }
        }
        if (dataSource.getEndDelimiter() != null && !"".equals(dataSource.getEndDelimiter())) {
            sb.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("ENDDELIMITER", dataSource.getEndDelimiter(), quoted));
            if (dataSource.isIncludeEndDelimiter()) {
                sb.append("  ISDATA");
            }
        }
        // HEADER is always written, as TRUE or FALSE.
        final String value = !dataSource.isHeader() ? "FALSE" : "TRUE";
        sb.append('\n').append("    ").append("HEADER = " + value);

        if (dataSource.getElementDescription() != null && dataSource.getElementDescription().length() > 0) {
            sb.append('\n').append("    ").append("DESCRIPTION = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dataSource.getElementDescription(), quoted));
        }

        sb.append(SourceConfigurationVO2VQL.toVQL(dataSource.getModifiedSourceConfigurationVO()));
        sentences.add(sb.toString());

        if (showOwner && dataSource.getOwner() != null && !dataSource.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            final StringBuilder sbChown = new StringBuilder();
            sbChown.append("CHOWN ").append(UtilConverter.getIdentifier(dataSource.getOwner(), quoted));
            sbChown.append(" DATASOURCE DF ").append(UtilConverter.getIdentifier(dataSource.getName(), quoted));
            // The last modifier comes from the element properties here, not from a getter on the
            // data source itself as in the wrapper path.
            if (showOwner && dataSource.getElementProperties().getLastUserModifier() != null && !dataSource.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                sbChown.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(
                        dataSource.getElementProperties().getLastUserModifier(), quoted));
            }
            sentences.add(sbChown.toString());
        }

        return sentences;

    }

}
