/*
 * Holds fixed string keys that each identify one supported database or data-source type, so other
 * code can compare against a named constant instead of repeating a literal. It exposes only public
 * static final String constants and has no state and no methods. Every value is lowercase and has
 * no spaces or punctuation, so a caller that lowercases its input can match it with a plain
 * equals.
 */
package com.sollalia.util.database;

/**
 * The class is final and has no members besides the constants. Because these are compile-time
 * String constants, Java inlines their values into the code that uses them, so changing a value
 * requires recompiling those callers.
 */
public final class DatabaseNames {

    public static final String ACCESS = "access";
    public static final String ALLOYDB_POSTGRESQL = "alloydbpostgresql";
    public static final String ATHENA = "athena";
    public static final String AURORA_MYSQL = "auroramysql";
    public static final String AURORA_POSTGRESQL = "aurorapostgresql";
    public static final String ALIBABA_APSARABD_POLARDB_MYSQL = "alibabaapsaradbpolardbmysql";
    public static final String ALIBABA_APSARABD_POLARDB_POSTGRESQL = "alibabaapsaradbpolardbpostgresql";
    public static final String ALIBABA_APSARABD_ANALYTICDB_MYSQL = "alibabaapsaradbanalyticdbmysql";
    public static final String ALIBABA_APSARABD_ANALYTICDB_POSTGRESQL = "alibabaapsaradbanalyticdbpostgresql";
    public static final String ALIBABA_APSARABD_RDS_MYSQL = "alibabaapsaradbrdsmysql";
    public static final String ALIBABA_APSARABD_RDS_POSTGRESQL = "alibabaapsaradbrdspostgresql";
    public static final String ALIBABA_APSARABD_RDS_SQLSERVER = "alibabaapsaradbrdssqlserver";
    /**
     * These two constants keep the shared prefix in their names, but their values drop the middle
     * part that the other prefixed values carry. A value therefore can't be derived mechanically
     * from a constant's name.
     */
    public static final String ALIBABA_APSARABD_OCEANBASE_MYSQL = "alibabaoceanbasemysql";
    public static final String ALIBABA_APSARABD_OCEANBASE_ORACLE = "alibabaoceanbaseoracle";
    public static final String AZURE_SQLDW = "azuresqldw";
    public static final String BIGQUERY = "bigquery";
    public static final String CASSANDRA = "cassandra";
    public static final String CLICKHOUSE = "clickhouse";
    public static final String DB2 = "db2";
    public static final String DERBY = "derby";
    public static final String DREMIO = "dremio";
    public static final String EXASOL = "exasol";
    public static final String ELASTICSEARCH = "elasticsearch";
    public static final String EXCEL = "excel";
    public static final String GREENPLUM = "greenplum";
    public static final String HIVE = "hive";
    public static final String IMPALA = "impala";
    public static final String INFORMIX = "informix";
    public static final String MYSQL = "mysql";
    public static final String NETEZZA = "netezza";
    public static final String ORACLE = "oracle";
    public static final String POSTGRESQL = "postgresql";
    public static final String PRESTO = "presto";
    /**
     * This constant and the one above it are separate keys, and a comparison against one never
     * matches the other.
     */
    public static final String PRESTOSQL = "prestosql";
    public static final String QUICKBASE = "quickbase";
    public static final String REDSHIFT = "redshift";
    public static final String SAS = "sas";
    public static final String SNOWFLAKE = "snowflake";
    public static final String SPARK = "spark";
    public static final String SQLSERVER = "sqlserver";
    public static final String TERADATA = "teradata";
    public static final String TIMESTEN = "timesten";
    public static final String VDP = "vdp";
    public static final String VERTICA = "vertica";
    public static final String SYBASE = "sybase";
    public static final String SPANNER = "spanner";
    public static final String OBIEE = "obiee";
    public static final String YELLOWBRICK = "yellowbrick";
    public static final String MAXCOMPUTE = "maxcompute";
    public static final String SMARTSHEET = "smartsheet";
    /**
     * Unlike its neighbours, this value is not the constant's name in lowercase. Matching code
     * must use the constant itself rather than a spelling built from its name.
     */
    public static final String HANA = "hdb";
    public static final String CDATA = "cdata";

}
