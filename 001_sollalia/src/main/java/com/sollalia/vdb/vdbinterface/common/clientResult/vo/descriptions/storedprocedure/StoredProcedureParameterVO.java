/*
 * Describes one declared parameter of a stored procedure: an integer type, a VDP type string, a
 * direction code, nullability and a raw list of columns. The direction is a plain int compared
 * against the three DIRECTION constants, and toString puts the inherited name, the VDP type, the
 * direction word and the nullability on one line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class StoredProcedureParameterVO extends VDBObject
{
    protected static final long serialVersionUID = -7903874308438093534L;

    /**
     * Direction codes matched by toString: 0 for IN, 1 for OUT and 2 for INOUT.
     */
    public static int DIRECTION_IN = 0;

    public static int DIRECTION_OUT = 1;

    public static int DIRECTION_INOUT = 2;

    /**
     * type and vdpType are stored independently, so setting one leaves the other unchanged.
     */
    private int type;
    private String vdpType;
    private int direction;
    private boolean nullable;
    /**
     * Raw List with no element type, so any objects can be stored as columns.
     */
    private List columns;

    public int getDirection()
    {
        return this.direction;
    }

    public void setDirection(final int direction)
    {
        this.direction = direction;
    }

    public int getType()
    {
        return type;
    }

    public String getVDPType()
    {
        return vdpType;
    }

    public void setVDPType(String vdpType)
    {
        this.vdpType = vdpType;
    }

    public void setType(final int type)
    {
        this.type = type;
    }

    public void setColumns(final List columns)
    {
        this.columns = columns;
    }

    public List getColumns()
    {
        return columns;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public void setNullable(boolean nullable)
    {
        this.nullable = nullable;
    }

    @Override
    public String toString()
    {
        String result = new String(this.getName() + ":" + this.getVDPType() + " (");
        // Any direction other than 0 or 1 falls through to INOUT, so an unexpected code such as 7
        // also prints INOUT.
        if (this.direction == StoredProcedureParameterVO.DIRECTION_IN)
        {
            result += "IN";
        }
        else if (this.direction == StoredProcedureParameterVO.DIRECTION_OUT)
        {
            result += "OUT";
        }
        else
        {
            result += "INOUT";
        }

        result += ")";

        // For example, name p, VDP type int, direction 1 and nullable false give "p:int (OUT)
        // Nullable: false"; an unset VDP type prints as null.
        result += " Nullable: " + this.isNullable();

        return result;
    }

}
