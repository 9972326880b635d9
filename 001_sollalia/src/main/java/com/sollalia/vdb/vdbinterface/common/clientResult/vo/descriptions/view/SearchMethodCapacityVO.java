/*
 * Describes one capacity or constraint of a search method: a field, its allowed operators and
 * values, an obligatority code and a multiplicity code. Static methods translate these codes and
 * an output flag between ints and their short names, and build default capacities for a table
 * field by walking its register or array type. setField also derives the object's name from the
 * field, so copy, toString and the default builders all rely on a non-null field.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldNameVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * copy is typed through ICloneable and returns SearchMethodCapacityVO, which lets
 * SearchMethodBaseVO.copy pass its result straight to addConstraint and addCapacity.
 */
public class SearchMethodCapacityVO extends VDBObject implements ICloneable<SearchMethodCapacityVO>
{

	//--------------------------------------------------------------------------
	// Variables
	//--------------------------------------------------------------------------

	protected static final long serialVersionUID = 3256727290376304181L;

	// Field Name
	private FieldVO _field = null;

	// Operators
	private List<String> _operators = null;

	// Values
	private List<String> _values = null;

	// Values/Constraint Obligatority
	public static final int OBL = 0;

	/**
	 * Obligatority codes are 0, 1 and 2; they reuse the same small ints as the multiplicity and
	 * output codes, so a value's meaning depends on the field it sits in, and each set of codes
	 * has its own converter pair.
	 */
	public static final int OPT = 1;

	public static final int NOS = 2;

	// Obligatority
	private int _obligatority;

	// Multiplicity
	public static final int ANY = -1;

	/**
	 * Only ANY, ZERO and ONE have names; other multiplicities are kept as plain integer counts by
	 * the converters below.
	 */
	public static final int ZERO = 0;

	public static final int ONE = 1;

	// Multiplicity
	private int _multiplicity;

	// Obligatority String
	private static final String OBL_STR = "OBL";

	private static final String OPT_STR = "OPT";

	private static final String NOS_STR = "NOS";

	// Multiplicity String
	private static final String ANY_STR = "ANY";

	private static final String ZERO_STR = "ZERO";

	private static final String ONE_STR = "ONE";

	// Output
	// values
	public static final int YES = 1;
	/**
	 * The -2 that the parsers return for unrecognised text lies outside all three code sets,
	 * including ANY's -1.
	 */
	public static final int NO = 0;

	private static final String YES_STR = "YES";
	private static final String NO_STR = "NO";

	//--------------------------------------------------------------------------
	// Public static functions
	//--------------------------------------------------------------------------
	public static String toObligatorityString(int value)
    {
        switch (value)
        {
          case OBL:
              return OBL_STR;
          case OPT:
              return OPT_STR;
          case NOS:
              return NOS_STR;
          default:
              // Unknown codes fall back to their decimal text, so 7 becomes "7" instead of
              // failing.
              return value + "";
        }
    }

    public static String toOutputString (int value){
        switch (value){
            case SearchMethodCapacityVO.NO:
                return SearchMethodCapacityVO.NO_STR;
            case SearchMethodCapacityVO.YES:
                return SearchMethodCapacityVO.YES_STR;
            default:
                return value + "";
        }
    }


  public static String toMultiplicityString(int value)
  {
      switch (value)
      {
          case ANY:
              return ANY_STR;
          case ZERO:
              return ZERO_STR;
          case ONE:
              return ONE_STR;
          default:
              // For multiplicity this fallback is the normal path for counts: 3 prints as "3",
              // which stringToMultiplicity parses back to 3.
              return "" + value;
      }
  }

  /**
   * Matching is exact and case-sensitive, and value must be non-null because equals is called on
   * it: "OPT" gives 1, "opt" gives -2.
   */
  public static int stringToObligatority(String value)
  {
      if (value.equals(OPT_STR))
      {
          return OPT;
      }
      else if (value.equals(OBL_STR))
      {
          return OBL;
      }
      else if (value.equals(NOS_STR))
      {
          return NOS;
      }
      else
      {
          return -2;
      }
  }

  public static int stringToMultiplicity(String value)
  {
       // Other: number
      if (value.equals(ANY_STR))
      {
          return ANY;
      }
      else if (value.equals(ZERO_STR))
      {
          return ZERO;
      }
      else if (value.equals(ONE_STR))
      {
          return ONE;
      }
      else
      {
          try
          {
              // Text other than the three names is read as a decimal count, so "-1" also yields
              // ANY and "5" yields 5; non-numeric text such as "many" yields -2.
              return Integer.parseInt(value);
          } catch (NumberFormatException ex)
          {
              return -2;
          }
      }
  }

  public static int stringToOutput (String value){
      if (value != null){
          if (value.equals(SearchMethodCapacityVO.NO_STR)){
              return SearchMethodCapacityVO.NO;
          }
          else if (value.equals(SearchMethodCapacityVO.YES_STR))
              {
              return SearchMethodCapacityVO.YES;
          }
          else{
              return -2;
          }
      }
      else{
          // A missing output value counts as YES, whereas the obligatority and multiplicity
          // parsers throw on null.
          return SearchMethodCapacityVO.YES;
      }

  }


    //--------------------------------------------------------------------------
    // Getter and Setters
    //--------------------------------------------------------------------------

    public void setField(FieldVO field)
    {
        this._field = field;
        
        // The name is rebuilt from the field on every call, so a null field throws here and any
        // name set earlier is replaced.
        setName(_field.toString(true, false));
    }

    public FieldVO getField()
    {
        return this._field;
    }

    public void setValues(List<String> _values)
    {
        this._values = _values;
    }

    public List<String> getValues()
    {
        return this._values;
    }

    public void setOperators(List<String> _operators)
    {
        this._operators = _operators;
    }

    public List<String> getOperators()
    {
        return this._operators;
    }

    public void setObligatority(int obligatority)
    {
        this._obligatority = obligatority;
    }

    public int getObligatority()
    {
        return this._obligatority;
    }

    public void setMultiplicity(int multiplicity)
    {
        this._multiplicity = multiplicity;
    }

    public int getMultiplicity()
    {
        return this._multiplicity;
    }

    /**
     * A register field gets one capacity for itself plus capacities for all its nested elements,
     * an array field the same for the elements of its element type, and any other field a single
     * capacity.
     */
    public static Collection<SearchMethodCapacityVO> getDefaultCapacitiesForField(TableFieldVO tableField)
    {
        Collection<SearchMethodCapacityVO> capacities = new ArrayList<SearchMethodCapacityVO>();
        if (tableField.getFieldType() instanceof RegisterVO)
        {
            capacities.addAll(SearchMethodCapacityVO.getDefaultCapacitiesForRegisterField(tableField));
        }
        else if (tableField.getFieldType() instanceof ArrayVO)
        {
            capacities.addAll(SearchMethodCapacityVO.getDefaultCapacitiesForArrayField(tableField));
        }
        else
        {
            capacities.addAll(SearchMethodCapacityVO.getDefaultCapacitiesForSimpleField(tableField));
        }

        return capacities;
    }

    private static Collection<SearchMethodCapacityVO> getDefaultCapacitiesForSimpleField(TableFieldVO tableField)
    {
        SearchMethodCapacityVO capacity = new SearchMethodCapacityVO();
        capacity.setField((FieldVO) tableField.getFieldName().getFunctionParameter());
        capacity.setMultiplicity(SearchMethodCapacityVO.ANY);
        capacity.setObligatority(SearchMethodCapacityVO.OPT);
        // Defaults accept any multiplicity, are optional and allow the single operator "ANY"; the
        // singleton list cannot be modified, so adding operators needs a new list set through
        // setOperators.
        capacity.setOperators(Collections.singletonList("ANY"));

        return Arrays.asList(new SearchMethodCapacityVO[] { capacity });
    }

    private static Collection<SearchMethodCapacityVO> getDefaultCapacitiesForRegisterField(TableFieldVO tableField)
    {
        List<SearchMethodCapacityVO> capacities = new ArrayList<SearchMethodCapacityVO>();

        capacities.addAll(SearchMethodCapacityVO.getDefaultCapacitiesForSimpleField(tableField));

        Collection<RegisterValueVO> elements = ((RegisterVO) tableField.getFieldType()).getElements();
        if (elements != null)
        {
            for (RegisterValueVO elem : elements)
            {
                // Each top-level element starts with an empty parent path, and the field name
                // comes from tableField.getName() rather than from the FieldVO used for the
                // field's own capacity.
                capacities.addAll(SearchMethodCapacityVO.getDefaultCapacitiesForSubField(tableField.getName(), new LinkedList<SubFieldVO>(), elem));
            }
        }

        return capacities;
    }

    private static Collection<SearchMethodCapacityVO> getDefaultCapacitiesForArrayField(TableFieldVO tableField)
    {
        List<SearchMethodCapacityVO> capacities = new ArrayList<SearchMethodCapacityVO>();

        capacities.addAll(SearchMethodCapacityVO.getDefaultCapacitiesForSimpleField(tableField));

        // The array's element type is cast to RegisterVO, so this branch expects an array of
        // registers; any other element type raises ClassCastException.
        Collection<RegisterValueVO> elements = ((RegisterVO) ((ArrayVO) tableField.getFieldType()).getArrayTypeVO()).getElements();
        if (elements != null)
        {
            for (RegisterValueVO elem : elements)
            {
                capacities.addAll(SearchMethodCapacityVO.getDefaultCapacitiesForSubField(tableField.getName(), new LinkedList<SubFieldVO>(), elem));
            }
        }

        return capacities;
    }

    /**
     * Example: field addr with elements street and geo, where geo is a register of lat and lng,
     * yields capacities for the paths [street], [geo], [geo, lat] and [geo, lng], in that order,
     * each rooted at addr; with the caller's capacity for addr itself that makes five.
     */
    private static Collection<SearchMethodCapacityVO> getDefaultCapacitiesForSubField(String fieldName, List<SubFieldVO> parentSubFields, RegisterValueVO registerSubField)
    {
        List<SearchMethodCapacityVO> capacities = new ArrayList<SearchMethodCapacityVO>();

        SearchMethodCapacityVO capacity = new SearchMethodCapacityVO();
        FieldVO field = new FieldVO(fieldName);
        if (parentSubFields != null)
        {
            field.setSubFields(parentSubFields);
        }
        // The element's own name is appended after the parent path, so the field points at this
        // element.
        field.addSubField(new SubFieldNameVO(registerSubField.getName()));
        capacity.setField(field);
        capacity.setMultiplicity(SearchMethodCapacityVO.ANY);
        capacity.setObligatority(SearchMethodCapacityVO.OPT);
        capacity.setOperators(Collections.singletonList("ANY"));
        capacities.add(capacity);

        Collection<RegisterValueVO> elements = null;

        // A nested register, or an array whose element type is a register, has its elements
        // expanded below; any other type ends the recursion with just this capacity.
        if (registerSubField.getTypeVO() instanceof RegisterVO)
        {
            elements = ((RegisterVO) registerSubField.getTypeVO()).getElements();
        }
        else if (registerSubField.getTypeVO() instanceof ArrayVO)
        {
            elements = ((RegisterVO) ((ArrayVO) registerSubField.getTypeVO()).getArrayTypeVO()).getElements();
        }

        // Nested register elements get their own capacities, recursively
        if (elements != null && !elements.isEmpty())
        {
            // The child path is the parent path plus this element's name, and every recursive call
            // gets its own LinkedList copy, so appending in one branch cannot change the path seen
            // by its siblings.
            List<SubFieldVO> newSubFields = new LinkedList<SubFieldVO>(parentSubFields);
            newSubFields.add(new SubFieldNameVO(registerSubField.getName()));

            for (RegisterValueVO elem : elements)
            {
                capacities.addAll(SearchMethodCapacityVO.getDefaultCapacitiesForSubField(fieldName, new LinkedList<SubFieldVO>(newSubFields), elem));
            }
        }

        return capacities;
    }

    //--------------------------------------------------------------------------
    // Other Public Functions
    //--------------------------------------------------------------------------
    public String toString(boolean truncate)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(" field: '").append(this.getField().toString(truncate)).append("'");
        sb.append(" obl: '").append(toObligatorityString(this._obligatority)).append("' mult: '");
        sb.append(toMultiplicityString(this._multiplicity)).append("'");
        sb.append(" values: '").append(PrintUtils.printList(_values)).append("'");
        sb.append(" operators: ").append(PrintUtils.printList(_operators, " "));

        return sb.toString();
    }

    @Override
	public String toString()
    {
        return toString(true);
    }

    @Override
    public SearchMethodCapacityVO copy() {
      SearchMethodCapacityVO copy = new SearchMethodCapacityVO();
      // setField on the next line overwrites this name with one derived from the copied field, so
      // the copy's name follows the field even if the source's name had been set to something
      // else.
      copy.setName(this.getName());
      copy.setField((FieldVO) this.getField().copy());
      copy.setMultiplicity(this.getMultiplicity());
      copy.setObligatority(this.getObligatority());
      if (this.getValues() != null) {
        // Values and operators are copied into fresh LinkedLists, so the copy can be changed
        // without affecting the source and an unmodifiable default operator list becomes a
        // modifiable one; null lists stay null.
        List<String> values = new LinkedList<String>();
        values.addAll(this.getValues());
        copy.setValues(values);
      }
      if (this.getOperators() != null) {
        List<String> operators = new LinkedList<String>();
        operators.addAll(this.getOperators());
        copy.setOperators(operators);
      }
      return copy;
    }

}
