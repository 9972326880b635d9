package com.sollalia.vdb.catalog.sc.vo;

import java.io.Serializable;

/**
 * The source configuration of a data source, whose properties are the
 * SourceConfigurationBeanProperty classes of this package. The VQL converters receive it as the
 * configuration a data source already has.
 */
public class SourceConfigurationBean implements Serializable {

    private static final long serialVersionUID = 5386431766802153052L;
}
