/*
 * Holds the description of one database as returned to a client: its name, description, charset,
 * an optional custom cache data source flag, and nested cache, swap and VCS settings. The three
 * constructors form a chain, with each shorter one filling the missing trailing values with null
 * before the full constructor assigns every field. Instances can be copied through copy() and
 * printed as a single line that embeds the nested objects' own text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class DatabaseInfoVO extends VDBObject implements ICloneable<DatabaseInfoVO> {
    private static final long serialVersionUID = -3583562248425337112L;

    private String description;

    private String charset;

    /**
     * Boxed so it can be null, meaning "not stated"; the two shorter constructor paths leave it
     * null.
     */
    private Boolean customCacheDataSource;

    private DatabaseCacheConfigVO cacheConfig;

    private DatabaseSwapConfigVO swapConfig;

    private DatabaseVcsConfigVO databaseVcsConfigVO;

    private VcsStatusVO vcsStatusVO;

    /**
     * Goes through the six-argument constructor, so customCacheDataSource, the VCS config and the
     * VCS status all end up null.
     */
    public DatabaseInfoVO(String name, String description, String charset, DatabaseCacheConfigVO cacheConfig,
            DatabaseSwapConfigVO swapConfig) {
        this(name, description, charset, null, cacheConfig, swapConfig);
    }

    /**
     * Passes null for both VCS values; set them afterwards with setDatabaseVcsConfigVO and
     * setVcsStatusVO if needed.
     */
    public DatabaseInfoVO(String name, String description, String charset, Boolean customCacheDataSource, DatabaseCacheConfigVO cacheConfig,
                          DatabaseSwapConfigVO swapConfig) {
        this(name, description, charset, customCacheDataSource, cacheConfig, swapConfig, null, null);
    }

    public DatabaseInfoVO(String name, String description, String charset, Boolean customCacheDataSource, DatabaseCacheConfigVO cacheConfig,
                          DatabaseSwapConfigVO swapConfig, DatabaseVcsConfigVO databaseVcsConfigVO, VcsStatusVO vcsStatusVO) {
        // The name lives in the inherited VDBObject state, so it is stored through the inherited
        // setter rather than a field here.
        this.setName(name);
        this.description = description;
        this.charset = charset;
        this.cacheConfig = cacheConfig;
        this.swapConfig = swapConfig;
        this.customCacheDataSource = customCacheDataSource;
        this.databaseVcsConfigVO = databaseVcsConfigVO;
        this.vcsStatusVO = vcsStatusVO;
    }

    public String getDescription() {
        return this.description;
    }

    public String getCharset() {
        return this.charset;
    }

    public DatabaseCacheConfigVO getCacheConfig() {
        return this.cacheConfig;
    }

    public DatabaseSwapConfigVO getSwapConfig() {
        return this.swapConfig;
    }

    public Boolean getCustomCacheDataSource() {
        return customCacheDataSource;
    }

    public void setCustomCacheDataSource(Boolean customCacheDataSource) {
        this.customCacheDataSource = customCacheDataSource;
    }

    public void setDatabaseVcsConfigVO(DatabaseVcsConfigVO databaseVcsConfigVO) {
        this.databaseVcsConfigVO = databaseVcsConfigVO;
    }

    public void setVcsStatusVO(VcsStatusVO vcsStatusVO) {
        this.vcsStatusVO = vcsStatusVO;
    }

    public DatabaseVcsConfigVO getDatabaseVcsConfigVO() {
        return databaseVcsConfigVO;
    }

    @Override
    public String toString() {
        // Nested objects are appended through their own toString, so a swap config adds several
        // lines here.
        return "DatabaseInfoVO{" + "name='" + getName() + '\'' + ", description='" + description + '\'' + ", charset='" + charset + '\'' + ", customCacheDatasource='" +
                customCacheDataSource + '\''  +
                ", cacheConfig=" + cacheConfig + ", swapConfig=" + swapConfig + ", vcsStatusVO=" + vcsStatusVO + ", databaseVcsConfigVO=" + databaseVcsConfigVO + '}';
    }

    @Override
    public DatabaseInfoVO copy() {
        // The copy is shallow: the new instance receives the same cache, swap, VCS config and VCS
        // status objects, so changing one of them through either instance affects both. Only the
        // name is carried over from the inherited state.
        return new DatabaseInfoVO(this.getName(), this.description, this.charset, this.customCacheDataSource, this.cacheConfig, this.swapConfig, this.databaseVcsConfigVO,
                this.vcsStatusVO);
    }
}
