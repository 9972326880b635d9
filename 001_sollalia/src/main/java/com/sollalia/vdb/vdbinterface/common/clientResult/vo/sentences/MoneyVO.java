/*
 * Holds a money amount with its text and BigDecimal exactly as a DecimalVO does, including that
 * class's type code and wire format; only accept differs, so visitors can treat money apart from
 * plain decimals.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.math.BigDecimal;

/**
 * A money amount, kept as a decimal.
 */
public class MoneyVO extends DecimalVO {

    protected static final long serialVersionUID = 5501327318154698752L;

    public MoneyVO(String name, BigDecimal amount) {
        super(name, amount);
    }

    @Override
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
        // The static type MoneyVO of this picks the visitor's money overload over the decimal one.
        visitor.visite(this);
    }
}
