/*
 * Holds the authentication choice for an object storage data source as a numeric type id plus an
 * optional vault configuration, and exposes accessors for HDFS, AWS, Azure and OAuth credentials.
 * The type is stored as an int and converted to and from AuthenticationTypeVO on each get and set,
 * so the enum constant itself is never kept. In this class every provider getter returns null or
 * false, and every provider setter and clean method does nothing, so values passed to them are
 * dropped. copy() and toString() read only the type id and the vault configuration.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

import java.io.Serializable;

public class ObjectStorageAuthenticationVO implements Serializable {

    /** Generated serial version UID */
    private static final long serialVersionUID = 7203019029114123605L;

    /**
     * Stays 0 until a type is set; getAuthenticationType() passes whatever value is here to
     * AuthenticationTypeVO.valueOf.
     */
    private int authenticationTypeId;

    private VaultConfigurationVO vaultConfigurationVO;

    public AuthenticationTypeVO getAuthenticationType(){
        return AuthenticationTypeVO.valueOf(this.authenticationTypeId);
    }

    public void setAuthenticationType(AuthenticationTypeVO authenticationType) {
        // A null argument stores the value of UNKNOWN rather than leaving the field unchanged, so
        // a later getAuthenticationType() resolves the id of UNKNOWN.
        if (authenticationType != null) {
            this.authenticationTypeId = authenticationType.getValue();
        } else {
            this.authenticationTypeId = AuthenticationTypeVO.UNKNOWN.getValue();
        }
    }

    public VaultConfigurationVO getVaultConfiguration() {
        return vaultConfigurationVO;
    }

    public void setVaultConfiguration(VaultConfigurationVO vaultConfiguration) {
        this.vaultConfigurationVO = vaultConfiguration;
    }

    // HDFS Authentication
    public boolean isHdfs() {
        // All three provider flags return false here, so a caller that branches on them takes none
        // of the HDFS, AWS or Azure paths for an instance of this class.
        return false;
    }

    // S3 Authentication
    public boolean isAws() {
        return false;
    }

    // Azure Authentication
    public boolean isAzure() {
        return false;
    }

    /**
     * Builds a new plain ObjectStorageAuthenticationVO that carries only the type id and the vault
     * configuration; provider fields are not read, since their getters here return nothing.
     */
    public ObjectStorageAuthenticationVO copy() {
        ObjectStorageAuthenticationVO copy = new ObjectStorageAuthenticationVO();

        copy.authenticationTypeId = this.authenticationTypeId;

        // The vault configuration is optional: when it is absent the copy keeps null, and when it
        // is present the copy gets the instance returned by VaultConfigurationVO.copy() instead of
        // sharing this one.
        if(this.vaultConfigurationVO != null) {
            copy.vaultConfigurationVO = this.vaultConfigurationVO.copy();
        }

        return copy;
    }

    @Override
    public String toString() {
        // Renders only the authentication type, so no credential values are part of the string.
        return getAuthenticationType().toString();
    }

    public String getHdfsUserName() {
        // The HDFS, AWS, Azure and OAuth accessors from here to the end return null or false, and
        // their setters and clean methods have empty bodies, so a value set through them cannot be
        // read back from this class.
        return null;
    }

    public void setHdfsUserName(String userName) {

    }

    public String getHdfsPassword() {
        return null;
    }

    public void setHdfsPassword(String password) {

    }

    public boolean isHdfsPasswordEncrypted() {
        return false;
    }

    public void setHdfsPasswordEncrypted(boolean passwordEncrypted) {

    }

    public Boolean getHdfsPasswordMustBeEncrypted() {
        return null;
    }

    public void setHdfsPasswordMustBeEncrypted(Boolean hdfsPasswordMustBeEncrypted) {

    }

    public void cleanHdfsKerberosPassword(){

    }

    public boolean isHdfsUseKerberos(){
        return false;
    }

    public String getHdfsKerberosKeytabRoute() {
        return null;
    }

    public void setHdfsKerberosKeytabRoute(String keytabRoute) {

    }

    public String getHdfsKerberosKeytabContents() {
        return null;
    }

    public void setHdfsKerberosKeytabContents(String keytabContents) {

    }

    public boolean isHdfsKerberosKeytabContentsEncrypted() {
        return false;
    }

    public void setHdfsKerberosKeytabContentsEncrypted(boolean keytabContentsEncrypted) {

    }

    public Boolean getHdfsKerberosKeytabContentsMustBeEncrypted() {
        return null;
    }

    public void setHdfsKerberosKeytabContentsMustBeEncrypted(Boolean hdfsKerberosKeytabContentsMustBeEncrypted) {

    }

    public void cleanHdfsKerberosKeytabContents(){

    }

    public String getAwsAccessKeyId() {
        return null;
    }

    public void setAwsAccessKeyId(String accessKeyId) {
    }

    public String getAwsSecretAccessKey() {
        return null;
    }

    public void setAwsSecretAccessKey(String secretAccessKey) {
    }

    public void cleanAwsSecretAccessKey() {
    }
    public Boolean isAwsSecretAccessKeyEncrypted() {
        return null;
    }

    public void setIsAwsSecretAccessKeyEncrypted(Boolean awsSecretAccessKeyEncrypted) {

    }

    public Boolean getAwsSecretAccessKeyMustBeEncrypted() {
        return null;
    }

    public void setAwsSecretAccessKeyMustBeEncrypted(Boolean awsSecretAccessKeyMustBeEncrypted) {

    }

    public String getAwsRole() {
        return null;
    }

    public void setAwsRole(String role) {

    }

    public String getAwsRegion() {
        return null;
    }

    public void setAwsRegion(String awsRegion) {
    }

    public String getAzureSharedKey() {
        return null;
    }

    public void setAzureSharedKey(String azureSharedKey) {
    }

    public Boolean isAzureSharedKeyEncrypted() {
        return null;
    }

    public void setIsAzureSharedKeyEncrypted(Boolean encrypted) {
    }

    public Boolean getAzureSharedKeyMustBeEncrypted() {
        return null;
    }

    public void setAzureSharedKeyMustBeEncrypted(Boolean azureSharedKeyMustBeEncrypted) {

    }

    public void cleanAzureSharedKey(){

    }

    public String getOauthClientId(){
        return null;
    }

    public void setOauthClientId(String oauthClientId){

    }

    public String getOauthClientSecret(){
        return null;
    }

    public void setOauthClientSecret(String oauthClientSecret){

    }

    public void cleanOauthClientSecret(){

    }

    public Boolean isOauthClientSecretEncrypted(){
        return null;
    }

    public void setIsOauthClientSecretEncrypted(Boolean oauthClientSecretEncrypted){

    }

    public Boolean getOauthClientSecretMustBeEncrypted(){
        return null;
    }

    public void setOauthClientSecretMustBeEncrypted(Boolean oauthClientSecretMustBeEncrypted){

    }

    public String getOauthTokenEndpoint(){
        return null;
    }

    public void setOauthTokenEndpoint(String oauthTokenEndpoint){

    }

    public String getOauthTenantId(){
        return null;
    }

    public void setOauthTenantId(String oauthTenantId){

    }

}
