/*
 * Describes how a view operation is executed, using three int codes: the method (hash, nested, any
 * or merge), a parallel count that only the nested method uses, and the row order. Static helpers
 * turn these codes, and also join-type and execution-strategy codes, into display labels. The
 * instance methods pass the stored fields to those helpers. toString joins the method and order
 * labels, and copy rebuilds an instance from the three values.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class ViewExecutionPlanVO extends VDBObject
{

	protected static final long	serialVersionUID		= 3762531230616663604L;

	/**
	 * Join-type codes, read only by getStringJoinType; no field of this class holds one.
	 */
	public static final int		INNER_TYPE				= 0;
	public static final int		LEFT_OUTER_TYPE		= 1;
	public static final int		RIGHT_OUTER_TYPE	= 2;
	public static final int		FULL_OUTER_TYPE		= 3;

	/**
	 * Codes stored in methodType and decoded by getStringMethodType.
	 */
	public static final int		HASH_METHOD				= 0;
	public static final int		NESTED_METHOD			= 1;
	public static final int		ANY_METHOD				= 2;
	public static final int		MERGE_METHOD				= 3;

	/**
	 * Codes stored in orderType and decoded by getStringOrderType.
	 */
	public static final int		ORDERED						= 0;
	public static final int		REVERSE_ORDER			= 1;
	public static final int		ANY_ORDER							= 2;

	private int				methodType;
	/**
	 * Read only when methodType is NESTED_METHOD; a value above zero adds the count to the method
	 * label.
	 */
	private int				nestedParallelNumber;
	private int				orderType;


	/**
	 * Leaves all three ints at 0, which decodes as HASH_METHOD with ORDERED order.
	 */
	public ViewExecutionPlanVO()
	{
		super();
	}


	/**
	 * Builds a view execution plan
	 * 
	 * @param methodType
	 *            one of the *_METHOD constants
	 * @param nestedParallelNumber
	 *            only used in case of NESTED_METHOD
	 * @param orderType
	 *            one of the order constants
	 */
	public ViewExecutionPlanVO(final int methodType, final int nestedParallelNumber, final int orderType)
	{
		this.methodType = methodType;
		this.nestedParallelNumber = nestedParallelNumber;
		this.orderType = orderType;
	}

	public int getMethodType()
	{
		return methodType;
	}


	public void setMethodType(final int methodType)
	{
		this.methodType = methodType;
	}


	public int getNestedParallelNumber()
	{
		return nestedParallelNumber;
	}


	public void setNestedParallelNumber(final int nestedParallelNumber)
	{
		this.nestedParallelNumber = nestedParallelNumber;
	}


	public int getOrderType()
	{
		return orderType;
	}


	public void setOrderType(final int orderType)
	{
		this.orderType = orderType;
	}


	public String getStringMethodType()
	{
		return getStringMethodType(methodType, nestedParallelNumber);
	}


	public static String getStringJoinType(final int joinType)
	{
		switch (joinType)
		{
			case INNER_TYPE:
			{
				return "INNER";
			}
			case LEFT_OUTER_TYPE:
			{
				return "LEFT OUTER";
			}
			case RIGHT_OUTER_TYPE:
			{
				return "RIGHT OUTER";
			}
			case FULL_OUTER_TYPE:
			{
				return "FULL OUTER";
			}
			// Unknown codes fall back to "INNER" instead of null.
			default:
			{
				return "INNER";
			}
		}
	}


	public static String getStringMethodType(final int methodType, final int nestedParallelNumber)
	{
		switch (methodType)
		{
			case HASH_METHOD:
			{
				return "HASH";
			}
			case MERGE_METHOD:
			{
				return "MERGE";
			}
			case NESTED_METHOD:
			{
				// For example, count 4 gives "NESTED PARALLEL 4", while 0 or a negative count
				// gives plain "NESTED".
				if (nestedParallelNumber > 0)
				{
					return "NESTED PARALLEL " + nestedParallelNumber;
				}
				else
				{
					return "NESTED";
				}

			}
			case ANY_METHOD:
			{
				return "ANY";
			}
			// Unknown method codes return null, which toString appends as the text "null".
			default:
			{
				return null;
			}
		}
	}
	
	/**
	 * Any code other than 1 or 2, including negative ones, gets the "Default" label.
	 */
	public static String getStringExecutionStrategy(final int executionStrategy)
	  {
	    switch (executionStrategy)
	    {
	      case 0:
	      {
	        return "Default";
	      }
	      case 1:
	      {
	        return "Sort merge";
	      }
	      case 2:
	      {
	        return "Sort group by";
	      }
	      default:
	      {
	        return "Default";
	      }
	    }
	  }


	public String getStringOrderType()
	{
		return getStringOrderType(orderType);
	}


	public static String getStringOrderType(final int orderType)
	{
		{
			switch (orderType)
			{
				case ORDERED:
				{
					return "ORDERED";
				}
				case REVERSE_ORDER:
				{
		
					return "REVERSEORDER";
				}
				case ANY_ORDER:
				{
					return "ANY";
				}
				default:
				{
					// Unknown order codes return null, as unknown method codes do.
					return null;
				}
			}
		}
	}


	/**
	 * All state is primitive, so the new instance shares nothing with this one; callers must cast
	 * the Object result.
	 */
	public Object copy()
	{
		final ViewExecutionPlanVO copy = new ViewExecutionPlanVO();
		copy.setMethodType(methodType);
		copy.setNestedParallelNumber(nestedParallelNumber);
		copy.setOrderType(orderType);
		return copy;
	}


	@Override
	public String toString()
	{
		// For example, NESTED_METHOD with count 2 and REVERSE_ORDER prints "(NESTED PARALLEL
		// 2-REVERSEORDER)".
		final StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(getStringMethodType());
		sb.append("-");
		sb.append(getStringOrderType());
		sb.append(")");

		return sb.toString();
	}

}
