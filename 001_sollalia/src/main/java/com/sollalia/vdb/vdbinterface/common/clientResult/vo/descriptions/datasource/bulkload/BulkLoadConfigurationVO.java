/*
 * Collects the settings a bulk load task may need across several targets: a work directory, AWS
 * credentials and S3 locations, an SSH endpoint, Hadoop and HDFS settings with a Knox
 * configuration, paths to database loader executables, a Parquet row-group size, GCP bulk-load
 * settings and a table format. Nearly all members are plain get/set pairs that store what they are
 * given, without validation or copying, so maps and nested VOs stay shared with the caller. The
 * table format is the exception: the name string is what is stored and serialized, and the
 * TableFormatVO enum is derived from it, cached in a transient field and rebuilt on demand.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.bulkload;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.GCPBulkLoadVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.hdfs.KnoxConfigurationVO;

import java.io.Serializable;
import java.util.Map;

/**
 * Contains the properties for the configuration of a bulk load task
 *
 */
public class BulkLoadConfigurationVO implements Serializable {

    private static final long serialVersionUID = 8475497500444400081L;

    private String workDir;
    private VaultConfigurationVO awsVaultConfiguration;
    private String awsAccessKeyId;
    private String awsSecretAccessKey;
    /**
     * Boxed and defaulting to FALSE, but the setter accepts null, so isAwsSecretAccessKeyEncrypted
     * can return null and must be checked before unboxing.
     */
    private Boolean awsSecretAccessKeyEncrypted = Boolean.FALSE;
    private String awsIamRoleArn;
    private String s3BucketName;
    private String sshEndpoint;
    private String sshWorkDir;
    private String sshUsername;
    private String sshPublicKey;
    private String hadoopExecutableLocation;
    private String hdfsUri;
    private String serverTimeZone;
    /**
     * Transient, so it is null after deserialization; getTableFormat rebuilds it from
     * tableFormatName, which is serialized.
     */
    private transient TableFormatVO tableFormat;
    private String tableFormatName;
    /**
     * s3Location and normalizedS3Location are set independently. Nothing in this class derives one
     * from the other, so whoever fills them must keep them consistent.
     */
    private String s3Location;
    private String normalizedS3Location;
    private String sqlldrExecutableLocation;
    private String bcpExecutableLocation;
    private String db2ExecutablesLocation;
    private String db2DatabaseName;
    private String postgreSQLExecutablesLocation;
    private String yellowbrickExecutableLocation;
    /**
     * Left null unless set; the boxed type keeps "not configured" distinct from zero.
     */
    private Integer parquetRowGroupSize;
    private GCPBulkLoadVO gcpBulkLoadVO;
    /**
     * Stored by reference, so later changes to the caller's map show up here.
     */
    private Map<String, String> hadoopProperties;
    private KnoxConfigurationVO knoxConfiguration;

    public String getWorkDir() {
        return workDir;
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
    }

    public String getAwsAccessKeyId() {
        return awsAccessKeyId;
    }

    public void setAwsAccessKeyId(String awsAccessKeyId) {
        this.awsAccessKeyId = awsAccessKeyId;
    }

    public String getAwsSecretAccessKey() {
        return awsSecretAccessKey;
    }

    public void setAwsSecretAccessKey(String awsSecretAccessKey) {
        this.awsSecretAccessKey = awsSecretAccessKey;
    }

    public Boolean isAwsSecretAccessKeyEncrypted() {
        return awsSecretAccessKeyEncrypted;
    }

    public void setAwsSecretAccessKeyEncrypted(Boolean awsSecretAccessKeyEncrypted) {
        this.awsSecretAccessKeyEncrypted = awsSecretAccessKeyEncrypted;
    }

    public String getAwsIamRoleArn() {
        return awsIamRoleArn;
    }

    public void setAwsIamRoleArn(String awsIamRoleArn) {
        this.awsIamRoleArn = awsIamRoleArn;
    }

    public String getS3BucketName() {
        return s3BucketName;
    }

    public void setS3BucketName(String s3BucketName) {
        this.s3BucketName = s3BucketName;
    }

    public void setS3Location(String s3Location) {
        this.s3Location = s3Location;
    }

    public void setNormalizedS3Location(String normalizedS3Location) {
        this.normalizedS3Location = normalizedS3Location;
    }

    public String getSshEndpoint() {
        return sshEndpoint;
    }

    public String getNormalizedS3Location() {
        return normalizedS3Location;
    }

    public String getS3Location() {
        return s3Location;
    }

    public void setSshEndpoint(String sshEndpoint) {
        this.sshEndpoint = sshEndpoint;
    }

    public String getSshWorkDir() {
        return sshWorkDir;
    }

    public void setSshWorkDir(String sshWorkDir) {
        this.sshWorkDir = sshWorkDir;
    }

    public String getSshUsername() {
        return sshUsername;
    }

    public void setSshUsername(String sshUsername) {
        this.sshUsername = sshUsername;
    }

    public String getSshPublicKey() {
        return sshPublicKey;
    }

    public void setSshPublicKey(String sshPublicKey) {
        this.sshPublicKey = sshPublicKey;
    }

    public String getHadoopExecutableLocation() {
        return hadoopExecutableLocation;
    }

    public void setHadoopExecutableLocation(String hadoopExecutableLocation) {
        this.hadoopExecutableLocation = hadoopExecutableLocation;
    }

    public String getServerTimeZone() {
        return serverTimeZone;
    }

    public void setServerTimeZone(String serverTimeZone) {
        this.serverTimeZone = serverTimeZone;
    }

    public TableFormatVO getTableFormat() {
        // Recomputes whenever the cache is null. That covers a deserialized instance and also a
        // name that matched no format; in that second case each call repeats the lookup and still
        // returns null.
        if (tableFormat == null) {
            initTableFormat();
        }
        return tableFormat;
    }

    public String getTableFormatName() {
        return tableFormatName;
    }

    /**
     * Takes the format name rather than the enum, stores it and resolves the enum at once, so
     * getTableFormat returns the new value immediately. For example, setTableFormat("delta")
     * yields DELTA, while getTableFormatName keeps "delta".
     */
    public void setTableFormat(String tableFormatName) {
        this.tableFormatName = tableFormatName;
        initTableFormat();
    }

    private void initTableFormat() {
        // fromName throws IllegalArgumentException for a name that matches no constant. Catching
        // it turns an unknown name such as "orc" into a null format instead of failing the setter
        // or the getter.
        try {
            tableFormat = TableFormatVO.fromName(tableFormatName);
        } catch (IllegalArgumentException e) {
            tableFormat = null;
        }
    }

    public String getHdfsUri() {
        return hdfsUri;
    }

    public void setHdfsUri(String hdfsUri) {
        this.hdfsUri = hdfsUri;
    }

    public String getSqlldrExecutableLocation() {
        return sqlldrExecutableLocation;
    }

    public void setSqlldrExecutableLocation(String sqlldrExecutableLocation) {
        this.sqlldrExecutableLocation = sqlldrExecutableLocation;
    }

    public String getBcpExecutableLocation() {
        return bcpExecutableLocation;
    }

    public void setBcpExecutableLocation(String bcpExecutableLocation) {
        this.bcpExecutableLocation = bcpExecutableLocation;
    }

    public String getDb2ExecutablesLocation() {
        return db2ExecutablesLocation;
    }

    public void setDb2ExecutablesLocation(String db2ExecutablesLocation) {
        this.db2ExecutablesLocation = db2ExecutablesLocation;
    }

    public String getDb2DatabaseName() {
        return db2DatabaseName;
    }

    public void setDb2DatabaseName(String db2DatabaseName) {
        this.db2DatabaseName = db2DatabaseName;
    }

    public String getPostgreSQLExecutablesLocation() {
        return postgreSQLExecutablesLocation;
    }

    public void setPostgreSQLExecutablesLocation(String postgreSQLExecutablesLocation) {
        this.postgreSQLExecutablesLocation = postgreSQLExecutablesLocation;
    }

    public String getYellowbrickExecutableLocation() {
        return yellowbrickExecutableLocation;
    }

    public void setYellowbrickExecutableLocation(String yellowbrickExecutableLocation) {
        this.yellowbrickExecutableLocation = yellowbrickExecutableLocation;
    }

    public Integer getParquetRowGroupSize() {
        return parquetRowGroupSize;
    }

    public void setParquetRowGroupSize(Integer parquetRowGroupSize) {
        this.parquetRowGroupSize = parquetRowGroupSize;
    }

    public Map<String, String> getHadoopProperties() {
        return hadoopProperties;
    }

    public void setHadoopProperties(Map<String, String> hadoopProperties) {
        this.hadoopProperties = hadoopProperties;
    }

    public VaultConfigurationVO getAwsVaultConfiguration() {
        return awsVaultConfiguration;
    }

    public void setAwsVaultConfiguration(VaultConfigurationVO awsVaultConfiguration) {
        this.awsVaultConfiguration = awsVaultConfiguration;
    }

    /**
     * Returns null until setGcpBulkLoad is called, because no GCP settings are created by default.
     */
    public GCPBulkLoadVO getGcpBulkLoad() {
        return gcpBulkLoadVO;
    }

    /**
     * Unlike the other setters here, this one returns this so it can be chained.
     */
    public BulkLoadConfigurationVO setGcpBulkLoad(GCPBulkLoadVO gcpBulkLoadVO) {
        this.gcpBulkLoadVO = gcpBulkLoadVO;
        return this;
    }

    public KnoxConfigurationVO getKnoxConfiguration() {
        return knoxConfiguration;
    }

    public void setKnoxConfiguration(KnoxConfigurationVO knoxConfiguration) {
        this.knoxConfiguration = knoxConfiguration;
    }

    /**
     * The Table Format to use when creating objects with the bulk load JDBC datasource.
     */
    public enum TableFormatVO {
        DELTA,
        PARQUET;

        /**
         * Returns null for a null name. Otherwise it upper-cases the name so that matching ignores
         * case ("parquet" and "Parquet" both give PARQUET), and lets valueOf throw
         * IllegalArgumentException when no constant matches.
         */
        public static TableFormatVO fromName(String name) {
            if (name == null) {
                return null;
            }
            return TableFormatVO.valueOf(StringUtils.upperCase(name));
        }
    }

}
