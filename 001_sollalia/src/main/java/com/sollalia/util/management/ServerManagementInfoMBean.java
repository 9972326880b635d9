package com.sollalia.util.management;

import javax.management.openmbean.TabularData;

/**
 * Management interface of {@link ServerManagementInfo}.
 */
public interface ServerManagementInfoMBean {

    String getVendorName();

    TabularData getProductInfo();

    String getLicenseStatus();
}
