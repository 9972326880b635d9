/*
 * Turns an ARN data source or an ARN wrapper into VQL statements. The interface toVQL stores the
 * properties VO and the current folder in fields, then dispatches on the runtime type to the
 * wrapper builder or to dataSourceToVQL, and throws InvalidVDBObjectException for anything else.
 * Each builder returns, in order, an optional DROP ... CASCADE, the CREATE statement and an
 * optional CHOWN. The two fields are state shared between calls: dataSourceToVQL reads them only
 * when property generation is on, and each interface call overwrites them. The public data-source
 * and wrapper overloads turn property generation off, so they do not depend on these fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.arn;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.SourceConfigurationVO2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ARNDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ARNWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Converts a Arn DataSource or a Arn Wrapper into VQL Statements (Create Data
 * Source .../Create Wrapper .../Chown ...)
 */
public class ARNObject2VQL implements VDBObject2VQLConverter {

    /**
     * Set on each seven-argument toVQL call. Used only by dataSourceToVQL when properties are
     * generated.
     */
    private VQLPropertiesVO vqlPropertiesVO;

    /**
     * The folder passed to the property extractor together with vqlPropertiesVO. Null when the
     * five-argument toVQL was used.
     */
    private String currentFolder;

    @Override
    public List toVQL(VDBObject vdbObject, boolean vqlCreate, boolean vqlCreateOrReplace, boolean vqlWithCustomOwnerClause, HashMap<String, String> vqlConfigFlagsHashMap) throws InvalidVDBObjectException {
        // Forwards with nulls, which also resets both fields to null.
        return toVQL(vdbObject, vqlCreate, vqlCreateOrReplace, vqlWithCustomOwnerClause, vqlConfigFlagsHashMap, null, null);
    }

    @Override
    public List toVQL(VDBObject vdbObject, boolean vqlCreate, boolean vqlCreateOrReplace, boolean vqlWithCustomOwnerClause, HashMap<String, String> vqlConfigFlagsHashMap,
            VQLPropertiesVO vqlPropertiesVO, String currentFolder) throws InvalidVDBObjectException {

        this.vqlPropertiesVO = vqlPropertiesVO;
        this.currentFolder = currentFolder;

        final List vqlVector = new ArrayList();
        if (vdbObject instanceof ARNWrapperVO) {

            // The wrapper path takes the drop-types-wrappers and generate-properties flags. The
            // data-source path below takes generate-properties and the legacy repository layout
            // flag instead.
            vqlVector.addAll(toVQL((ARNWrapperVO) vdbObject, vqlCreate, vqlCreateOrReplace, vqlWithCustomOwnerClause, VDBObject2VQLConverterUtil
                    .isWithDropTypesWrappers(vqlConfigFlagsHashMap), VDBObject2VQLConverterUtil.isGenerateProperties(vqlConfigFlagsHashMap)));

        } else if (vdbObject instanceof ARNDataSourceVO) {

            vqlVector.addAll(dataSourceToVQL((ARNDataSourceVO) vdbObject, vqlCreate, vqlCreateOrReplace, vqlWithCustomOwnerClause, VDBObject2VQLConverterUtil
                    .isGenerateProperties(vqlConfigFlagsHashMap), VDBObject2VQLConverterUtil.isLegacyRepositoryLayout(vqlConfigFlagsHashMap)));

        } else {
            throw new InvalidVDBObjectException(vdbObject, "Object is neither  ARNWrapperVO nor ARNDataSourceVO");
        }
        return vqlVector;
    }

    /**
     * Same as the six-argument form with property generation off.
     */
    public List toVQL(ARNWrapperVO wrapperVO, boolean generateDrop, boolean generateOr, boolean generateOwner, boolean withDropTypesWrappers) {

        return toVQL(wrapperVO, generateDrop, generateOr, generateOwner, withDropTypesWrappers, false);
    }


    /**
     * Writes the statement head as a MessageFormat pattern with numbered placeholders and keeps
     * the values in a matching list, then substitutes them once. The output schema, filter terms,
     * source configuration and drop-types suffix are appended after that substitution.
     */
    public List toVQL(ARNWrapperVO wrapperVO, boolean generateDrop, boolean generateOr, boolean generateOwner, boolean withDropTypesWrappers, boolean generateProperties) { // The
        // output
        // Vector
        final List vqlVector = new LinkedList();

        if (generateDrop) {
            vqlVector.add("DROP WRAPPER ARN IF EXISTS " + UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties) + " CASCADE");
        }

        final List wrapperVOList = new ArrayList();
        // The counter is incremented exactly where a value is added to wrapperVOList, so
        // placeholder n always refers to list element n. A new head clause must do both. With a
        // folder, the indices are name {0}, folder {1}, datasource {2} and handler {3}. Without
        // one, the datasource is {1} and the handler is {2}.
        int wrapperVOPosCounter = 0;

        final StringBuilder vql = new StringBuilder();
        // CREATE OR REPLACE WRAPPER ARN ...
        final String stringOR = generateOr ? " OR REPLACE" : "";
        vql.append("CREATE").append(stringOR).append(" WRAPPER ARN {" + wrapperVOPosCounter++ + "}");
        wrapperVOList.add(UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties));

        // FOLDER = '...'
        if (wrapperVO.getFolder() != null && !"/".equals(wrapperVO.getFolder())) {
            vql.append('\n').append("    ").append("FOLDER = {" + wrapperVOPosCounter++ + "}");
            wrapperVOList.add(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(wrapperVO.getFolder(), generateProperties));
        }

        // DATASOURCENAME = ...
        vql.append('\n').append("    ").append("DATASOURCENAME={" + wrapperVOPosCounter++ + "}");
        // A value that is already escaped or quoted is only substituted by MessageFormat, never
        // parsed, so braces or quotes inside it survive unchanged.
        wrapperVOList.add(UtilConverter.getIdentifier(wrapperVO.getDataSourceName(), generateProperties));

        // HANDLERNAME = '...'
        vql.append('\n').append("    ").append("HANDLERNAME=\'\'{" + wrapperVOPosCounter++ + "}\'\'");
        // In a MessageFormat pattern, '' stands for one literal quote, so the handler clause comes
        // out as HANDLERNAME='value'. The value itself has its single quotes escaped.
        wrapperVOList.add(UtilConverter.escapeSimpleQuote(wrapperVO.getHandlerName(), generateProperties));

        final StringBuffer stringVector = new StringBuffer();
        // Only the head is formatted. Text appended afterwards is not run through MessageFormat,
        // so quotes or braces in it are left as they are.
        stringVector.append(MessageFormat.format(vql.toString(), wrapperVOList.toArray()));

        // OUTPUTSCHEMA is written only when metadata is set. Each raw value becomes one row, and
        // commas separate the rows with none after the last.
        if (wrapperVO.getMetadata() != null) { // if we define the Metadata in the CreateWrapper
            // OUTPUTSCHEMA
            stringVector.append('\n').append("    ").append("OUTPUTSCHEMA (");
            final Iterator metaIterator = wrapperVO.getMetadata().getMetaRawValues().iterator(); // metaIterator over
            // MetaRaw Values

            while (metaIterator.hasNext()) {
                final WrapperMetaRawValueVO value = (WrapperMetaRawValueVO) metaIterator.next();
                // A new visitor with the four-space indent is made for each value, and its getVQL
                // output is appended as that row's text.
                final ARNWrapperMetaRawValue2VQLVisitor visitor = new ARNWrapperMetaRawValue2VQLVisitor(generateProperties, "    ");
                value.accept(visitor);
                stringVector.append('\n').append(visitor.getVQL());
                // a comma except and only for the last row
                if (metaIterator.hasNext()) {
                    stringVector.append(",");
                }
            }
            stringVector.append('\n').append("    ").append(')');
        }
        // FILTERMAINTERMLIST ( 'Hotel' )
        if (wrapperVO.getFilterMainTermsWords() != null && wrapperVO.getFilterMainTermsWords().size() > 0) {
            // The block is skipped when the list is null or empty. Terms are quoted and joined on
            // a single line by a comma with no space, so two terms give "'Hotel','Spa'".
            stringVector.append('\n').append("    ").append("FILTERMAINTERMLIST (").append('\n').append("    ");

            final Iterator filterTermIterator = wrapperVO.getFilterMainTermsWords().iterator();
            while (filterTermIterator.hasNext()) {
                stringVector.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP((String) filterTermIterator.next(), generateProperties));
                if (filterTermIterator.hasNext()) {
                    stringVector.append(",");
                }
            }
            stringVector.append('\n').append("    ").append(")");
        }

        // The source configuration text is appended directly to the CREATE statement, and the
        // optional drop-types suffix follows it.
        stringVector.append(SourceConfigurationVO2VQL.toVQL(wrapperVO.getModifiedSourceConfigurationVO()));

        if (withDropTypesWrappers) {
            stringVector.append(" WITH DROP TYPES WRAPPERS");
        }
        vqlVector.add(stringVector.toString());

        // We add this part if there is some Owner info
        if (generateOwner && wrapperVO.getOwner() != null && !wrapperVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) {
            // The CHOWN is written only when owner output is requested and the owner is set and is
            // not "**NO_OWNER**" in any letter case. The last modification user is added to the
            // same statement only when it passes the same kind of test.
            final StringBuilder vqlOwner = new StringBuilder();
            final StringBuilder vqlAll = vqlOwner;
            vqlAll.append("CHOWN ").append(UtilConverter.getIdentifier(wrapperVO.getOwner(), generateProperties));
            vqlAll.append(" WRAPPER ARN ").append(UtilConverter.getIdentifier(wrapperVO.getName(), generateProperties));
            // Check if the ModificationUser is specified
            if (generateOwner && wrapperVO.getLastModificationUser() != null
                    && !wrapperVO.getLastModificationUser().equalsIgnoreCase("**NO_OWNER**")) {
                vqlAll.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(wrapperVO.getLastModificationUser(), generateProperties));
            }
            vqlVector.add(vqlAll.toString());
        }
        return vqlVector;
    }

    /**
     * Property generation and legacy layout are both off here, so the currentFolder and
     * vqlPropertiesVO fields are never read.
     */
    public List toVQL(ARNDataSourceVO dsVO, boolean genDrop, boolean genOr, boolean genOwner) {
        return dataSourceToVQL(dsVO, genDrop, genOr, genOwner, false, false);
    }

    /**
     * Builds the optional DROP, the CREATE DATASOURCE ARN statement with its optional FOLDER and
     * its ARNURI, LOGIN, PASSWORD and DESCRIPTION pairs, then the optional CHOWN. When
     * bGenerateProperties is true, connection values are replaced by whatever the extractor
     * returns for the fields currentFolder and vqlPropertiesVO, so this path needs the
     * seven-argument toVQL to have set them.
     */
    private List dataSourceToVQL(ARNDataSourceVO dsVO, boolean genDrop, boolean genOr, boolean genOwner, boolean bGenerateProperties, boolean legacy) {
        final List vqlVector = new LinkedList();
        if (genDrop) {
            vqlVector.add("DROP DATASOURCE ARN IF EXISTS " + UtilConverter.getIdentifier(dsVO.getName(), bGenerateProperties) + " CASCADE");
        }
        final StringBuffer stringVector = new StringBuffer();
        // CREATE OR REPLACE DATASOURCE ARN ...
        final String stringOR = genOr ? " OR REPLACE" : "";
        stringVector.append("CREATE").append(stringOR).append(" DATASOURCE ARN " + UtilConverter.getIdentifier(dsVO.getName(), bGenerateProperties));

        // FOLDER = '...'
        if (dsVO.getFolder() != null && !"/".equals(dsVO.getFolder())) {
            stringVector.append('\n').append("    ").append("FOLDER = " + UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(dsVO.getFolder(), bGenerateProperties));
        }

        // ARNURI
        String arnUriValue = "";
        // ARNURI is always written. In property mode its value comes from the extractor under the
        // key "ARNURI". Otherwise the raw location is used.
        if (bGenerateProperties) {
            arnUriValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(currentFolder, dsVO, "ARNURI", dsVO.getArnLocation(), vqlPropertiesVO, legacy);
        } else {
            arnUriValue = dsVO.getArnLocation();
        }
        stringVector.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("ARNURI", arnUriValue));

        // LOGIN
        if (!(dsVO.getLogin() == null || "".equals(dsVO.getLogin()))) { // LOGIN entry might be optional
            // LOGIN is written only when the login is neither null nor empty, and in property mode
            // it also goes through the extractor.
            String loginValue = "";
            if (bGenerateProperties) {
                loginValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(currentFolder, dsVO, "LOGIN", dsVO.getLogin(), vqlPropertiesVO, legacy);
            } else {
                loginValue = dsVO.getLogin();
            }

            stringVector.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("LOGIN", loginValue));
        }
        // PASSWORD
        if (!(dsVO.getPassword() == null || "".equals(dsVO.getPassword()))) { // PASSWORD entry might be optional
            String passwordValue = "";
            // The ENCRYPTED keyword is written after the password pair. In property mode, the
            // keyword itself is also passed through the extractor under "PASSWORD.ENCRYPTED".
            String passwordEncryptedValue = "ENCRYPTED";
            if (bGenerateProperties) {
                passwordValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(currentFolder, dsVO, "PASSWORD", dsVO.getPassword(), vqlPropertiesVO, legacy);
                passwordEncryptedValue = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForDS(currentFolder, dsVO, "PASSWORD.ENCRYPTED", passwordEncryptedValue,
                        vqlPropertiesVO, legacy);
            } else {
                passwordValue = dsVO.getPassword();
            }
            stringVector.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("PASSWORD", passwordValue) + " " + passwordEncryptedValue);
        }

        // DESCRIPTION
        if (!(dsVO.getElementDescription() == null || "".equals(dsVO.getElementDescription()))) { // DESCRIPTION entry
            // is optional
            stringVector.append('\n').append("    ").append(UtilConverter.getStrKeyValuePair("DESCRIPTION", dsVO.getElementDescription(), bGenerateProperties));
        }

        // Source configuration text is appended to the CREATE statement before that statement is
        // stored.
        stringVector.append(SourceConfigurationVO2VQL.toVQL(dsVO.getModifiedSourceConfigurationVO()));

        // toString copies the text into the list, so clearing the buffer below for the CHOWN does
        // not change the stored CREATE statement.
        vqlVector.add(stringVector.toString());

        // We add this part if there is some Owner info
        if (genOwner && dsVO.getOwner() != null && !dsVO.getOwner().equalsIgnoreCase("**NO_OWNER**")) { // if
            // owner
            // is
            // specified
            stringVector.setLength(0);
            // The buffer was emptied just before this, so it now holds only the CHOWN. The last
            // modifier is read from the element properties, not from a getter on the data source.
            stringVector.append("CHOWN ").append(UtilConverter.getIdentifier(dsVO.getOwner(), bGenerateProperties));
            stringVector.append(" DATASOURCE ARN ").append(UtilConverter.getIdentifier(dsVO.getName(), bGenerateProperties));

            // Check if the ModificationUser is specified
            if (genOwner && dsVO.getElementProperties().getLastUserModifier() != null
                    && !dsVO.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")) {
                stringVector.append(" LASTMODIFICATIONUSER ").append(UtilConverter.getIdentifier(dsVO.getElementProperties().getLastUserModifier(), bGenerateProperties));
            }

            vqlVector.add(stringVector.toString());
        }
        return vqlVector;

    }

}
