package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Objects;

/**
 * VO of every view in a VDP system. ViewObject is used within a {@link ViewVO} to represent a set of fields of the base table
 * to which applies the filter. It is also used to represent the base tables where the summary view is applied.
 * 
 */
public class ViewWrapperVO extends VDBObject
{

  protected static final long serialVersionUID = -1430382293155172032L;

  /** Kind of view. */
  private ViewType            type         = null;

  /** The database of the view */
  private String        databaseName      = null;

  /**
   * The type has no setter and is fixed here. The name and database can still change later, which
   * changes hashCode.
   */
  public ViewWrapperVO(final String name, final ViewType type, final String databaseName)
  {
    super();
    this.setName(name);
    this.type = type;
    this.databaseName = databaseName;
  }

  public String getDatabaseName()
  {
    return databaseName;
  }


  public void setDatabaseName(final String databaseName)
  {
    this.databaseName = databaseName;
  }

  public ViewType getType()
  {
    return type;
  }


  public enum ViewType
  {
    /**
     * Each constant's toString returns its own name, so toString and name() give the same text.
     */
    BASE {
      @Override
      public String toString()
      {
        return "BASE";
      }
    },
    SUMMARY {
      @Override
      public String toString()
      {
        return "SUMMARY";
      }
    },
    SELECT {
      @Override
      public String toString()
      {
        return "SELECT";
      }
    },
    PROJECT {
      @Override
      public String toString()
      {
        return "PROJECT";
      }
    },
    JOIN {
      @Override
      public String toString()
      {
        return "JOIN";
      }
    },
    UNION {
      @Override
      public String toString()
      {
        return "UNION";
      }
    },
    MINUS {
      @Override
      public String toString()
      {
        return "MINUS";
      }
    },
    INTERSECT {
      @Override
      public String toString()
      {
        return "INTERSECT";
      }
    },
    FLATTEN {
      @Override
      public String toString()
      {
        return "FLATTEN";
      }
    },
    GROUPBY {
      @Override
      public String toString()
      {
        return "GROUPBY";
      }
    },
    STOREDPROCEDURE {
      @Override
      public String toString()
      {
        return "STOREDPROCEDURE";
      }
    },
    INTERFACE {
      @Override
      public String toString()
      {
        return "INTERFACE";
      }
    }
  }


  /**
   * Returns the name of the view.
   */
  @Override
  public String toString()
  {
    // May be null if no name was set.
    return getName();
  }


  /**
   * Returns the name of the given view, or <code>null</code> if the view is <code>null</code>.
   * 
   * @param vwvo
   * @return name of the view
   */
  public static String getViewName(final ViewWrapperVO vwvo)
  {
    return (vwvo == null) ? null : vwvo.getName();
  }


  @Override
  public int hashCode()
  {
    // The hash uses the same three fields that equals compares, so equal wrappers hash alike.
    // Changing the name or database while the wrapper is in a hash collection makes it unreachable
    // there.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
    result = prime * result + ((getDatabaseName() == null) ? 0 : getDatabaseName().hashCode());
    result = prime * result + ((type == null) ? 0 : type.hashCode());
    return result;
  }


  @Override
  public boolean equals(final Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Exact class comparison means a subclass instance never equals a plain ViewWrapperVO, even
    // with the same fields.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    final ViewWrapperVO otherViewObject = (ViewWrapperVO)obj;
    // Names are compared null-safely, so two unnamed wrappers can be equal.
    if (!Objects.equals(super.getName(), otherViewObject.getName()))
    {
      return false;
    }
    if (!Objects.equals(getDatabaseName(), otherViewObject.getDatabaseName()))
    {
      return false;
    }
    // Enum constants are singletons, so identity comparison suffices, and two null types count as
    // equal.
    if (type != otherViewObject.type)
    {
      return false;
    }
    return true;
  }


}
