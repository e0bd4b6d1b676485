package unnamed;

import java.util.Comparator;

/**
 * This class is a comparator that compares using string comparison. 
 */
class ToStringComparator implements Comparator 
{
	/**
	 * Orders by toString() text; a null argument throws NullPointerException.
	 */
	public final int compare(Object a, Object b) 
	{
		return a.toString().compareTo(b.toString());
	}
}
