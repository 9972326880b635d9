package com.sollalia.util.infrastructureprovider;

/**
 * A region of an infrastructure provider: its code and, if known, its URI. Regions are ordered
 * by code.
 */
public class InfrastructureRegion implements Comparable<InfrastructureRegion> {

    private final String code;

    private final String uri;

    public InfrastructureRegion(String code, String uri) {
        this.code = code;
        this.uri = uri;
    }

    @Override
    public int compareTo(InfrastructureRegion other) {
        return this.code.compareTo(other.code);
    }

}
