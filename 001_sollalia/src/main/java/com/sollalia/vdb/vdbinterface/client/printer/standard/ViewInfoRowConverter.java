package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementInformationVO;

/**
 * A row converter that needs to know the element a query reads from. {@link StandardPrinter} hands
 * it the element information the server sends, and itself, so the converter can see its state.
 */
public interface ViewInfoRowConverter extends RowConverter {

    void setQueriedElementInfo(ElementInformationVO elementInfo);

    void setPrinter(StandardPrinter printer);
}
