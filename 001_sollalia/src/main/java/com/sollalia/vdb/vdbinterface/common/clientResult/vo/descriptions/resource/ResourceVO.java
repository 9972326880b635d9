/*
 * Mutable description of one resource: its type string, version, checksum, raw bytes or encoded
 * content, description, local file, size, modification time and several flags. resourceType,
 * contentExtract, encryptedOnlyLogging and changeContents are transient, so Java serialization
 * does not carry them. After deserialization they hold default values: changeContents becomes
 * false, and resourceType is rebuilt from the type string on the next getResourceType call.
 * copyProperties copies state onto another ResourceVO. The nested ResourceTypeVO enum turns type
 * strings into fixed constants and says which types need a version.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class ResourceVO extends VDBObject {

    public static final String KRB_KEY_TAB = "KRB_KEY_TAB";
    public static final String KRB_CONFIG = "KRB_CONFIG";

    public static final String EPV_CB_CLIENT_CERT_KEY = "EPV_CYBERARK_CLIENT_CERT_KEY";
    public static final String EPV_CB_CA_CERT_KEY = "EPV_CYBERARK_CA_CERT_KEY";
    public static final String EPV_HA_CA_CERT_KEY = "EPV_HASHICORP_CA_CERT_KEY";
    public static final String EPV_HA_CLIENT_CERT_KEY = "EPV_HASHICORP_CLIENT_CERT_KEY";
    public static final String EPV_HA_CLIENT_CERT = "EPV_HASHICORP_CLIENT_CERT";
    public static final String EPV_HA_CLIENT_INT_CERT = "EPV_HASHICORP_CLIENT_INT_CERT";
    public static final String EPV_AZURE_KV_CLIENT_CERTIFICATE = "EPV_AZURE_KV_CLIENT_CERTIFICATE";

    protected static final long serialVersionUID = -7433914387173398297L;

    protected String type;

    protected String version;

    protected String md5;

    protected byte[] content;

    protected String encContent;

    protected String description;

    protected String localFile;

    protected Long size;

    protected boolean fromDatabase;

    protected long lastModificationEpoch;

    // Lazily derived from type when not set
    protected transient ResourceTypeVO resourceType;

    protected transient String contentExtract;

    protected transient boolean encryptedOnlyLogging;

    /**
     * Starts as true for new objects and is copied by copyProperties.
     */
    protected transient boolean changeContents = true;

    public void setResourceType(ResourceTypeVO resourceType) {
        this.resourceType = resourceType;
    }

    public String getType() {
        return type;
    }

    /**
     * Computed from the type string on the first call and then cached. Passing null to
     * setResourceType makes the next call compute it again.
     */
    public ResourceTypeVO getResourceType() {
        if (this.resourceType == null) {
            this.resourceType = ResourceTypeVO.toResourceTypeVO(this.type);
        }

        return this.resourceType;
    }

    /**
     * Setting the type does not clear a resourceType that is already cached, so getResourceType
     * keeps its earlier value until setResourceType is called.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getEncContent() {
        return encContent;
    }

    public void setEncContent(String encContent) {
        this.encContent = encContent;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public String getContentExtract() {
        return contentExtract;
    }

    public void setContentExtract(String contentExtract) {
        this.contentExtract = contentExtract;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEncryptedOnlyLogging() {
        return encryptedOnlyLogging;
    }

    public void setEncryptedOnlyLogging(boolean encryptedOnlyLogging) {
        this.encryptedOnlyLogging = encryptedOnlyLogging;
    }

    public boolean isFromDatabase() {
        return fromDatabase;
    }

    public void setFromDatabase(boolean fromDatabase) {
        this.fromDatabase = fromDatabase;
    }

    public Long getSize() {
        return size;
    }

    /**
     * A null size gives 0; otherwise size is divided by 1024 as a double, so 1536 gives 1.5.
     */
    public double getSizeInKB() {
        if (size == null) {
            return 0;
        }
        return (double) size / (double) 1024;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public long getLastModificationEpoch() {
        return lastModificationEpoch;
    }

    public void setLastModificationEpoch(long lastModificationEpoch) {
        this.lastModificationEpoch = lastModificationEpoch;
    }

    public boolean isChangeContents() {
        return changeContents;
    }

    public void setChangeContents(boolean changeContents) {
        this.changeContents = changeContents;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public void copyProperties(VDBObject dest) {
        super.copyProperties(dest);

        ((ResourceVO)dest).type = this.type;
        ((ResourceVO)dest).version = this.version;
        ((ResourceVO)dest).content = this.content;
        ((ResourceVO)dest).description = this.description;
        ((ResourceVO)dest).size = this.size;
        ((ResourceVO)dest).localFile = this.localFile;
        ((ResourceVO)dest).lastModificationEpoch = this.lastModificationEpoch;
        ((ResourceVO)dest).resourceType = this.resourceType;
        ((ResourceVO)dest).contentExtract = this.contentExtract;
        ((ResourceVO)dest).changeContents = this.changeContents;
        ((ResourceVO)dest).md5 = this.md5;
    }

    @Override
    public String toString() {
        // Only name, type, version and size are printed; the content, encoded content and checksum
        // never appear.
        final StringBuilder sb = new StringBuilder("ResourceVO{");
        sb.append("name='").append(this.getName()).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append(", size=").append(size);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each constant's toString gives the lower-case string that toResourceTypeVO accepts, so
     * toResourceTypeVO(t.toString()) returns t for every constant. UNKNOWN gets back to itself
     * through the default branch.
     */
    public enum ResourceTypeVO {
        LIBRARY {
            public String toString() {
                return "library";
            }
        }, ESSBASE {
            public String toString() {
                return "essbase";
            }
        }, GENERIC {
            public String toString() {
                return "generic";
            }
        }, JAR {
            public String toString() {
                return "jar";
            }
        }, JDBC {
            public String toString() {
                return "jdbc";
            }
        }, JDBC_INTERNAL {
            public String toString() {
                return "jdbc_internal";
            }
        }, JDBC_OTHER {
            public String toString() {
                return "jdbc_other";
            }
        }, KERBEROS {
            public String toString() {
                return "kerberos";
            }
        }, SAPJCO {
            public String toString() {
                return "sapjco";
            }
        }, CATALOG_DATABASE {
            public String toString() {
                return "catalog_database";
            }
        },
        VAULT {
            public String toString() {
                return "vault";
            }
        },
        UNKNOWN {
            public String toString() {
                return "unknown";
            }
        };


        /**
         * Matching ignores case via toLowerCase. A null, or any name not listed, including
         * "unknown", gives UNKNOWN, never null.
         */
        public static ResourceTypeVO toResourceTypeVO(String type) {
            if (type == null) {
                return UNKNOWN;
            }

            // Because of the lowering, "JDBC", "Jdbc" and "jdbc" all select JDBC.
            switch (type.toLowerCase()) {
                case "library":
                    return ResourceTypeVO.LIBRARY;
                case "essbase":
                    return ResourceTypeVO.ESSBASE;
                case "generic":
                    return ResourceTypeVO.GENERIC;
                case "jar":
                    return ResourceTypeVO.JAR;
                case "jdbc":
                    return ResourceTypeVO.JDBC;
                case "jdbc_other":
                    return ResourceTypeVO.JDBC_OTHER;
                case "kerberos":
                    return ResourceTypeVO.KERBEROS;
                case "sapjco":
                    return ResourceTypeVO.SAPJCO;
                case "catalog_database":
                    return ResourceTypeVO.CATALOG_DATABASE;
                case "jdbc_internal":
                    return ResourceTypeVO.JDBC_INTERNAL;
                case "vault":
                    return ResourceTypeVO.VAULT;
                default:
                    return ResourceTypeVO.UNKNOWN;
            }
        }

        /**
         * True for exactly six types: ESSBASE, JDBC, JDBC_INTERNAL, CATALOG_DATABASE, JDBC_OTHER
         * and VAULT. A null type, and every other type including UNKNOWN, gives false.
         */
        public static boolean requiresVersion(ResourceTypeVO typeVO) {
            if(typeVO == null)
                return false;

            switch (typeVO) {
                case ESSBASE:
                case JDBC:
                case JDBC_INTERNAL:
                case CATALOG_DATABASE:
                case JDBC_OTHER:
                case VAULT:
                    return true;
                default:
                    return false;
            }
        }
    }

}
