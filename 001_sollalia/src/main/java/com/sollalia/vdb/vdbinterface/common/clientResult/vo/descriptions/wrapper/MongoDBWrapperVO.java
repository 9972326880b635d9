/*
 * Describes a wrapper that reads a MongoDB collection. On top of the common WrapperVO fields it
 * holds a database, a collection, an optional pipeline string, a document limit and a warning
 * message. Its toString builds a multi-line summary that mixes these with the inherited name, data
 * source, metadata, owner and source configuration. Optional parts are printed only when set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

public class MongoDBWrapperVO extends WrapperVO {


    /**
     * Modify version if fields have modified
     */
    private static final long serialVersionUID = 4555277598803835924L;

    private String mongoDBDatabase = null;

    private String collection = null;

    private String pipeline = null;

    /**
     * -1 is the unset value. toString prints the limit only when it is above -1, so a limit of 0
     * is still shown.
     */
    private int limitDocuments = -1;

    private String warningMessage = null;

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // Name, data source, database and collection are always printed, each quoted on its own
        // line. A null value appears as 'null'.
        sb.append("MongoDB wrapper: '").append(this.getName()).append("'\n")
                .append("DataSource Name: '").append(this.getDataSourceName()).append("'\n")
                .append("Database: '").append(this.mongoDBDatabase).append("'\n")
                .append("Collection: '").append(this.collection).append("'\n");
        if (this.pipeline != null) {
            sb.append("Pipeline: '").append(this.pipeline).append("'\n");
        }
        if(this.limitDocuments > -1) {
            sb.append("Limit documents: ").append(this.limitDocuments).append('\n');
        }
        if (this.getMetadata() != null) {
            sb.append("OutputSchema: ").append(this.getMetadata().toString()).append('\n');
        }
        // Owner and source configuration are printed unconditionally. The warning comes last and
        // only when it is set.
        sb.append("Owner: ").append(this.getOwner()).append('\n');

        sb.append("SourceConfiguration: ").append(this.getSourceConfigurationVO());

        if(this.warningMessage != null) {
            sb.append("WarningMessage: ").append(this.warningMessage).append('\n');
        }

        return sb.toString();


    }

    public String getMongoDBDatabase() {
        return mongoDBDatabase;
    }

    public void setMongoDBDatabase(String mongoDBDatabase) {
        this.mongoDBDatabase = mongoDBDatabase;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getPipeline() {
        return this.pipeline;
    }

    public void setPipeline(String pipeline) {
        this.pipeline = pipeline;
    }

    public int getLimitDocuments() {
        return this.limitDocuments;
    }

    public void setLimitDocuments(int limitDocuments) {
        this.limitDocuments = limitDocuments;
    }

    public String getWarningMessage() {
        return this.warningMessage;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

}
