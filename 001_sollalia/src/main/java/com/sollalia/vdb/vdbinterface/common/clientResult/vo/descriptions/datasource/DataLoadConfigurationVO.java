/*
 * Holds named create-table templates in insertion order together with a set of default template
 * names, and renders both as an indented, quoted text block. The getters return the stored objects
 * themselves, so changes made through them change this configuration.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Class holding all the information needed to data load configuration
 *
 */
public class DataLoadConfigurationVO implements Serializable {

    private static final long serialVersionUID = -3769273819898718300L;

    /**
     * A LinkedHashMap keeps insertion order, which is the order toString prints the templates in;
     * each entry prints its own template name, not its map key.
     */
    protected LinkedHashMap<String, CreateTableTemplateVO> createTableTemplates;

    protected DefaultCreateTableTemplatesVO defaultCreateTableTemplates;

    public void setCreateTableTemplates(LinkedHashMap<String, CreateTableTemplateVO> createTableTemplates) {
        this.createTableTemplates = createTableTemplates;
    }

    public void setDefaultCreateTableTemplates(DefaultCreateTableTemplatesVO defaultCreateTableTemplates) {
        this.defaultCreateTableTemplates = defaultCreateTableTemplates;
    }

    public LinkedHashMap<String, CreateTableTemplateVO> getCreateTableTemplates() {
        return this.createTableTemplates;
    }

    public DefaultCreateTableTemplatesVO getDefaultCreateTableTemplates() {
        return this.defaultCreateTableTemplates;
    }


    @Override
    public String toString() {
        // With neither part set the result is the empty string rather than an empty block.
        if ( this.createTableTemplates == null && this.defaultCreateTableTemplates == null ) {
            return StringUtils.EMPTY;
        }

        StringBuilder out = new StringBuilder ( "Data load configuration: '[\n" );

        // The indent gains a tab on entering a nested block and StringUtils.chop removes it on
        // leaving.
        String tab = "\t";
        if ( this.createTableTemplates != null ) {
            out.append( tab );
            out.append( "Create table templates: '{ " );
            boolean isFirstTemplate = true;
            if ( !this.createTableTemplates.isEmpty() ) {
                for ( CreateTableTemplateVO createTableTemplateVO : this.createTableTemplates.values() ) {
                    // The first entry stays on the line of the opening brace without indent, and
                    // later entries start on new lines two tabs deep; templates A and B give
                    // "\tCreate table templates: '{ 'A' = '...',\n\t\t'B' = '...' }'\n".
                    if ( isFirstTemplate ) {
                        isFirstTemplate = false;
                        tab = tab + "\t";
                    } else {
                        out.append( tab );
                    }
                    out.append( '\'' ).append( createTableTemplateVO.getTemplateName() )
                       .append( "' = '" ).append( createTableTemplateVO.getCreateTableTemplate() )
                       .append( "',\n" );
                }
                // remove last ",\n"
                out.setLength( out.length() - 2 );

                // The closing brace lands on the last entry's line, after which the indent falls
                // back to one tab.
                out.append( " }'\n" );
                tab = StringUtils.chop( tab );
            } else {
                // An empty map prints "'{ }'" on one line and leaves the indent at one tab.
                out.append( "}'\n" );
            }
        }

        // Starts one tab deep whether or not the template block came first, since that block
        // restores the indent.
        if ( this.defaultCreateTableTemplates != null ) {
            out.append( tab );
            out.append( "Default table creation templates: '{\n" );
            tab = tab + "\t";

            out.append( tab );
            out.append( "Data movement: '" );
            // Each default name passes through JDBCObject2VQL.getTemplateIdentifier before it is
            // printed.
            out.append( JDBCObject2VQL.getTemplateIdentifier(this.defaultCreateTableTemplates.getDefaultDataMovementTemplateName()) );
            out.append( "',\n" );

            out.append( tab );
            out.append( "Cache: '" );
            out.append( JDBCObject2VQL.getTemplateIdentifier(this.defaultCreateTableTemplates.getDefaultCacheTemplateName()) );
            out.append( "',\n" );

            out.append( tab );
            out.append( "Cache management: '" );
            out.append( JDBCObject2VQL.getTemplateIdentifier(this.defaultCreateTableTemplates.getDefaultCacheManagementTemplateName()) );
            out.append( "',\n" );

            out.append( tab );
            out.append( "Remote table: '" );
            out.append( JDBCObject2VQL.getTemplateIdentifier(this.defaultCreateTableTemplates.getDefaultRemoteTableTemplateName()) );
            out.append( "',\n" );

            out.append( tab );
            out.append( "Summary: '" );
            out.append( JDBCObject2VQL.getTemplateIdentifier(this.defaultCreateTableTemplates.getDefaultSummaryTemplateName()));
            // The last entry has no trailing comma, and the closing brace follows on the same
            // line.
            out.append('\'');

            out.append( " }'" );
            tab = StringUtils.chop( tab );

        }

        // The defaults block ends without a newline, so the bracket follows its brace directly;
        // after only a template block it starts a new line.
        out.append( " ]'" );
        return out.toString();
    }


}
