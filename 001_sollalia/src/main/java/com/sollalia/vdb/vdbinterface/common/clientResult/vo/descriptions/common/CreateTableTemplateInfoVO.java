package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

/**
 *
 * This value object is used in the result of create table template commands.
 *
 */
public class CreateTableTemplateInfoVO extends JDBCDatabaseInfoVO {

    protected static final long serialVersionUID = 7905463192805621261L;

    private String templateName;

    private String sqlCreateTableCommand;



    /**
     * Constructor.
     * @param databaseName the name of the database.
     * @param schemaName the name of the schema.
     * @param templateName the name of the table creation template.
     * @param sqlCreateTableCommand table creation command.
     */
    public CreateTableTemplateInfoVO(String databaseName, String schemaName,
            String templateName, String sqlCreateTableCommand) {
        super(databaseName, schemaName);
        this.templateName = templateName;
        this.sqlCreateTableCommand = sqlCreateTableCommand;
    }

    /**
     * @return the templateName
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * @param templateName the templateName to set
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * @return the sqlCreateTableCommand
     */
    public String getSqlCreateTableCommand() {
        return sqlCreateTableCommand;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // A null name, or "UNNAMED_TEMPLATE" in any letter case, counts as having no template
        // name, so the template line is left out.
        boolean anonimousTemplate =
            templateName == null ||
            "UNNAMED_TEMPLATE".equalsIgnoreCase(templateName);

        // With template name T the output is the database info, a blank line, "Table creation
        // template: T", then the command line. Without a name, only the blank line comes before
        // the command line.
        return
            super.toString() +
            "\n" + (anonimousTemplate ? "" : "\nTable creation template: " + templateName) +
            "\nCreate table command: " + sqlCreateTableCommand;
    }

}
