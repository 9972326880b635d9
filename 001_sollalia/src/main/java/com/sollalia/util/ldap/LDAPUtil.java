package com.sollalia.util.ldap;

public class LDAPUtil
{
   
   public static final char SPACE             = ' ';

   public static final char LB_SIGN           = '#';

   public static final char COMMA             = ',';

   public static final char PLUS_SIGN         = '+';

   public static final char DOUBLE_QUOTE      = '"';

   public static final char BACKWARD_SLASH    = '\\';

   public static final char LESS_THAN         = '<';

   public static final char GREATER_THAN      = '>';

   public static final char SEMI_COLON        = ';';

   public static final char ASTERIX           = '*';

   public static final char LEFT_PARENTHESIS  = '(';

   public static final char RIGHT_PARENTHESIS = ')';

   public static final char NUL               = 0x0;

   /**
    * Escape the filter to be used in LDAP search filters
    */
   public static String escapeLDAPFilter(String filter)
   {
      StringBuffer sb = new StringBuffer();
      
      if (filter != null)
      {
         char[] filterChars = filter.toCharArray();
   
         for (int i = 0; i < filterChars.length; i++)
         {
            switch (filterChars[i])
            {
            case BACKWARD_SLASH:
            case ASTERIX:
            case LEFT_PARENTHESIS:
            case RIGHT_PARENTHESIS:
            case NUL:
               sb.append(BACKWARD_SLASH);
               // Only NUL is below 16 among the escaped chars, so it becomes "\00" while '*'
               // becomes "\2a" and '(' becomes "\28".
               if ((int) filterChars[i] <= 16)
               {
                  sb.append("0");
               }
               sb.append(Integer.toHexString(filterChars[i]));
               break;
            default:
               sb.append(filterChars[i]);
               break;
   
            }
         }
      }
      
      // Null input returns null; empty input returns an empty string.
      return (filter == null) ? filter : sb.toString();
   }

   /**
    * Escape the name that complies to x.500. RFC-2253 should be used in
    * LDAP names
    */
   public static String escapeLDAPName(String name)
   {
      StringBuffer sb = new StringBuffer();
      
      if (name != null)
      {
         char curChar;
         char[] nameChars = name.toCharArray();
         // If the name is all spaces, counter reaches 0 and every space is escaped by the last
         // loop, e.g. "  " gives "\ \ ".
         int counter = nameChars.length;
   
         // count how many spaces are at the end; these trailing spaces
         // are escaped separately at the end, starting from the position: counter
         while (counter > 0)
         {
            if (nameChars[counter - 1] != SPACE)
            {
               break;
            }
            counter--;
         }
   
         int i = 0;
   
         // the first characters might be spaces or LB_SIGNs
         // lets escape these
         for (i = 0; (i < counter); i++)
         {
            curChar = nameChars[i];
            // Only the leading run is escaped: " #a#" gives "\ \#a#", the later '#' left as is.
            if (curChar != SPACE && curChar != LB_SIGN)
            {
               break;
            }
            sb.append(BACKWARD_SLASH);
            sb.append(curChar);
         }
   
         // append the chars until "counter", escaping the special ones
         for (; (i < counter); i++)
         {
            curChar = nameChars[i];
            switch (curChar)
            {
            case SEMI_COLON:
            case COMMA:
            case PLUS_SIGN:
            case DOUBLE_QUOTE:
            case BACKWARD_SLASH:
            case LESS_THAN:
            case GREATER_THAN:
               sb.append(BACKWARD_SLASH);

               // intentional fall-through: the char itself
               // is appended in the default case
            default:
               sb.append(curChar);
               break;
            }
         }
   
         // lets escape out the ending spaces
         for (; i < nameChars.length; i++)
         {
            sb.append(BACKWARD_SLASH);
            sb.append(nameChars[i]);
         }
         
      }
      
      return (name == null) ? name : sb.toString();
   }
}
