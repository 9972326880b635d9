package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.util.List;

/**
 * Report the details of the fields in a recordset
 */
public class MetadataResult extends PartialResult {
    protected static final long serialVersionUID = 3978141045647487545L;
    /**
     * Null unless set, so getFields may return null.
     */
    private List<MetadataField> _fields = null;


    /**
     * Builds a MetadataResult with no Fields
     */
    public MetadataResult() {
        super();
    }


    /**
     * Builds a MetadataResult to wrap a decorated partial result
     *
     * @param decorated
     *            food for the decorator pattern
     */
    public MetadataResult(PartialResult decorated) {
        super();
        _decorated = decorated;
    }


    /**
     * Builds a MetadataResult to wrap the given fields list
     *
     * @param fields the metadata fields to be returned
     */
    public MetadataResult(List<MetadataField> fields) {
        super();
        // The list is kept by reference, not copied.
        _fields = fields;
    }


    /**
     * @return the list of _fields
     */
    public List<MetadataField> getFields() {
        return _fields;
    }


    /**
     * @param fields sets the list of _fields
     */
    public void setFields(List<MetadataField> fields) {
        _fields = fields;
    }


    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        // Double dispatch: the visitor picks its MetadataResult overload.
        visitor.format(this);
    }
}
