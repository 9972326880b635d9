/*
 * Addresses a sub-field by its numeric position within a compound value. Equality and hashCode
 * both use only the index. The two sollaliaHash overloads hex-encode a digest of the name's bytes
 * followed by the index.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.shaded.org.apache.commons.codec.binary.Hex;
import com.sollalia.util.hash.IHasheable;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public class SubFieldIndexVO extends SubFieldVO {

    protected static final long serialVersionUID = 3258412850241354041L;
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(SubFieldIndexVO.class.getName());
    /**
     * Final, so the index set by the constructor never changes.
     */
    private final int index;

    public SubFieldIndexVO(int index) {
        this.index = index;
    }

    @Override
    public int getType() {
        // Returns type code 0, while SubFieldNameVO reports 1.
        return 0;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public void accept(FunctionVisitor visitor) {
        visitor.visite(this);
    }

    /**
     * A non-SubFieldIndexVO argument, including null, returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SubFieldIndexVO) {
            SubFieldIndexVO o = (SubFieldIndexVO) obj;
            return this.index == o.index;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash comes from the index alone, the same field equals compares, so equal instances
        // always hash alike.
        return Objects.hash(this.index);
    }

    @Override
    public String sollaliaHash(IHasheable.Digest digest) {
        return sollaliaHash(digest, null);
    }
    
    @Override
    public String sollaliaHash(IHasheable.Digest digest, String intraPrefix) {
        String hashToReturn = null;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // getBytes() uses the platform's default charset, and a missing name contributes no
            // bytes.
            bos.write(getName() != null ? getName().getBytes() : "".getBytes());
            // ByteArrayOutputStream.write(int) stores only the low-order eight bits, so for
            // example an index of 300 adds the single byte 44.
            bos.write(this.index);
            hashToReturn = Hex.encodeHexString(digest.digest(bos.toByteArray()));
        } catch (Exception e) {
            // Any failure is logged and the method returns null instead of throwing.
            logger.error("Error generating hash", e);
        }
        return hashToReturn;
    }
}
