package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv;

import com.sollalia.util.clone.ICloneable;

/**
 * Where the value of one credential field is read from: a literal or a field of a vault secret.
 */
public interface IFieldConf<T extends IFieldConf<T>> extends ICloneable<T> {

    boolean isFromVault();

    void setFromVault(boolean fromVault);

    String getSecretName();

    void setSecretName(String secretName);

    String getFieldAtSecret();

    void setFieldAtSecret(String fieldAtSecret);

    /**
     * Places the values of the given interpolation into the secret name.
     */
    T interpolate(VaultInterpolation interpolation);

    /**
     * @return whether the secret name depends on the connecting user
     */
    boolean isPassThrough();
}
