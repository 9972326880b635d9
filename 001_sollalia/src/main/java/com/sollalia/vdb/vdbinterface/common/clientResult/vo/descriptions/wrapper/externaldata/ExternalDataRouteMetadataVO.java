/*
 * Immutable serializable description of one entry found under an external data route: its name,
 * content kind, Parquet flag and last modification date. The kind is stored as its integer code
 * and rebuilt as an enum on each read.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.externaldata;

import java.io.Serializable;
import java.util.Date;

public class ExternalDataRouteMetadataVO implements Serializable {
    private static final long serialVersionUID = 8640090132139392435L;

    private final String name;
    /**
     * Enum code of the content kind. getContentType maps it back through ContentType.valueOf(int),
     * so a code with no matching constant reads as UNKNOWN.
     */
    private final int type;
    private final boolean isParquetFile;
    private final Date lastModificationDate;

    public ExternalDataRouteMetadataVO(final String name, final ExternalDataRouteVO.ContentType type, final boolean isParquetFile, final Date lastModificationDate) {
        super();
        this.name = name;
        this.type = type.getCode();
        this.isParquetFile = isParquetFile;
        this.lastModificationDate = lastModificationDate;
    }

    public String getName() {
        return name;
    }

    public ExternalDataRouteVO.ContentType getContentType() {
        return ExternalDataRouteVO.ContentType.valueOf(this.type);
    }

    public boolean isParquetFile() {
        return isParquetFile;
    }

    public Date getLastModificationDate() {
        return lastModificationDate;
    }
}
