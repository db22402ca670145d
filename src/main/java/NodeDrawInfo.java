import java.util.ArrayList;

/**
 * Stores node geometric properties.
 * This class is a data structure for storing node drawing information.
 * 
 * NodeDrawInfo objects are intended to contain the following information:
 * 
 * <ul>
 * <li>centerX: x-coordinate of the center of the node
 * <li>centerY: y-coordinate of the center of the node
 * <li>size: the size of the node
 * <li>order: the sequence in which the node appears on its stratum (from left to right)
 * <li>sourceIndices: the sources of the edges connected to the node
 * <li>targetIndices: the targets of the edges which the node is a source for
 * <li>labels: string labels associated with the node
 * <li>labelIndices: properties of the labels associated with the node
 * <li>rank: the rank or stratum of the node (where zero is the top stratum)
 * <li>depth: the longest downward path to a dead end
 * <li>hits: used for determining how many edges of a node are selected
 * <li>hidden: true when this node is hidden
 * </ul>
 * 
 */
final class NodeDrawInfo{
	
	double centerX;
	double centerY;
        double size;
        int order;

	int[] sourceIndices;
	int[] targetIndices;
	
        int rank;
        int depth;
	/**
	 * Counts selected edges at this node; ToggleLabelsListener resets it to 0 along with
	 * highlighted and hidden.
	 */
	int hits = 0;

	ArrayList edges;
	
	//ObjectLabels
	ArrayList labels;

	int[] labelIndices;
        
        boolean highlighted;
        boolean hidden;
 
        /**
         * Sets nothing: arrays and lists stay null and numbers zero until the panel fills them.
         */
        NodeDrawInfo(GraphPanel panel){
	}
}
