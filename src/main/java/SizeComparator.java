import java.util.ArrayList;
import java.util.Comparator;

/**
 * Compares two lists by their size.
 *
 */
final class SizeComparator implements Comparator{

	/**
	 * Indicates whether one list is shorter than, as long as, or longer than another list.
	 * 
	 * @param o1 The object to be compared.
	 * @param o2 The object to compare.
	 * @return A negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second argument.
	 * @see Comparator#compare
	 */
        @Override
        public final int compare(Object o1, Object o2){
		ArrayList a = (ArrayList)o1;
		ArrayList b = (ArrayList)o2;
		// Sizes are never negative, so the difference cannot overflow; sorting with this puts
		// shorter lists first.
		return a.size() - b.size();
        }
}
