package com.sollalia.util.win32;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.ValueType;
import ca.beq.util.win32.registry.Win32Exception;

import com.sollalia.util.exceptions.DuplicateInstanceException;
import com.sollalia.util.exceptions.InstanceNotFoundException;
import com.sollalia.util.exceptions.InternalErrorException;

/**
 * Wraps registry access, mapping this class's own int ids to root keys and value types and
 * reporting failures through the project's exception types.
 */
public class RegEditor
{
   /**
    * Instantiate a new Registry and loads the specified library
    * @param library a library name without the suffixes or prefixes, such as .so .dll or lib
    * @throws InternalErrorException in case this class cannot be initialized
    */
   public RegEditor(String library) throws InternalErrorException
   {
      try
      {
         // The native library must load here, before any RegistryKey is used; any failure makes
         // the instance unusable and is rethrown as InternalErrorException.
         RegistryKey.initialize(library);
      }
      catch (Win32Exception e)
      {
         throw new InternalErrorException(e);
      }
      catch (Exception e)
      {
         throw new InternalErrorException(e);
      }
   }

   /**
    * Updates the default value of a register key. If the register key does not exist, it is created
    * only when create is true.
    * @param rootKeyType Registry root key id (1 to 5).
    * @param key Full path to the Register key to modify, starting from the root key. i.e: Software\\Microsoft\\...
    * @param data Data to store in the default value of this register key.
    * @param valueType Type of the value to insert/update (1 to 13).
    * @param create whether the register key is created when it does not exist
    * @throws InternalErrorException thrown in case the registry cannot be updated
    * @throws InstanceNotFoundException thrown if rootKeyType or valueType is not valid, or the key does not exist and create is false
    */
   public void updateRegisterKeyValue(int rootKeyType, String key, String data, int valueType, boolean create)
          throws InternalErrorException, InstanceNotFoundException
   {
      // A null valueName selects the key's default value.
      updateRegisterKeyValue(rootKeyType, key, null, data, valueType, create);
   }

   /**
    * Updates a register key value. If the register key does not exist, it is created only when create is true.
    * @param rootKeyType Registry root key id (1 to 5).
    * @param key Full path to the Register key to modify, starting from the root key. i.e: Software\\Microsoft\\...
    * @param valueName Name of the value in this key, or null for the default value
    * @param data Data to store in this register key value.
    * @param valueType Type of the value to insert/update (1 to 13).
    * @param create whether the register key is created when it does not exist
    * @throws InternalErrorException thrown in case the registry cannot be updated
    * @throws InstanceNotFoundException thrown if rootKeyType or valueType is not valid, or the key does not exist and create is false
    */
   public void updateRegisterKeyValue(int rootKeyType, String key, String valueName, String data, int valueType, boolean create)
          throws InternalErrorException, InstanceNotFoundException
   {
      try
      {
         RootKey rootKey = getRootKey(rootKeyType);
         RegistryKey registryKey = new RegistryKey(rootKey, key);
         if (!registryKey.exists())
         {
            if (create == false)
            {
               throw new InstanceNotFoundException(key, RegistryKey.class.getSimpleName());
            }
            else
            {
               try
               {
                  // createRegistryKey checks existence again; a DuplicateInstanceException here
                  // means the key appeared between the two checks and is reported as an internal
                  // error.
                  createRegistryKey(rootKeyType, key);
               }
               catch (DuplicateInstanceException e)
               {
                  throw new InternalErrorException(e);
               }
            }
         }

         // The value type is resolved only after the key may have been created, so an unknown id
         // with create true throws InstanceNotFoundException and leaves the new key in place.
         ValueType regValueType = getValueType(valueType);

         RegistryValue value;
         if (valueName == null)  // default value
         {
            // The default value has no name, so type and data are set on an unnamed value.
            value = new RegistryValue();
            value.setType(regValueType);
            value.setData(data);
         }
         else
         {
            value = new RegistryValue(valueName, regValueType, data);
         }

         registryKey.setValue(value);
      }
      catch (InstanceNotFoundException e)
      {
         // Rethrown as is so the generic Exception catch below does not wrap it; this also covers
         // an unknown rootKeyType or valueType.
         throw e;
      }
      catch (Win32Exception e)
      {
         throw new InternalErrorException(e);
      }
      catch (Exception e)
      {
         throw new InternalErrorException(e);
      }
   }

   /**
    * Creates the register subkey, starting from a valid root key.
    * @param rootKeyType Registry root key id (1 to 5).
    * @param key Full path to the Register key to create, starting from the root key. i.e: Software\\Microsoft\\...
    * @throws InternalErrorException thrown in case the key cannot be created, also if rootKeyType is not a recognized value
    * @throws DuplicateInstanceException thrown if the key already exists.
    */
   public void createRegistryKey(int rootKeyType, String key)
          throws InternalErrorException, DuplicateInstanceException
   {
      try
      {
         // An unknown id throws InstanceNotFoundException, which the Exception catch turns into
         // InternalErrorException.
         RootKey rootKey = getRootKey(rootKeyType);
         RegistryKey registryKey = new RegistryKey(rootKey, key);
         if (registryKey.exists())
         {
            throw new DuplicateInstanceException(key, RegistryKey.class.getSimpleName());
         }
         
         registryKey.create();
      }
      catch (DuplicateInstanceException e)
      {
         // Rethrown so the caller can tell an existing key apart from a failure.
         throw e;
      }
      catch (Win32Exception e)
      {
         throw new InternalErrorException(e);
      }
      catch (Exception e)
      {
         throw new InternalErrorException(e);
      }
   }

   /**
    * Deletes the register subkey, starting from a valid root key.
    * @param rootKeyType Registry root key id (1 to 5).
    * @param key Full path to the Register key to delete, starting from the root key. i.e: Software\\Microsoft\\...
    * @throws InstanceNotFoundException thrown if rootKeyType is not a recognized value or the key does not exist.
    */
   public void deleteRegistryKey(int rootKeyType, String key)
          throws InternalErrorException, InstanceNotFoundException
   {
      // Nothing here is caught, so an unknown id surfaces as InstanceNotFoundException and library
      // errors propagate unwrapped.
      RootKey rootKey = getRootKey(rootKeyType);
      RegistryKey registryKey = new RegistryKey(rootKey, key);
      if (!registryKey.exists())
      {
         throw new InstanceNotFoundException(key, RegistryKey.class.getSimpleName());
      }
      registryKey.delete();
   }

   private RootKey getRootKey(int id) throws InstanceNotFoundException
   {
      // Ids 1 to 5 are part of the public contract; changing them changes which root every caller
      // writes to.
      switch (id)
      {
         case 1:
            return RootKey.HKEY_CLASSES_ROOT;
         case 2:
            return RootKey.HKEY_CURRENT_USER;
         case 3:
            return RootKey.HKEY_LOCAL_MACHINE;
         case 4:
            return RootKey.HKEY_USERS;
         case 5:
            return RootKey.HKEY_CURRENT_CONFIG;
         default:
         {
            throw new InstanceNotFoundException(new Integer(id), RootKey.class);
         }
      }
   }

   private ValueType getValueType(int id) throws InstanceNotFoundException
   {
      // Ids follow the alphabetical order of the names and are not the Windows REG_* codes, e.g.
      // 13 is REG_SZ.
      switch (id)
      {
         case 1:
            return ValueType.REG_BINARY;
         case 2:
            return ValueType.REG_DWORD;
         case 3:
            return ValueType.REG_DWORD_BIG_ENDIAN;
         case 4:
            return ValueType.REG_DWORD_LITTLE_ENDIAN;
         case 5:
            return ValueType.REG_EXPAND_SZ;
         case 6:
            return ValueType.REG_FULL_RESOURCE_DESCRIPTOR;
         case 7:
            return ValueType.REG_LINK;
         case 8:
            return ValueType.REG_MULTI_SZ;
         case 9:
            return ValueType.REG_NONE;
         case 10:
            return ValueType.REG_QWORD;
         case 11:
            return ValueType.REG_RESOURCE_LIST;
         case 12:
            return ValueType.REG_RESOURCE_REQUIREMENTS_LIST;
         case 13:
            return ValueType.REG_SZ;
         default:
         {
            throw new InstanceNotFoundException(new Integer(id), ValueType.class);
         }
      }
   }
}
