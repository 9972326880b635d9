/*
 * Double-dispatch contract over value objects: a visitor supplies one visite overload per value
 * type, and any overload may fail with ValueVOVisitorException. Java picks the overload at compile
 * time from the argument's static type. The two default methods forward by casting to a broader
 * value type, so an implementation only has to handle the remaining types.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BlobVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DecimalVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DoubleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.EnumeratedVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.FloatVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.LongVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.MoneyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.XmlVO;

public interface ValueVOVisitor {

    public void visite(BlobVO vo) throws ValueVOVisitorException;
    public void visite(BooleanVO vo) throws ValueVOVisitorException;
    public void visite(DateVO vo) throws ValueVOVisitorException;
    public void visite(DoubleVO vo) throws ValueVOVisitorException;
    /**
     * Also reached from visite(MoneyVO) unless an implementation overrides that method, so decimal
     * handling here covers money amounts by default.
     */
    public void visite(DecimalVO vo) throws ValueVOVisitorException;
    /**
     * An enumerated value is a text, and a money amount a decimal: visitors without their own
     * overload treat them so.
     */
    public default void visite(EnumeratedVO vo) throws ValueVOVisitorException { visite((TextVO) vo); }
    public void visite(FloatVO vo) throws ValueVOVisitorException;
    public void visite(IntVO vo) throws ValueVOVisitorException;
    public void visite(LongVO vo) throws ValueVOVisitorException;
    /**
     * The cast makes the compiler pick the DecimalVO overload, so an override of visite(DecimalVO)
     * receives money amounts here unless this method is overridden too.
     */
    public default void visite(MoneyVO vo) throws ValueVOVisitorException { visite((DecimalVO) vo); }
    /**
     * Also reached from visite(EnumeratedVO) through its cast, unless an implementation overrides
     * that method.
     */
    public void visite(TextVO vo) throws ValueVOVisitorException;
    public void visite(XmlVO vo) throws ValueVOVisitorException;
    /**
     * Every implementing class must provide this and the other abstract overloads; only the
     * EnumeratedVO and MoneyVO overloads have defaults.
     */
    public void visite(RegisterVO vo) throws ValueVOVisitorException;
    public void visite(ArrayVO vo) throws ValueVOVisitorException;

}
