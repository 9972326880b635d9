/*
 * Turns a single tag or a group of tags into one VQL CREATE sentence, optionally followed by
 * ownership sentences. The seven-argument toVQL picks a path: a TagVOs holding exactly one tag, or
 * a lone TagVO, is written as "CREATE TAG"; a TagVOs with any other count is written as "CREATE
 * TAGS (...)". Both paths share appendCreateTag for each tag's name, flags and description.
 * appendCreateTag then calls appendAssignations, which adds view and column assignment clauses
 * through appendViews and appendColumns.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.tag;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.SubElementRefVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TagVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TagVOs;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.tag.TagWithAssignationsVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Tag2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropTagIfExists, boolean createOrReplaceTag, boolean mergeOwner, HashMap<String, String> params)
        throws InvalidVDBObjectException {
        // The five-argument form passes no drivers and no router host.
        return toVQL(vdbObject, dropTagIfExists, createOrReplaceTag, mergeOwner, params, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean dropTagIfExists, boolean createOrReplaceTag, boolean mergeOwner, HashMap<String, String> params,
        VQLPropertiesVO drivers, String routerHost) throws InvalidVDBObjectException {
        final boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(params);
        final List<String> vqlSentences = new ArrayList<>();
        boolean containsAssignations = false;
        TagVO singleValue = null;

        // Stays empty unless the multi-tag path is taken, so the chown step below can always pick
        // a non-null collection.
        List<TagVO> multipleValues = Collections.emptyList();
        if (vdbObject instanceof TagVOs) {
            // A null tag list, or a list of zero or two or more tags, falls to the else branch. A
            // null list is treated as empty, which yields "CREATE TAGS ()".
            if (((TagVOs) vdbObject).getTags() != null && ((TagVOs) vdbObject).getTags().size() == 1) {
                singleValue = ((TagVOs) vdbObject).getTags().get(0);
            } else {
                containsAssignations = true;
                multipleValues = ((TagVOs) vdbObject).getTags() != null ? ((TagVOs) vdbObject).getTags() : Collections.<TagVO>emptyList();
            }
        } else {
            singleValue = (TagVO) vdbObject;
        }

        StringBuilder sb = new StringBuilder();
        // Either flag only adds OR REPLACE; this converter never emits a separate DROP sentence.
        // Example: a list of two tags with createOrReplaceTag set starts "CREATE OR REPLACE TAGS
        // (".
        sb.append("CREATE").append(dropTagIfExists || createOrReplaceTag ? " OR REPLACE" : "").append(containsAssignations ? " TAGS " : " TAG ");

        if (containsAssignations) {
            sb.append('(');
            boolean first = true;
            for (TagVO tagVO : multipleValues) {
                if (!first) {
                    sb.append(", ");
                }
                // simpleMode false keeps each tag's options on one line, so entries in the list
                // read "a EXTERNAL = TRUE, b".
                appendCreateTag(tagVO, sb, generateProperties, false);
                first = false;
            }
            sb.append(')');
        } else {
            appendCreateTag(singleValue, sb, generateProperties, true);
        }

        vqlSentences.add(sb.toString());
        // The CREATE sentence is already in vqlSentences, so any sentences generateChown adds come
        // after it. The tags are passed as the list, or as a one-element set for the single case.
        if (mergeOwner) {
            UtilConverter.generateChown(generateProperties, vqlSentences, containsAssignations, "TAG",
                containsAssignations ? multipleValues : Collections.singleton(singleValue));
        }
        return vqlSentences;
    }

    /**
     * Writes the name, then EXTERNAL only when the flag is exactly TRUE (a null flag is skipped),
     * and DESCRIPTION only when it is non-null and non-empty. In simple mode each option starts on
     * a new line indented four spaces.
     */
    private static void appendCreateTag(TagVO singleValue, StringBuilder sb, boolean generateProperties, boolean simpleMode) {
        sb.append(UtilConverter.getIdentifier(singleValue.getName(), generateProperties));
        final String tagDelimiter;
        if (simpleMode) {
            tagDelimiter = "\n    ";
        } else {
            tagDelimiter = " ";
        }
        if (Boolean.TRUE.equals(singleValue.getExternal())) {
            sb.append(tagDelimiter).append("EXTERNAL = TRUE");
        }
        if (singleValue.getElementDescription() != null && !singleValue.getElementDescription().isEmpty()) {
            sb.append(tagDelimiter).append("DESCRIPTION = ")
                .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(singleValue.getElementDescription(), generateProperties));
        }

        appendAssignations(singleValue, sb);
    }

    /**
     * Writes nothing unless the tag carries assignations and reports changes. Once it does, the
     * full "ADD_TO (VIEWS (...) COLUMNS (...)) REMOVE_FROM (VIEWS (...) COLUMNS (...))" skeleton
     * is always written, even when some groups are empty.
     */
    public static void appendAssignations(TagVO tagVO, StringBuilder sb) {
        if (tagVO instanceof TagWithAssignationsVO) {
            final TagWithAssignationsVO tagWithAssignationsVO = (TagWithAssignationsVO) tagVO;
            if (tagWithAssignationsVO.hasChanges()) {
                sb.append(" ADD_TO (");

                sb.append("VIEWS (");
                boolean first = true;
                // Each map value is one batch of views. first stays true until some batch actually
                // writes something, and a comma is placed only before a later non-empty batch.
                // Example: batches [], [a], [b, c] give "VIEWS (a, b, c)".
                for (List<ElementReferenceVO> views : tagWithAssignationsVO.getAssignToViews().values()) {
                    if (!first && views != null && !views.isEmpty()) {
                        sb.append(", ");
                    }
                    first = !appendViews(sb, views) && first;
                }
                sb.append(')');

                sb.append(" COLUMNS (");
                first = true;
                // Same separator rule as for views, applied to batches of columns.
                for (List<SubElementRefVO> columns : tagWithAssignationsVO.getAssignToColumns().values()) {
                    if (!first && columns != null && !columns.isEmpty()) {
                        sb.append(", ");
                    }
                    first = !appendColumns(sb, columns) && first;
                }
                sb.append(')');
                sb.append(')');

                sb.append(" REMOVE_FROM (");
                sb.append("VIEWS (");
                first = true;
                for (List<ElementReferenceVO> views : tagWithAssignationsVO.getRemoveFromViews().values()) {
                    if (!first && views != null && !views.isEmpty()) {
                        sb.append(", ");
                    }
                    first = !appendViews(sb, views) && first;
                }
                sb.append(')');

                sb.append(" COLUMNS (");
                first = true;
                for (List<SubElementRefVO> columns : tagWithAssignationsVO.getRemoveFromColumns().values()) {
                    if (!first && columns != null && !columns.isEmpty()) {
                        sb.append(", ");
                    }
                    first = !appendColumns(sb, columns) && first;
                }
                sb.append(')');
                sb.append(')');
            }
        }
    }

    /**
     * Writes each view as database.name, comma-separated, and returns true only if at least one
     * view was written. A null or empty collection writes nothing and returns false.
     */
    private static boolean appendViews(StringBuilder sb, Collection<ElementReferenceVO> views) {
        boolean apply = false;
        if (views != null && !views.isEmpty()) {
            boolean first = true;
            for (ElementReferenceVO viewVO : views) {
                apply = true;
                if (!first) {
                    sb.append(", ");
                }
                sb.append(UtilConverter.getIdentifier(viewVO.getDatabase())).append('.')
                    .append(UtilConverter.getIdentifier(viewVO.getName()));
                first = false;
            }
        }
        return apply;
    }

    private static boolean appendColumns(StringBuilder sb, Collection<SubElementRefVO> columns) {
        boolean apply = false;
        if (columns != null && !columns.isEmpty()) {
            boolean first = true;
            for (SubElementRefVO columnVO : columns) {
                apply = true;
                if (!first) {
                    sb.append(", ");
                }
                // Each column is written as three identifiers: the parent element's database, the
                // parent's name and the column name. The parent element must therefore be
                // non-null.
                sb.append(UtilConverter.getIdentifier(columnVO.getParentElement().getDatabase())).append('.')
                    .append(UtilConverter.getIdentifier(columnVO.getParentElement().getName())).append('.')
                    .append(UtilConverter.getIdentifier(columnVO.getName()));
                first = false;
            }
        }
        return apply;
    }

}
