/*
 * Renders a web-service wrapper's raw output-metadata tree as VQL schema text, with one visite
 * method per node kind (array, register, simple). Each visite method writes its text into the
 * shared vql field. A container node calls accept on a child and reads vql at once, before the
 * next child overwrites it. Array and register nodes add four spaces to indentText while their
 * children render and restore it afterwards, so each nesting level is indented further. The casts
 * require every node to be the Ws subtype, and getVQL returns the text of the last node visited.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.ws;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRawValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws.WsWrapperMetaArrayRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws.WsWrapperMetaRegisterRawVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws.WsWrapperMetaSimpleRawVO;

import java.util.Iterator;

public class WSWrapperMetaRawValue2VQLVisitor implements WrapperMetaRawValueVisitor {

    /**
     * Result slot that every visite call overwrites; a parent must read it straight after each
     * child's accept call.
     */
    private String vql;
    /**
     * Prefix written before each child line; containers extend it for their children and restore
     * it before writing their own closing parenthesis.
     */
    private String indentText = "";
    /**
     * Passed unchanged to every UtilConverter call that formats identifiers or literals.
     */
    private boolean generateProperties = false;

    public WSWrapperMetaRawValue2VQLVisitor(boolean generateProperties, String indentText) {
        this.generateProperties = generateProperties;
        this.indentText = indentText;
    }



    /**
     * Leaves the indent empty and generateProperties false.
     */
    public WSWrapperMetaRawValue2VQLVisitor() {

    }


    @Override
    public void visite(WrapperMetaArrayRawVO vo) {


        WsWrapperMetaArrayRawVO webServiceVO = (WsWrapperMetaArrayRawVO) vo;

        StringBuffer sb = new StringBuffer();
        // The header is the name=mapping pair, followed by the PARAMETER_MODE, QNAME and
        // JAVA_MAPPING attributes, each only when it is non-empty.
        sb.append(UtilConverter.getStrKeyValuePair(UtilConverter.getIdentifier(webServiceVO.getName(), this.generateProperties), webServiceVO.getMapping(), this.generateProperties));
        if (StringUtils.isNotEmpty(((WsWrapperMetaArrayRawVO) vo).getParameterMode())) {
            sb.append(" PARAMETER_MODE ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((WsWrapperMetaArrayRawVO) vo).getParameterMode(), this.generateProperties));
        }

        if (StringUtils.isNotEmpty(((WsWrapperMetaArrayRawVO) vo).getQname())) {
            sb.append(" QNAME ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((WsWrapperMetaArrayRawVO) vo).getQname(), this.generateProperties));
        }
        if (StringUtils.isNotEmpty(((WsWrapperMetaArrayRawVO) vo).getJavaMapping())) {
            sb.append(" JAVA_MAPPING ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((WsWrapperMetaArrayRawVO) vo).getJavaMapping(), this.generateProperties));
        }


        sb.append(": ARRAY OF (");
        // The indent is saved, widened for the element register, and restored before the closing
        // parenthesis. With indentText "    ", the element lines start with eight spaces and ")"
        // with four.
        String indent = this.indentText;
        this.indentText = this.indentText + "    ";
        webServiceVO.getMetaRegister().accept(this);
        sb.append('\n').append(this.indentText).append(this.vql);
        this.indentText = indent;

        sb.append('\n').append(this.indentText).append(')');

        this.vql = sb.toString();


    }

    @Override
    public void visite(WrapperMetaRegisterRawVO vo) {

        WsWrapperMetaRegisterRawVO webServiceVO = (WsWrapperMetaRegisterRawVO) vo;

        StringBuffer sb = new StringBuffer();
        // A register whose name is null gets no header and no closing parenthesis, so only its
        // comma-separated children are emitted; the wrapper's top-level schema can be rendered
        // this way.
        if (vo.getName() != null) {
            sb.append(UtilConverter.getStrKeyValuePair(UtilConverter.getIdentifier(webServiceVO.getName(), this.generateProperties), webServiceVO.getMapping(), this.generateProperties));
            if (StringUtils.isNotEmpty(((WsWrapperMetaRegisterRawVO) vo).getParameterMode())) {
                sb.append(" PARAMETER_MODE ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((WsWrapperMetaRegisterRawVO) vo).getParameterMode(), this.generateProperties));
            }


            if (StringUtils.isNotEmpty(((WsWrapperMetaRegisterRawVO) vo).getQname())) {
                sb.append(" QNAME ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((WsWrapperMetaRegisterRawVO) vo).getQname(), this.generateProperties));
            }
            if (StringUtils.isNotEmpty(((WsWrapperMetaRegisterRawVO) vo).getJavaMapping())) {
                sb.append(" JAVA_MAPPING ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(((WsWrapperMetaRegisterRawVO) vo).getJavaMapping(), this.generateProperties));
            }

            sb.append(": REGISTER OF (");


        }
        String indent = this.indentText;
        this.indentText = this.indentText + "    ";
        // Each child goes on its own line, and every child but the last is followed by a comma;
        // children a, b and c yield "a,", "b," and "c".
        Iterator iterator = webServiceVO.getMetaRawValues().iterator();
        while (iterator.hasNext()) {
            ((WrapperMetaRawValueVO) iterator.next()).accept(this);
            sb.append('\n').append(this.indentText).append(this.vql);
            if (iterator.hasNext())
                sb.append(",");
        }
        this.indentText = indent;

        if (vo.getName() != null) {
            sb.append('\n').append(this.indentText).append(')');
        }
        this.vql = sb.toString();

    }

    @Override
    public void visite(WrapperMetaSimpleRawVO vo) {
        WsWrapperMetaSimpleRawVO webServiceVO = (WsWrapperMetaSimpleRawVO) vo;

        StringBuffer sb = new StringBuffer();
        sb.append(UtilConverter.getIdentifier(webServiceVO.getName(), this.generateProperties));

        // Without a mapping only the identifier is written, and the three attributes are skipped
        // even when they are set.
        if (webServiceVO.getMapping() != null) {
            sb.append("=").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(webServiceVO.getMapping(), this.generateProperties));
            if (StringUtils.isNotEmpty(webServiceVO.getParameterMode()))
                sb.append(" PARAMETER_MODE ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(webServiceVO.getParameterMode(), this.generateProperties));
            if (StringUtils.isNotEmpty(webServiceVO.getQname()))
                sb.append(" QNAME ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(webServiceVO.getQname(), this.generateProperties));
            if (StringUtils.isNotEmpty(webServiceVO.getJavaMapping()))
                sb.append(" JAVA_MAPPING ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(webServiceVO.getJavaMapping(), this.generateProperties));
        }

        String defaultValue = vo.getDefaultValue();
        // OBL takes precedence over OPT, and DEFAULTVALUE is written only for mandatory fields. A
        // mandatory field with default x gives " (OBL) (DEFAULTVALUE=<escaped x>)". This literal
        // uses the overload without generateProperties.
        sb.append(vo.isMandatoryStatus() ? " (OBL)"+(defaultValue!=null?" (DEFAULTVALUE="+UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(defaultValue)+")":""): vo.isSearchStatus() ? " (OPT)" : "");
        // EXTERN always comes after the OBL or OPT marker.
        if(vo.isExtern()){
            sb.append(" EXTERN");
        }
        this.vql = sb.toString();


    }

    /**
     * Returns the text of the most recently visited node, which is the root once accept on the
     * root has returned.
     */
    public String getVQL() {
        return this.vql;
    }

}
