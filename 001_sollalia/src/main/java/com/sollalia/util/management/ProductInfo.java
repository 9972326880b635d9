package com.sollalia.util.management;

import java.util.Objects;

/**
 * Name and version of a product, as published by {@link ServerManagementInfo}. Two instances are
 * equal when all their fields are.
 */
public class ProductInfo {

    private final String productName;
    private final int majorVersion;
    private final int minorVersion;
    private final int revision;
    private final int build;

    public ProductInfo(String productName, int majorVersion, int minorVersion, int revision, int build) {
        this.productName = productName;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.revision = revision;
        this.build = build;
    }

    public String getProductName() {
        return this.productName;
    }

    public int getMajorVersion() {
        return this.majorVersion;
    }

    public int getMinorVersion() {
        return this.minorVersion;
    }

    public int getRevision() {
        return this.revision;
    }

    public int getBuild() {
        return this.build;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProductInfo)) {
            return false;
        }
        final ProductInfo other = (ProductInfo) obj;
        return Objects.equals(this.productName, other.productName) && this.majorVersion == other.majorVersion
                && this.minorVersion == other.minorVersion && this.revision == other.revision
                && this.build == other.build;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.productName, this.majorVersion, this.minorVersion, this.revision, this.build);
    }
}
