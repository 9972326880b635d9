package com.sollalia.util;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.CloneUtils;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * List in which adding a null does not increase its memory consumption, 
 * because it does not actually hold any reference to it.
 *
 * This class is meant for optimizing the memory consumption in lists with many 
 * nulls,	because it will not impact at all the memory consumption of the null
 * values, and only have a constant memory consumption that does not depend on the
 * amount of nulls (aside from the obvious depending on the list's size).
 *
 * Please be aware that trying to access a value with index higher than the size
 * of the list will always throw an exception, even if the value is null.
 */
public class CompactNullsList<T>
	extends AbstractList<T>
	implements Serializable 
{
	// Variables de la clase
	// =====================
	protected final static long serialVersionUID = 3966191586603349957L;

	/**
	 * Variable that holds the real size of this list.
	 */
	protected int fullSize = 0;

	/**
	 * Variable that holds a non-null references to every index that had a 'not-null' value added.
	 *	This collection will be kept as small as possible, and will not consider null values.
	 */
	protected Map<Integer, T> notNullValues = null;

	// Constructores
	// =============
	/**
	 * Default constructor.
	 */
	public CompactNullsList()
	{}

	/**
	 * Creates a list holding the specified number of nulls.
	 * @param capacity Initial size of the list.
	 */
	public CompactNullsList(final int capacity)
	{
		// No map is created here. All positions start as null and cost nothing beyond the size.
		this.fullSize = capacity;
	}

	
	/**
	 * Constructor for compatibility with other Collections.
	 * 
	 * @param notNullValues collection with the values of the list, nulls included.
	 */
	public CompactNullsList(Collection<T> notNullValues) {
		// Copying from another compact list copies the index→value map directly instead of walking
		// every null. The values themselves are shared, not cloned.
		if(notNullValues instanceof CompactNullsList){
			this.fullSize = ((CompactNullsList<T>)notNullValues).fullSize;
			if(((CompactNullsList<T>)notNullValues).notNullValues != null){
				initializeMap();
				this.notNullValues.putAll(((CompactNullsList<T>)notNullValues).notNullValues);
			}
		}else{
			// Goes through add(T) for each element, so nulls only raise the size.
			super.addAll(notNullValues);
		}
		
	}

	// Metodos de la clase
	// ===================

	@Override
	public int size(){
		return this.fullSize;
	}

	@Override
	public boolean isEmpty(){
		return this.fullSize == 0;
	}

	@Override
	public boolean contains(final Object o) {
		// A non-null value can only live in the map. A null is present whenever the size exceeds
		// the count of stored values.
		if (o != null) {
			if (this.notNullValues == null) {
				return false;
			}

			return this.notNullValues.containsValue(o);
		}

		return numberOfNullValues() > 0;
	}

	@Override
	public boolean addAll(Collection<? extends T> valuesToAdd) {
		// Another compact list is appended by shifting its keys by this list's old size. For
		// example, with this size 3 and the other size 4 holding one value at index 1, the value
		// lands at index 4 and the size becomes 3 + 1 + 3 = 7.
		if(valuesToAdd instanceof CompactNullsList){
			boolean modified = !valuesToAdd.isEmpty();
			if(((CompactNullsList<T>)valuesToAdd).numberOfNotNullValues() > 0){
				int sizeBeforeInsertion = this.fullSize;
				
				for (final Map.Entry<Integer, T> entry : new HashMap<>(((CompactNullsList<T>)valuesToAdd).notNullValues).entrySet()) {
					//getting the actual index in this List:
					final int index = entry.getKey() + sizeBeforeInsertion;
					initializeMap();
					this.notNullValues.put(index, entry.getValue());
					// Counts each non-null value here. The nulls are added separately after the
					// loop.
					this.fullSize++;
				}	
			}

			//the nulls should be taken into account even if there weren't any non-null values:
			this.fullSize += ((CompactNullsList<T>)valuesToAdd).numberOfNullValues();
			return modified;
		}else{
			return super.addAll(valuesToAdd);
		}
		
	}

	@Override
	public Object[] toArray(){
		//we generate an array with all the values:
		final Object[] toReturn = new Object[this.fullSize];

		//filling the array with the true values, null by default:
		if (MapUtils.isNotEmpty(this.notNullValues)) {
			// Relies on every key being below fullSize. Positions with no key stay null.
			for (final Map.Entry<Integer, T> entry : this.notNullValues.entrySet()) {
				toReturn[entry.getKey()] = entry.getValue();
			}
		}

		return toReturn;
	}

	@Override
	public boolean add(final T value){
		setToIndexAndIncrementSize(this.fullSize, value);

		return true;
	}

	/**
	 * Dropping the map entirely returns memory to the no-values state, the same as a new list.
	 */
	@Override
	public void clear(){
		this.fullSize = 0;
		this.notNullValues = null;
	}

	@Override
	public T get(final int index){
		// The range is checked first, so an index past the end throws even though that slot would
		// read as null.
		checkIndex(index);

		return this.notNullValues != null ? this.notNullValues.get(index) : null;
	}

	@Override
	public void add(final int index, final T value){
		// The index must already exist. Appending at the end goes through add(T).
		checkIndex(index);
		// Frees slot index by moving later keys up before the new value is stored there.
		updateIndex(index, true);

		setToIndexAndIncrementSize(index, value);
	}

	@Override
	public T set(final int index, final T value){
		checkIndex(index);

		// The old entry is always removed, so setting null leaves no key behind and the null costs
		// no memory.
		final T oldValue = removeIndexFromMap(index);
		if(value != null){
			//the same index may now hold a value different to null, check:
			putNotNullValue(index, value);
		}
		
		return oldValue;
	}

	@Override
	public T remove(final int index){
		checkIndex(index);

		//removed value to return later (can be null):
		final T toReturn = removeIndexFromMap(index);

		updateIndex(index, false);

		//updating the fullSize for this:
		this.fullSize--;

		return toReturn;
	}

	/**
	 * Faster to use than do an add(null) repeatedly since it will not access the map at all.
	 * Note: the position of all the nulls added is going to be at the end of the list.
	 * @param numberOfNullsToAdd number of nulls that should be added at the end of the list.
	 * @return new fullSize
	 */
	public int addNullValues(final int numberOfNullsToAdd){
		// The map is not touched, so the new nulls always sit after every existing element.
		this.fullSize += numberOfNullsToAdd;

		return this.fullSize;
	}

	/**
	 * Returns the non-null values of this list, ordered.
	 *
	 * @return ordered non-null values map.
	 */
	public Map getOrderedNotNullValues(){
		// A fresh TreeMap sorted by index. Changes to it do not reach this list.
		return this.notNullValues == null ? new TreeMap<>() : new TreeMap<>(this.notNullValues);
	}

	/**
	 * Returns the non-null values of this list, unordered.
	 *
	 * @return unordered non-null values map.
	 */
	public Map getNotNullValues(){
		// A read-only live view. Later changes to the list show through it.
		return this.notNullValues == null ? Collections.emptyMap() : Collections.unmodifiableMap(this.notNullValues);
	}

	/**
	 * Tells the number of nulls that are in this list.
	 *
	 * @return number of null values in this list.
	 */
	public int numberOfNullValues(){
		// Every slot without a map entry is a null. For example, size 10 with 3 stored values
		// gives 7.
		return this.fullSize - numberOfNotNullValues();
	}

	/**
	 * Tells the number of not-null values in this list.
	 *
	 * @return number of not null values in this list.
	 */
	public int numberOfNotNullValues(){
		return this.notNullValues == null ? 0 : this.notNullValues.size();
	}

	/**
	 * Returns a deep-cloned copy of this List.
	 *
	 * @return a new copy of this List.
	 */
	public CompactNullsList<T> copy(){
		// Copies the size even when there are no values, so a list of only nulls keeps its length.
		final CompactNullsList<T> clonedList = new CompactNullsList<>();
		clonedList.fullSize = this.fullSize;
		if(MapUtils.isNotEmpty(this.notNullValues)){
			clonedList.initializeMap();
			clonedList.notNullValues = CloneUtils.cloneMap(this.notNullValues, clonedList.notNullValues);
		}

		return clonedList;
	}

	// Metodos privados de la clase
	// ============================

	/**
	 * Puts the value in the map (only if it is not null), and increases the size.
	 *
	 * @param index index of this list to which the value should be set.
	 * @param value value that should be put in the map (only if it is not null).
	 */
	private void setToIndexAndIncrementSize(final int index, final T value){
		if (value != null) {
			putNotNullValue(index, value);
		}

		this.fullSize++;
	}

	/**
	 * Shifts the indexes of the map that are not lower than the range start.
	 * This is needed because every time an index of the original List is changed 
	 * then the rest of the indexes should change to.
	 *
	 * @param rangeStart index from which the update should be done
	 * @param includeRangeStartOnUpdate true to increment the indexes, false to decrement them
	 */
	private void updateIndex(final int rangeStart, boolean includeRangeStartOnUpdate) {
		if (MapUtils.isNotEmpty(this.notNullValues)) {
			// Keys are rebuilt into a new map because shifting in place would collide. For
			// example, moving key 2 up to 3 would overwrite an existing key 3 before it moved.
			final Map<Integer, T> updatedIndexes = new HashMap<>();
			for(final Map.Entry<Integer, T> entry : this.notNullValues.entrySet()){
				int index = entry.getKey();

				// With false, the caller has already removed rangeStart, so every key that remains
				// at or above it moves down by one.
				if (index >= rangeStart) {
					if (includeRangeStartOnUpdate) {
						index++;
					} else {
						index--;
					}
				}

				updatedIndexes.put(index, entry.getValue());
			}

			this.notNullValues.clear();
			this.notNullValues.putAll(updatedIndexes);
		}
	}

	/**
	 * Checks if the index is within range, throws an exception if not.
	 *
	 * @param index index of this list that should be checked.
	 * @throws ArrayIndexOutOfBoundsException if the index is not within range.
	 */
	private void checkIndex(final int index) throws ArrayIndexOutOfBoundsException {
		// The bound is the logical size, not the map size, so indexes that hold only nulls are
		// valid.
		if (index < 0 || index >= this.fullSize) {
			throw new ArrayIndexOutOfBoundsException("Index: " + index + ", Size: " + this.fullSize);
		}
	}

	/**
	 * Removes the element at the index and returns it.
	 * Internal function that justs removes and returns the matching element,
	 * but does not update the rest of them.
	 *
	 * @param index index of the item to remove.
	 * @return the value of the erased position (can be null).
	 */
	private T removeIndexFromMap(final int index){
		return this.notNullValues != null ? this.notNullValues.remove(index) : null;
	}

	/**
	 * Initializes the notNullValues Map if it wasn't already set.
	 */
	private void initializeMap(){
		if(this.notNullValues == null){
			this.notNullValues = new HashMap<>();
		}
	}

	/**
	 * Puts the non-null value to the notNullValues Map.
	 */
	private void putNotNullValue(int index, T value){
		// The map is created lazily, so lists that only ever hold nulls never allocate it.
		initializeMap();
		this.notNullValues.put(index, value);
	}

	/**
	 * Compares the two lists.
	 */	
	@Override
	public boolean equals(final Object obj) {
		// Two compact lists compare by size and index→value map. Any other list falls back to
		// element-by-element comparison in AbstractList.
		if (obj instanceof CompactNullsList) {
			return this.fullSize == ((CompactNullsList)obj).fullSize && 
					Objects.equals(((CompactNullsList)obj).getNotNullValues(), this.getNotNullValues());
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		int hashcode = 1;
		// walk every position in list order, as the List contract requires; positions without an entry count as null
		for (int i = 0; i < this.fullSize; i++) {
			final T value = this.notNullValues != null ? this.notNullValues.get(i) : null;
			hashcode = 31 * hashcode + (value == null ? 0 : value.hashCode());
		}
		
		return hashcode;
	}
	
	@Override
	public String toString(){
		final StringBuilder sb = new StringBuilder();

		// Prints the null count and then only the stored index→value pairs, not the full sequence.
		sb.append("CompactNullsList").append(" (")
			.append(numberOfNullValues()).append(" nulls): ");
		if(this.notNullValues != null){
			sb.append(this.notNullValues);
		}

		return sb.toString();
	}
}
