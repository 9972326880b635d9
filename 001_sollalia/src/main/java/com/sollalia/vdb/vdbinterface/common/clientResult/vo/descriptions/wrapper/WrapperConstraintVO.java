package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;

import java.util.List;

/**
 * Named constraint of a wrapper (e.g. its primary key) over a list of columns.
 */
public class WrapperConstraintVO extends ConstraintVO {

    private static final long serialVersionUID = 1L;

    public WrapperConstraintVO(final String name, final List<String> columns) {
        super(name, columns);
    }
}
