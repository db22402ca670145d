import java.util.ArrayList;

/**
 * Stores the state of an edge.
 *
 */
final class NodeState{

	int rowIndex;
	int columnIndex;
	int degree;
	ArrayList parents;
	ArrayList children;
	boolean selected;
	
	/**
	 * Only degree is set; parents and children start null.
	 */
	NodeState(GraphPanel panel){
		degree = 0;
	}
}
