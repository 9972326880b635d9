package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * This value object class contains the information returned after executing and update query.
 *
 */
public class AffectedRowsVO extends VDBObject {

    protected static final long serialVersionUID = -7657212793836947632L;

    public static final int INSERT_QUERY = 0;
    public static final int UPDATE_QUERY = 1;
    public static final int DELETE_QUERY = 2;

    /**
     * One of INSERT_QUERY, UPDATE_QUERY or DELETE_QUERY. Only toString reads it.
     */
    private int type = INSERT_QUERY;

    private long affectedRows = 0;

    /**
     * Null when built with the two-argument constructor.
     */
    private int[] batchResult;

    private GeneratedKeysVO generatedKeysVO;


    /**
     * Constructor.
     * @param type type of the update query.
     * @param affectedRows numer of the affected rows after the update query.
     * @param generatedKeysVO generated keys.
     */
    public AffectedRowsVO(int type, long affectedRows, int[] batchResult, GeneratedKeysVO generatedKeysVO) {
        // Runs the three-argument constructor first, then adds the generated keys.
        this(type, affectedRows, batchResult);
        this.generatedKeysVO = generatedKeysVO;
    }

    /**
     * Constructor.
     * @param type type of the update query.
     * @param affectedRows numer of the affected rows after the update query.
     */
    public AffectedRowsVO(int type, long affectedRows, int[] batchResult) {
        this.type = type;
        this.affectedRows = affectedRows;
        this.batchResult = batchResult;
    }

    /**
     * Constructor.
     * @param type type of the update query.
     * @param affectedRows numer of the affected rows after the update query.
     */
    public AffectedRowsVO(int type, long affectedRows) {
        this(type, affectedRows, null);
    }

    /**
     * @return affected rows after the update query.
     */
    public long getAffectedRows() {
        return affectedRows;
    }

    /**
     * @return the batch results.
     */
    public int[] getBatchResult() {
        return batchResult;
    }

    /**
     * @return the generated keys.
     */
    public GeneratedKeysVO getGeneratedKeysVO() {
        return generatedKeysVO;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // A negative count means the number is not known, so -1 prints "Unknown number of rows
        // affected."
        sb.append( (this.affectedRows >= 0 ? this.affectedRows : "Unknown number of") +
                " rows affected." + "\n");

        String fieldSep = "\n";

        // Generated keys are printed only for inserts and updates, and only when present and
        // non-empty. Deletes and any other type print just the count line.
        switch (type) {
            case INSERT_QUERY:
                    if (this.generatedKeysVO != null && !this.generatedKeysVO.isEmpty()) {
                        sb.append(fieldSep + "Generated keys:" + fieldSep);
                        sb.append(this.generatedKeysVO.toString());
                    }
                break;
            case UPDATE_QUERY:
                    if (this.generatedKeysVO != null && !this.generatedKeysVO.isEmpty()) {
                        sb.append(fieldSep + "Generated keys:" + "\n ");
                        sb.append(this.generatedKeysVO.toString());
                    }
                break;
        }


        return sb.toString();
    }

}
