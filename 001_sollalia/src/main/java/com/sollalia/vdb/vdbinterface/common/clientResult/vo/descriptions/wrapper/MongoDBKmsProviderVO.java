/*
 * Describes one KMS provider entry for MongoDB client-side encryption: its type, the key, and
 * whether the key is encrypted. toString prints the type's display name. For the LOCAL type it
 * writes asterisks in place of the key, so the key text never reaches the output.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class MongoDBKmsProviderVO extends VDBObject {

    private static final long serialVersionUID = -364803112154274262L;
    private KmsProviderTypeVO kmsType = null;
    private String key = null;
    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null here.
     */
    private transient Boolean isKeyEncrypted = null;

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        String TAB = "            ";

        sb.append("- ").append(this.kmsType.toString()).append('\n');
        // Only LOCAL has a case. For it the output is "- Local Key Provider", a newline, an
        // indented "Key: " and eight asterisks.
        switch (this.kmsType) {

            case LOCAL:
                sb.append(TAB)
                  .append("Key: ")
                  .append("********");
        }

        return sb.toString();

    }

    public enum KmsProviderTypeVO {

        LOCAL(1);

        private final int value;

        KmsProviderTypeVO(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Looks up by numeric code instead of by constant name: valueOf(1) returns LOCAL, and any
         * other number throws a checked Exception.
         */
        public static KmsProviderTypeVO valueOf(int value) throws Exception {
            for (KmsProviderTypeVO o : KmsProviderTypeVO.values()) {
                if (o.value == value) {
                    return o;
                }
            }

            throw new Exception("Value '" + value + "' is not a valid KMS Provider");
        }

        public String toString() {
            switch (this) {
                case LOCAL:
                    return "Local Key Provider";
                default:
                    return super.toString();
            }
        }

    }

    public KmsProviderTypeVO getKmsType() {
        return kmsType;
    }

    public void setKmsType(KmsProviderTypeVO kmsType) {
        this.kmsType = kmsType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Boolean isKeyEncrypted() {
        return isKeyEncrypted;
    }

    public void setKeyEncrypted(Boolean keyEncrypted) {
        isKeyEncrypted = keyEncrypted;
    }
}
