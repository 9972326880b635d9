/*
 * Estimates how many bytes an object or an array of objects takes. Null counts as 0 and strings as
 * two bytes per char. Other serializable objects are measured by writing them with Java
 * serialization and taking the output length. Anything else counts as twice its toString length.
 * Any exception is printed and turns the whole result into 0.
 */
package com.sollalia.util;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ObjectMeter
{
   
   /**
    * Get the number of bytes consumed by an object. 
    * It only accurately counts the serializable objects. 
    * For non-serializable objects, the number of bytes returned 
    * is twice the length of the as-string representation.
    */
   public static long getObjectSize(final Object serializableObject)
   {
      if (serializableObject == null)
      {
         return 0L;            
      }
      else if (serializableObject instanceof String)
      {
         // Strings are checked before the Serializable branch, so they are never serialized. "abc"
         // counts as 6.
         return 2 * (((String) serializableObject).length());
      }
      else
      {
         try
         {
            if (serializableObject instanceof Serializable)
            {
               final ByteArrayOutputStream bout = new ByteArrayOutputStream();
               final ObjectOutputStream serializer = new ObjectOutputStream(bout);
               serializer.writeObject(serializableObject);
               // The serialized length includes the stream header that ObjectOutputStream writes,
               // so even a small object counts for more than its field data.
               final byte[] bytesOutput = bout.toByteArray();
               serializer.close();
               bout.close();
               return bytesOutput.length;
            }
            else
            {
               // For objects that cannot be serialized, the toString text is used as a proxy at
               // two bytes per char.
               final String serializedObject = serializableObject.toString();
               return 2 * serializedObject.length();
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
            return 0L;  
         }      
      }      
   }
   
   /**
    * Get the number of bytes consumed by an array of objects.
    * Only the serializable bytes are properly counted.
    */
   public static long getObjectSize(final Object[] serializableObjects)
   {
      if (serializableObjects == null)
      {
         return 0L;            
      }
      else
      {
         final int len = serializableObjects.length;
         
         try
         {
            long bytesOutput = 0L;            

            ByteArrayOutputStream bout = null;
            ObjectOutputStream serializer = null;

            for (int i=0; i < len; i++)
            {
               // Null elements add nothing. A null array gives 0 in the same way.
               if (serializableObjects[i] != null)
               {
                  if (serializableObjects[i] instanceof String)
                  {
                     bytesOutput += 2 * (((String) serializableObjects[i]).length());
                  }
                  else if (serializableObjects[i] instanceof Serializable)
                  { 
                     // One stream is created lazily and shared by every serializable element, so
                     // its header is counted once and repeated references to the same object are
                     // written as back-references. This makes the total less than the sum of
                     // separate calls.
                     if (bout == null)
                     {
                        bout = new ByteArrayOutputStream();
                        serializer = new ObjectOutputStream(bout);
                     }

                     serializer.writeObject(serializableObjects[i]);
                  }
                  else
                  {
                     bytesOutput += 2 * serializableObjects[i].toString().length();
                  }
               }
            }

            if (bout != null)
            {
               // The serialized bytes are added only after the loop, once every element has been
               // written to the shared stream.
               bytesOutput += bout.toByteArray().length;
               serializer.close();
               bout.close();
            }
            
            return bytesOutput;
         }
         catch (Exception e)
         {
            // A failure on any element discards the partial total and reports 0 for the whole
            // array.
            e.printStackTrace();
            return 0L;  
         }          

      }      
   }
   
}
