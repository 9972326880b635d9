/*
 * Wraps one offset restriction type and orders, compares and hashes configs solely by that type's
 * numeric level. The six levels are distinct, so two configs are equal exactly when they hold the
 * same constant. The nested enum pairs each constant with a level and a display description. It
 * also offers static helpers to list all constants, test membership and look a constant up by
 * name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OffsetRestrictionConfigVO extends VDBObject implements Comparable<OffsetRestrictionConfigVO> {

    private static final long serialVersionUID = 1565494396033934181L;

    private OffsetRestrictionTypeVO offsetRestrictionTypeVO;

    public OffsetRestrictionConfigVO( OffsetRestrictionTypeVO offsetRestrictionTypeVO ) {
        super();
        this.offsetRestrictionTypeVO = offsetRestrictionTypeVO;
    }

    public OffsetRestrictionTypeVO getOffsetRestrictionType() {
        return offsetRestrictionTypeVO;
    }

    public void setOffsetRestrictionType( OffsetRestrictionTypeVO offsetRestrictionTypeVO ) {
        this.offsetRestrictionTypeVO = offsetRestrictionTypeVO;
    }

    @Override
    public int compareTo( OffsetRestrictionConfigVO o ) {
        // A null argument sorts this config after it (returns 1). Otherwise the levels are
        // compared, for example FETCH (20) against ORDER_BY (30) gives -1. Both this config's type
        // and the other's must be non-null.
        if ( o == null || this.offsetRestrictionTypeVO.level > o.getOffsetRestrictionType().level ) {
            return 1;
        } else if ( this.offsetRestrictionTypeVO.level < o.getOffsetRestrictionType().level ) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals( Object obj ) {
        // instanceof is false for null, so equals(null) is false. Subclass instances with the same
        // level also count as equal.
        if ( ( obj instanceof OffsetRestrictionConfigVO )
            && this.offsetRestrictionTypeVO.level == ( (OffsetRestrictionConfigVO) obj ).getOffsetRestrictionType().level ) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 + level, so FETCH hashes to 51. It depends only on level, which keeps it
        // consistent with equals.
        result = prime * result + offsetRestrictionTypeVO.level;
        return result;
    }

    public enum OffsetRestrictionTypeVO {
        NONE( 10, "None" ),
        FETCH( 20, "FETCH" ),
        ORDER_BY( 30, "ORDER BY" ),
        FETCH_ORDER_BY( 40, "FETCH and ORDER BY" ),
        NO_ORDER_BY( 50, "No ORDER BY" ),
        FETCH_NO_ORDER_BY( 60, "FETCH, but no ORDER BY" );

        private final int level;
        private final String description;

        OffsetRestrictionTypeVO( int level, String description ) {
            this.level = level;
            this.description = description;
        }

        public static OffsetRestrictionTypeVO getDefault() {
            return NONE;
        }

        /**
         * Returns a new mutable LinkedList with every constant in declaration order, since EnumSet
         * iterates by ordinal. Callers can modify the list without affecting the enum.
         */
        public static List<OffsetRestrictionConfigVO.OffsetRestrictionTypeVO> getOffsetRestrictionTypeVOAllowedValues() {
            List<OffsetRestrictionConfigVO.OffsetRestrictionTypeVO> offsetRestrictionTypeVOAllowedValues =
                new LinkedList<OffsetRestrictionConfigVO.OffsetRestrictionTypeVO>();
            for ( Iterator<OffsetRestrictionConfigVO.OffsetRestrictionTypeVO> iterator =
                EnumSet.allOf( OffsetRestrictionConfigVO.OffsetRestrictionTypeVO.class ).iterator(); iterator
                .hasNext(); ) {
                OffsetRestrictionConfigVO.OffsetRestrictionTypeVO offsetRestrictionType = iterator.next();
                offsetRestrictionTypeVOAllowedValues.add( offsetRestrictionType );
            }
            return offsetRestrictionTypeVOAllowedValues;
        }

        public static boolean contains( final OffsetRestrictionConfigVO.OffsetRestrictionTypeVO availableOffsetType ) {
            // True for any constant and false for null, because EnumSet.contains returns false for
            // null.
            return EnumSet.allOf( OffsetRestrictionConfigVO.OffsetRestrictionTypeVO.class )
                .contains( availableOffsetType );
        }

        public static OffsetRestrictionTypeVO getItem( final String value ) {
            try {
                // valueOf matches constant names exactly and case-sensitively. "ORDER_BY" finds
                // the constant, but the description "ORDER BY" or "order_by" returns null, as does
                // a null value.
                return value == null ? null : OffsetRestrictionTypeVO.valueOf( value );
            } catch ( IllegalArgumentException e ) {
                return null;
            }
        }

        public int getLevel() {
            return level;
        }

        public String getDescription() {
            return description;
        }
    }

}
