/*
 * Describes a Salesforce wrapper on top of the common WrapperVO fields: the object name or SOQL
 * sentence with its parameters, the API type and chunk size, and column aliases. toString combines
 * these with the inherited fields into a multi-line summary. APIConfiguration is a separate
 * mutable holder that pairs an API type with a chunk size.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.util.Map;

public class SalesforceWrapperVO extends WrapperVO {

    protected static final long serialVersionUID = -5127415595531821282L;

    private String objectName;

    private String soqlSentence;

    private APIType apiType;

    private Integer chunkSize;

    private Map<String, String> aliases;

    private Map<String, String> soqlSentenceParams;

    /**
     * Constructor method
     */
    public SalesforceWrapperVO(){
        super();
    }

    /**
     * @return the objectName
     */
    public String getObjectName() {
        return this.objectName;
    }

    /**
     * @param objectName the objectName to set
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * @return the soqlSentence
     */
    public String getSoqlSentence() {
        return this.soqlSentence;
    }

    /**
     * @param soqlSentence the soqlSentence to set
     */
    public void setSoqlSentence(String soqlSentence) {
        this.soqlSentence = soqlSentence;
    }

    /**
     * @return the aliases
     */
    public Map<String, String> getAliases() {
        return this.aliases;
    }

    /**
     * @return the apiType
     */
    public APIType getApiType() {
        return this.apiType;
    }

    /**
     * @param apiType the apiType to set
     */
    public void setApiType(final APIType apiType) {
        this.apiType = apiType;
    }

    /**
     * @return the chunkSize
     */
    public Integer getChunkSize() {
        return this.chunkSize;
    }

    /**
     * @param chunkSize the chunkSize to set
     */
    public void setChunkSize(Integer chunkSize) {
        this.chunkSize = chunkSize;
    }

    /**
     * @param aliases the aliases to set
     */
    public SalesforceWrapperVO setAliases(Map<String, String> aliases) {
        // Unlike the other setters, this one returns this so that it can be chained.
        this.aliases = aliases;
        return this;
    }

    /**
     * @return the soqlSentenceParams
     */
    public Map<String, String> getSoqlSentenceParams() {
        return soqlSentenceParams;
    }

    /**
     * @param soqlSentenceParams the soqlSentenceParams to set
     */
    public void setSoqlSentenceParams(Map<String, String> soqlSentenceParams) {
        this.soqlSentenceParams = soqlSentenceParams;
    }

    @Override
    public String toString() {
        // Each optional part (object name, SOQL sentence, parameters, aliases) is emitted only
        // when it is non-null. Each one starts with the quote that closes the previous value, and
        // the Output Schema line closes the last one. For example, chunk size 2000 and object name
        // Account, with no sentence, parameters or aliases, give Chunk Size: '2000', a newline,
        // ObjectName='Account', a newline, then Output Schema '. A null API type or chunk size
        // prints as null.
        return  "Wrapper name: '" + super.getName() + "'\n" +
                "Type: '" + super.getType() + "'\n" +
                "Owner: '" + super.getOwner() + "'\n" +
                "DataSource Name: '" + super.getDataSourceName() + "'\n" +
                "API Type: '" + this.getApiType() + "'\n" +
                "Chunk Size: '" + this.getChunkSize() + 
                (objectName != null ? "'\nObjectName='" + objectName : "" ) + 
                (soqlSentence != null ? "'\nsoqlSentence='" + soqlSentence : "" ) +
                (soqlSentenceParams != null ? "'\nsoqlSentenceParams=" + soqlSentenceParams : "" ) +
                (aliases != null ? "'\nAliases: " + aliases : "" ) +
                "'\nOutput Schema '" + super.getMetadata() + "'" +
                "\nModified SourceConfiguration '" + super.getModifiedSourceConfigurationVO() + "'" +
                "\nSourceConfiguration '" + super.getSourceConfigurationVO();
    }

    /**
     * These are the values stored in apiType and in APIConfiguration.type; nothing in this file
     * attaches behavior to them.
     */
    public enum APIType {
        REST,
        BULK,
        DEFAULT
    }

    /**
     * Plain mutable pair of an API type and a chunk size, either of which may be null. It is not
     * linked to the apiType and chunkSize fields of the enclosing wrapper.
     */
    public static final class APIConfiguration {

        private APIType type;
        private Integer chunkSize;

        public APIConfiguration(final APIType type, final Integer chunkSize) {
            this.type = type;
            this.chunkSize = chunkSize;
        }

        public APIType getType() {
            return this.type;
        }

        public void setType(final APIType type) {
            this.type = type;
        }

        public Integer getChunkSize() {
            return this.chunkSize;
        }

        public void setChunkSize(final Integer chunkSize) {
            this.chunkSize = chunkSize;
        }
    }
}
