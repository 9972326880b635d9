/*
 * Adds a main-terms setting to an array wrapper field. newInstance returns a fresh instance of
 * this subtype that holds only a clone of the main terms, or no main terms when there are none
 * here. toString appends the main terms on a new line, and shows null when they are absent.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.arn;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;

public class ARNWrapperMetaArrayRawVO extends WrapperMetaArrayRawVO implements ARNWrapperMetaRawValueVO {
	
	static final protected long serialVersionUID = 3889767887690925078L;
	
	private ARNWrapperMetaMainTermsVO mainTerms;

    public ARNWrapperMetaMainTermsVO getArnWrapperMetaMainTermsVO() {
        return mainTerms;
    }

    public void setArnWrapperMetaMainTermsVO(ARNWrapperMetaMainTermsVO mainTerms) {
        this.mainTerms = mainTerms;
    }

    @Override
    public WrapperMetaArrayRawVO newInstance() {
        ARNWrapperMetaArrayRawVO vo = new ARNWrapperMetaArrayRawVO();
        if (this.mainTerms != null) {
            // Each instance gets its own main-terms object through clone, so the filter word
            // collections are not shared.
            vo.setArnWrapperMetaMainTermsVO((ARNWrapperMetaMainTermsVO)this.mainTerms.clone());
        }

        return vo;
    }

    public String toString() {
		StringBuffer buffer = new StringBuffer(super.toString());
		buffer.append("\n");
		buffer.append(this.mainTerms);
		return buffer.toString();
	}
}
