/*
 * Addresses a sub-field by its name, which is stored through setName. Equality ignores case,
 * hashCode is a constant, and the two sollaliaHash overloads hex-encode a digest of the name's
 * bytes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.shaded.org.apache.commons.codec.binary.Hex;
import com.sollalia.util.hash.IHasheable;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.io.ByteArrayOutputStream;

public class SubFieldNameVO extends SubFieldVO {

    protected static final long serialVersionUID = 3906927868033708852L;
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(SubFieldNameVO.class.getName());

    public SubFieldNameVO(String name) {
        this.setName(name);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void accept(FunctionVisitor visitor) {
        visitor.visite(this);
    }

    /**
     * Names match ignoring case. A non-SubFieldNameVO argument, including null, gives
     * false, and a null name on this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SubFieldNameVO) {
            SubFieldNameVO o = (SubFieldNameVO) obj;
            return this.getName().equalsIgnoreCase(o.getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps case-insensitive equality consistent: "Abc" and "ABC" are equal
        // and so must hash alike. As a result, every instance lands in the same hash bucket.
        return 1;
    }

    @Override
    public String sollaliaHash(IHasheable.Digest digest) {
        return sollaliaHash(digest, null);
    }
    
    @Override
    public String sollaliaHash(IHasheable.Digest digest, String intraPrefix) {
        String hashToReturn = null;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            // A null name is digested as zero bytes, and the platform default charset encodes the
            // name.
            bos.write(getName() != null ? getName().getBytes() : "".getBytes());
            hashToReturn = Hex.encodeHexString(digest.digest(bos.toByteArray()));
        } catch (Exception e) {
            logger.error("Error generating hash", e);
        }
        // The result is null when hashing threw, since the exception is only logged.
        return hashToReturn;
    }
}
