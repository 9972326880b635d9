package com.sollalia.vdb.catalog.wrapper.jdbc.metadata;

/**
 * A simple column of a JDBC stored procedure, with the marks flattening leaves: whether it comes
 * from a flattened array parameter (whose mapping is fromFlatten) or result set (resultSetIndex),
 * and whether it is hidden from the view.
 */
public class JDBCMetaSimpleProcedureColumnRaw extends JDBCMetaRawValue {

    private boolean fromFlattenMark;

    private String fromFlatten;

    private Integer resultSetIndex;

    private boolean notInView;

    public boolean isFromFlatten() {
        return this.fromFlattenMark;
    }

    public String getFromFlatten() {
        return this.fromFlatten;
    }

    public Integer getResultSetIndex() {
        return this.resultSetIndex;
    }

    public boolean isNotInView() {
        return this.notInView;
    }
}
