package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.olap.OLAPWrapperMetaArrayRawVO;

/**
 * Array of the output schema of an SAP BW (XMLA) wrapper.
 */
public class SAPBWWrapperMetaArrayRawVO extends OLAPWrapperMetaArrayRawVO {

    private static final long serialVersionUID = 1L;
}
