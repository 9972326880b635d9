/*
 * Publishes a vendor name, a license status and a table of product versions through the
 * ServerManagementInfoMBean getters. Product rows arrive as ProductInfo objects in the constructor
 * or as string arrays through setProductInfo. Both paths go through setProductInfoInternal, which
 * builds a TabularData keyed by product name and then swaps it into a volatile field. The license
 * status is a plain string that moves between the valid text and an "Invalid: " message.
 */
package com.sollalia.util.management;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

public class ServerManagementInfo implements ServerManagementInfoMBean {

    private final static SollaliaLog logger = SollaliaLogger
            .getSollaliaLogger(ServerManagementInfo.class.getName());

    private static final String STATUS_VALID = "Valid";
    private static final String STATUS_INVALID = "Invalid";

    /**
     * These five names are the item keys of each table row, and ProductInfoChecker reads rows back
     * by the same constants, so renaming one changes both sides.
     */
    public final static String PRODUCT_NAME = "ProductName";
    public final static String MAJOR_VERSION = "MajorVersion";
    public final static String MINOR_VERSION = "MinorVersion";
    public final static String REVISION = "Revision";
    public final static String BUILD = "Build";

    private volatile TabularData productInfo = null;
    private String vendorName = "Example Vendor Ltd.";
    private String licenseStatus = STATUS_VALID;

    public ServerManagementInfo(Collection<ProductInfo> productInfoReports) {

        setProductInfoInternal(productInfoReports);
    }

    @Override
    public String getVendorName() {

        return vendorName;
    }

    @Override
    public TabularData getProductInfo() {

        return productInfo;
    }

    @Override
    public String getLicenseStatus() {

        return licenseStatus;
    }

    public void setLicenseErrorMessage(String errorMessage) {

        // For example, setLicenseErrorMessage("expired") makes getLicenseStatus return "Invalid:
        // expired" until resetLicenseErrorMessage restores "Valid".
        this.licenseStatus = STATUS_INVALID + ": " + errorMessage;
    }

    public void resetLicenseErrorMessage() {

        this.licenseStatus = STATUS_VALID;

    }

    public void setProductInfo(Collection<String[]> rows) {

        final Collection<ProductInfo> productInfoReports = new LinkedList<ProductInfo>();

        // Each row needs at least five entries, ordered as name, major, minor, revision and build;
        // for example {"Core","2","1","0","57"} becomes ProductInfo("Core",2,1,0,57). A shorter
        // row throws ArrayIndexOutOfBoundsException and a non-numeric field throws
        // NumberFormatException before the current table is touched.
        for (final String[] row : rows) {

            productInfoReports.add(new ProductInfo(
                    row[0], // name
                    Integer.parseInt(row[1]), // major
                    Integer.parseInt(row[2]), // minor
                    Integer.parseInt(row[3]), // revision
                    Integer.parseInt(row[4]))); // build
        }

        setProductInfoInternal(productInfoReports);
    }

    /**
     * Builds a new table on each call. The field is replaced only after all rows are added, so
     * readers see either the previous table or the complete new one.
     */
    private void setProductInfoInternal(
            Collection<ProductInfo> productInfoReports) {

        // The item types follow itemNames position by position: the name is a String and the four
        // version numbers are Integers, which match the boxed int values put in each row map.
        OpenType<?>[] indexTypes = new OpenType[] { SimpleType.STRING,
                SimpleType.INTEGER, SimpleType.INTEGER, SimpleType.INTEGER,
                SimpleType.INTEGER };

        CompositeType productInfoType;
        try {
            String[] itemNames = { PRODUCT_NAME, MAJOR_VERSION,
                    MINOR_VERSION, REVISION, BUILD };
            // Each item is described by its own name.
            String[] itemDescriptions = itemNames;
            productInfoType = new CompositeType("ProductInfo",
                    "Product Information", itemNames, itemDescriptions,
                    indexTypes);
            // Rows are indexed by product name alone, so two reports with the same name make
            // table.put throw KeyAlreadyExistsException. That exception is not an
            // OpenDataException, so it escapes this method and leaves the field unchanged.
            String[] indexNames = { PRODUCT_NAME };
            TabularType tabularType = new TabularType("TabularType",
                    "TabularTypeDescription", productInfoType, indexNames);
            final TabularDataSupport table = new TabularDataSupport(tabularType);

            for (ProductInfo productInfoReport : productInfoReports) {

                final Map<String, Serializable> map = new LinkedHashMap<String, Serializable>();
                map.put(PRODUCT_NAME, productInfoReport.getProductName());
                map.put(MAJOR_VERSION, productInfoReport.getMajorVersion());
                map.put(MINOR_VERSION, productInfoReport.getMinorVersion());
                map.put(REVISION, productInfoReport.getRevision());
                map.put(BUILD, productInfoReport.getBuild());
                CompositeDataSupport compositeDataSupport = new CompositeDataSupport(
                        productInfoType, map);
                table.put(compositeDataSupport);
            }
            productInfo = table;
        } catch (OpenDataException ex) {
            // Only logged, so the constructor never fails on this; the previous table is kept, or
            // null.
            logger.error(ex);
        }

    }

}
