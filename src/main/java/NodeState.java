import java.util.ArrayList;

/**
 * Stores the state of an edge.
 *
 */
final class NodeState{

	int upperNode;
	int lowerNode;
	int degree;
	ArrayList ruleValues;
	ArrayList ruleFlags;
	boolean selected;
	
	/**
	 * Only degree is set; ruleValues and ruleFlags start null.
	 */
	NodeState(GraphPanel panel){
		degree = 0;
	}
}
