package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem;

/**
 * Authentication type of an object storage or Hadoop route, stored by its numeric value.
 */
public enum AuthenticationTypeVO {

    UNKNOWN(0),
    HADOOP_PROPERTIES_KERBEROS_USER_PASSWORD(1),
    HADOOP_PROPERTIES_KERBEROS_KEYTAB(2);

    private final int value;

    AuthenticationTypeVO(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the type with that value, UNKNOWN for any other value
     */
    public static AuthenticationTypeVO valueOf(final int value) {
        for (final AuthenticationTypeVO type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
